/*
 * Screen where a merchant signs up to supply one sourcing SKU. It loads the SKU, the order's
 * address and the merchant's saved supply data, lets the merchant edit price, stock, freight and
 * shipping area, and posts the result. onCreate reads the order and SKU ids from the intent and
 * calls getData. Only getData's success handler fills the views through setData and wires the
 * confirm and freight-template buttons to the loaded response. Area picking is a chain: the
 * province tap goes through a presenter whose result arrives in DrawSuccess, which arms the city
 * field, and the city result arms the district field. The picked codes are read back from the
 * public static str1, str2 and str3 fields, and one static popupWindow holds whichever popup was
 * opened last.
 */
package com.example.perfect_app.eroll;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.BaomingGridAdapter;
import com.example.perfect_app.adapter.BaomingProviceAdapter;
import com.example.perfect_app.adapter.CityJicaiBaomingAdapter;
import com.example.perfect_app.adapter.DiscBaomingAdapter;
import com.example.perfect_app.adapter.MubanAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.AdressReq;
import com.example.perfect_app.bean.ForRegistrationBean;
import com.example.perfect_app.bean.JicaiBean;
import com.example.perfect_app.presenter.GroupRegistProPresenter;
import com.example.perfect_app.result.AdressResult;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.example.perfect_app.widget.GridViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.open.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
* 供应商品报名页面
* */

public class JicaiBaomingActivity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener, IView {
    private TextView et_province;
    private TextView et_county;
    private TextView et_village;
    private ImageView tv_shuliang;
    private ImageView iv_photo_liulan;
    private TextView tv_name_liulan;
    private TextView tv_shuxing_liulan;
    private TextView tv_price;
    private TextView tv_qiyemingcheng;
    private EditText tv_gongyingjiage;
    private ListView listView;
    public static int type1 = -1;
    /**
     * nString carries the detail and sign-up requests, and each call replaces it; nStringRequest
     * carries the city and district lookups. Each pair uses its own queue, created lazily on first
     * use and then reused.
     */
    private StringRequest nString, nStringRequest;
    private RequestQueue nRequest, nRequestQueue;
    /**
     * Read from the launching intent in onCreate. getData sends both ids, while Submitdata sends
     * only sourcingSkuId, together with the record id taken from the loaded response.
     */
    private String sourcingOrderId, sourcingSkuId;
    private ProgressDialog progressDialog;
    private TextView tv_jicai;
    private TextView tv_title;
    private TextView tv_right;
    private ImageView iv_left;
    private EditText tv_kucunshuliang;
    private EditText tv_yujingkucun;
    private TextView id_bottom_ly;
    private TextView yunfeimianfou;
    private EditText tv_xiangxidizhi;
    private LinearLayout ll_imgs;
    private LinearLayout ll_lay;
    private ImageView iv_one;
    private ImageView iv_two;
    private ImageView iv_three;
    private ImageView iv_four;
    private RelativeLayout rl_zhanshi;
    private RelativeLayout rl_liulan_goods;
    private TextView tv_goods_name;
    private TextView tv_shangpin_topic;
    private TextView tv_arrttbu;
    private TextView tv_account_number;
    private TextView tv_money;
    private TextView tv_adress;
    private TextView tv_adress_xiang;
    private TextView tv_name;
    private TextView tv_content;
    private GridViewForScrollView gv_grid;
    private TextView tv_queding;
    private LinearLayout ll_level;
    private int totalPage;
    private List<ForRegistrationBean.RespBody.SourcingOrderDto> querySourcingEntries;

    /**
     * Static, so one slot is shared by every popup this screen opens. Each setPop, setPop_moban
     * and setPopSetting call overwrites it, and ondismiss closes whichever popup was stored last.
     */
    private static PopupWindow popupWindow;
    /**
     * Assigned to this activity by the city and district lookups before they queue a request;
     * their callbacks build the dialog and show toasts with it.
     */
    private Context ctx;
    /**
     * Progress dialog for the presenter path only. WaitMes fills it, and DrawSuccess, DrawFail and
     * the catch in getAllAreaInfo dismiss it; the Volley requests use local dialogs instead.
     */
    private ProgressDialog dialog;
    /**
     * list_city1 and lists_city1 are parallel lists of city ids and names from the last city
     * lookup, and list_city2 and lists_city2 are the same for districts. Each lookup clears its
     * pair before refilling, so a popup never mixes entries from two lookups.
     */
    private ArrayList<String> list_city1 = new ArrayList<String>();
    private ArrayList<String> list_city2 = new ArrayList<String>();
    private ArrayList<String> lists_city1 = new ArrayList<String>();
    private ArrayList<String> lists_city2 = new ArrayList<String>();

    private CityJicaiBaomingAdapter adapter;
    private DiscBaomingAdapter adapter_dis;
    private BaomingProviceAdapter adapters;
    /**
     * The static str fields are read back after the area popups. When the province was re-picked,
     * Submitdata sends str1 as province, str3 as city and str2 as district. Being static, they
     * keep their values across instances of this screen.
     */
    public static String str1;//省
    public static String str2;//地区
    public static String str3;//市
    public static String str4;
    public static String style = "";
    /**
     * Marks which area field was tapped last: "0" for province, "1" for city, "2" for district.
     * Only "0" changes behaviour: Submitdata then sends the freshly picked str codes instead of
     * the saved ids kept in Constant.
     */
    private String onclik = "";
    /**
     * Iterator over the freight template ids, used only while setPop_moban copies the map into the
     * two lists below.
     */
    private Iterator<String> it;

    /**
     * Parallel lists of template ids and template names handed to MubanAdapter. setPop_moban only
     * appends to them, so the id_bottom_ly listener clears both before each opening.
     */
    private ArrayList<String> jingyingleixing_key = new ArrayList<>();
    private ArrayList<String> jingyingleixing_value = new ArrayList<>();
    public static String str5;
    public static String str6;
    public static List<String> key_goumai_leixing = new ArrayList<>();
    public static int type5 = -1;
    public static int type6 = -1;
    public static int type4 = -1;
    public static int type3 = -1;
    public static int type2 = -1;
    /**
     * Template id that Submitdata sends as transTempId. When it is null, Submitdata derives the id
     * from the template name shown on id_bottom_ly.
     */
    public static String str7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jicai_baoming);
        sourcingOrderId = getIntent().getStringExtra("sourcingOrderId");
        sourcingSkuId = getIntent().getStringExtra("sourcingSkuId");
        // A static field survives an earlier instance of this screen, so it is cleared before any
        // data loads and no old template id can be sent.
        str7 = null;
        // Views must be bound before getData, because its response handler writes into them and
        // replaces two of their click listeners.
        bindViews();
        getData();
    }

    /**
     * Looks up every view once and routes the clicks of seven of them to this activity. tv_queding
     * and id_bottom_ly have no case in widgetClick; the handlers that act on them are installed in
     * getData once the data has loaded.
     */
    private void bindViews() {
        iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("供应商品报名");

        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_shangpin_topic = (TextView) findViewById(R.id.tv_shangpin_topic);
        gv_grid = (GridViewForScrollView) findViewById(R.id.gv_grid);

        tv_arrttbu = (TextView) findViewById(R.id.tv_arrttbu);
        tv_account_number = (TextView) findViewById(R.id.tv_account_number);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_adress_xiang = (TextView) findViewById(R.id.tv_adress_xiang);

        ll_imgs = (LinearLayout) findViewById(R.id.ll_imgs);
        ll_lay = (LinearLayout) findViewById(R.id.ll_lay);

        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        iv_three = (ImageView) findViewById(R.id.iv_three);
        iv_four = (ImageView) findViewById(R.id.iv_four);

        rl_zhanshi = (RelativeLayout) findViewById(R.id.rl_zhanshi);

        tv_jicai = (TextView) findViewById(R.id.tv_jicai);

        tv_shuliang = (ImageView) findViewById(R.id.tv_shuliang);
        tv_name = (TextView) findViewById(R.id.tv_name);
        rl_liulan_goods = (RelativeLayout) findViewById(R.id.rl_liulan_goods);
        iv_photo_liulan = (ImageView) findViewById(R.id.iv_photo_liulan);
        tv_name_liulan = (TextView) findViewById(R.id.tv_name_liulan);
        tv_shuxing_liulan = (TextView) findViewById(R.id.tv_shuxing_liulan);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_qiyemingcheng = (TextView) findViewById(R.id.tv_qiyemingcheng);
        tv_gongyingjiage = (EditText) findViewById(R.id.tv_gongyingjiage);
        tv_kucunshuliang = (EditText) findViewById(R.id.tv_kucunshuliang);
        tv_yujingkucun = (EditText) findViewById(R.id.tv_yujingkucun);

        yunfeimianfou = (TextView) findViewById(R.id.yunfeimianfou);

        ll_level = (LinearLayout) findViewById(R.id.ll_level);

        et_province = (TextView) findViewById(R.id.et_province);
        et_county = (TextView) findViewById(R.id.et_county);
        et_village = (TextView) findViewById(R.id.et_village);
        tv_xiangxidizhi = (EditText) findViewById(R.id.tv_xiangxidizhi);

        id_bottom_ly = (TextView) findViewById(R.id.id_bottom_ly);

        tv_queding = (TextView) findViewById(R.id.tv_queding);

        iv_left.setOnClickListener(this);
        yunfeimianfou.setOnClickListener(this);
        et_province.setOnClickListener(this);
        et_village.setOnClickListener(this);
        et_county.setOnClickListener(this);
        id_bottom_ly.setOnClickListener(this);
        tv_queding.setOnClickListener(this);
    }


    /**
     * Handles taps for the views that still have this activity as their listener. Once DrawSuccess
     * and the city lookup replace the listeners of et_county and et_village, their cases here stop
     * running, so the two hint toasts only appear until those lookups succeed.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            case R.id.et_province:
                onclik = "0";
                // Re-picking the province empties city and district, so CheckSubmitData rejects
                // the form until both are picked again for the new province.
                getAllAreaInfo();
//                设置一个标记，区分按钮，进行市，县选中之后的置空
                et_county.setText("");
                et_village.setText("");
                break;

            case R.id.et_county:
                onclik = "1";
                Toast.makeText(JicaiBaomingActivity.this, "请先选择省", Toast.LENGTH_SHORT).show();
                break;

            case R.id.et_village:
                onclik = "2";
                Toast.makeText(JicaiBaomingActivity.this, "请先选择市", Toast.LENGTH_SHORT).show();
                break;

            // The yes/no choice made here decides whether CheckSubmitData requires a freight
            // template and whether Submitdata sends transBy Y or N.
            case R.id.yunfeimianfou:
                setPop();
                break;
        }
    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one, showing that field's
     * own toast. Returns true only when every required field is filled. Contents are not parsed
     * here, so a price like "abc" passes this check and is rejected by the parse in Submitdata.
     */
    private boolean CheckSubmitData() {
        String gongyinghjiage = tv_gongyingjiage.getText().toString().trim();
        String kucunshuliang = tv_kucunshuliang.getText().toString().trim();
        String yujingkucun = tv_yujingkucun.getText().toString();
        String xiangxidizhi = tv_xiangxidizhi.getText().toString().trim();
        String yunfeimuban = id_bottom_ly.getText().toString().trim();
        String sheng = et_province.getText().toString().trim();
        String shi = et_county.getText().toString().trim();
        String xian = et_village.getText().toString().trim();
        String yunfei = yunfeimianfou.getText().toString().trim();
        boolean check = false;
        if (TextUtils.isEmpty(gongyinghjiage)) {
            showToast("供应价格不能为空");
        }else if(TextUtils.isEmpty(kucunshuliang)){
            showToast("库存数量不能为空");
        }else if(TextUtils.isEmpty(yujingkucun)){
            showToast("预警库存不能为空");
        }else if(TextUtils.isEmpty(xiangxidizhi)){
            showToast("详细地址不能为空");
        }else if("否".equals(yunfei)){
            if(TextUtils.isEmpty(yunfeimuban)){
                showToast("请选择运费模板");
            }else if(TextUtils.isEmpty(sheng)){
                showToast("请选择省");
            }else if(TextUtils.isEmpty(shi)){
                showToast("请选择市");
            }else if(TextUtils.isEmpty(xian)){
                showToast("请选择县");
            }else {
                check = true;
            }
        }else if(TextUtils.isEmpty(sheng)){
            showToast("请选择省");
        }else if(TextUtils.isEmpty(shi)){
            showToast("请选择市");
        }else if(TextUtils.isEmpty(xian)){
            showToast("请选择县");
        }else{
            check = true;
        }
        return check;
    }

    /**
     * Builds the sign-up JSON from the form and from sign, the detail response captured by
     * getData, and posts it. The jicaiDto id in sign identifies the record, and its template map
     * turns the shown template name into an id. The only caller runs CheckSubmitData first, so the
     * text fields are known to be non-empty here.
     */
    private void Submitdata(final JicaiBean sign) {
        JSONObject jsonObject = new JSONObject();
        // guid and token come from the inherited sp field, with an empty string used when a key is
        // missing.
        jsonObject.put("guid",sp.getString("guid",""));
        jsonObject.put("token",sp.getString("token",""));
        jsonObject.put("sourcingSkuId",sourcingSkuId);
        jsonObject.put("id",sign.respBody.jicaiDto.id);
        long supplyPrice;
        try {
            // The price is typed in the displayed unit and sent in hundredths. For example, 19.99
            // times 100 is a double just below 1999; Math.round gives 1999, where a plain cast
            // would give 1998. A non-numeric entry ends the submit before any dialog or request is
            // created.
            supplyPrice = Math.round(Double.parseDouble(tv_gongyingjiage.getText().toString().trim()) * 100);
        } catch (NumberFormatException e) {
            showToast("供应价格格式不正确");
            return;
        }
        jsonObject.put("supplyPrice", supplyPrice);
        jsonObject.put("stockAmount",Long.parseLong(tv_kucunshuliang.getText().toString().trim()));
        jsonObject.put("stockWarnAmount",Long.parseLong(tv_yujingkucun.getText().toString().trim()));

         // "是" (freight free) maps to Y and any other label to N, mirroring how setData turns the
         // server's transBy back into a label.
         if("是".equals(yunfeimianfou.getText().toString().trim())){
             jsonObject.put("transBy","Y");
         }else{
             jsonObject.put("transBy","N");
         }
        // When onclik is anything but "0", the province was not re-picked on this screen, so the
        // ids that setData stored in Constant are sent. After a re-pick, the popup codes are sent,
        // with str3 as city and str2 as district.
        if(!"0".equals(onclik)){//没有重新选择地区: 商家保存的地址
            jsonObject.put("province",Constant.ADDRESS_Pro_KEY);
            jsonObject.put("city",Constant.ADDRESS_City_KEY);
            jsonObject.put("district",Constant.ADDRESS_Disc_KEY);
        }else{
            jsonObject.put("province", str1);
            jsonObject.put("city", str3);
            jsonObject.put("district", str2);
        }
        jsonObject.put("address",tv_xiangxidizhi.getText().toString().trim());
        // str7 wins when it is set. Otherwise the map is scanned for an entry whose name equals
        // the label on id_bottom_ly; for example, the map {"12": "Standard"} with the label
        // "Standard" gives "12". If several ids share that name, the last one iterated is kept. If
        // none matches, transTempId stays null.
        String transTempId = str7;
        if (transTempId == null && sign.respBody.jicaiMerchantMessage.transTempMap != null) {
            String tempName = id_bottom_ly.getText().toString().trim();
            for (String key : sign.respBody.jicaiMerchantMessage.transTempMap.keySet()) {
                if (tempName.equals(sign.respBody.jicaiMerchantMessage.transTempMap.get(key))) {
                    transTempId = key;
                }
            }
        }
        jsonObject.put("transTempId", transTempId);//运费模板id
        // Held in a final local so the anonymous request subclass below can capture it.
        final String json = jsonObject.toString();
        // One queue per activity, created on the first request and shared with getData.
        if (nRequest == null) nRequest = Volley.newRequestQueue(JicaiBaomingActivity.this);
        // A local, non-cancelable dialog blocks the form until the listener or the error listener
        // dismisses it.
        final ProgressDialog dialog = new ProgressDialog(JicaiBaomingActivity.this);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        // Volley delivers both listeners on the main thread, so they can dismiss the dialog and
        // touch views directly.
        nString = new StringRequest(Request.Method.POST, "http://www.mall.example:8071/sourcing/app/merchantJicaiSignUp.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG", "寻源商品详情返回的json===>>>>" + s);
                try {
                    JicaiBean sign = JSONObject.parseObject(s, JicaiBean.class);
                    if ("OK".equals(sign.respHead.respCode)) {
                        // An OK response can still mean the merchant already supplies this SKU.
                        // That case is recognised by comparing respDebug to a fixed server text;
                        // it only shows respShow and leaves the screen open.
                        if("当前供应商已供应过当前商品，无需报名".equals(sign.respHead.respDebug)){
                            showToast(sign.respHead.respShow);
                        }else{
                            // Leaves a marker in the static Constant.for_state before finishing,
                            // where other screens can see that a sign-up went through.
                            Constant.for_state = 1;
                            Toast.makeText(JicaiBaomingActivity.this,"报名成功！",Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(JicaiBaomingActivity.this, sign.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A body that fails to parse, or one without respHead, ends here with the
                    // generic failure toast.
                    e.printStackTrace();
                    Toast.makeText(JicaiBaomingActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(JicaiBaomingActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            // Wraps the same JSON under a data key. getBody below replaces the body, so this map
            // is reached only through super.getBody when json is null.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Sends the raw JSON text as the body, to match the application/json header. On
                // Android, String.getBytes() with no argument encodes as UTF-8.
                return json == null ? super.getBody() : json.getBytes();
            }
        };

        // Volley's DefaultRetryPolicy grows the timeout by timeout times multiplier on each retry.
        // So one retry at 1.0 means a 10 s attempt followed by one 20 s attempt.
        nString.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, //超时时间
                1,//最大重试次数
                1.0f));                     //退避乘数
        nRequest.add(nString);
    }

    /**
     * Loads the SKU detail and the merchant's earlier supply data for this order. Nothing can be
     * submitted before this succeeds, because only its success handler fills the form and attaches
     * the submit and template listeners.
     */
    public void getData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        jsonObject.put("sourcingOrderId", sourcingOrderId);
        jsonObject.put("sourcingSkuId", sourcingSkuId);
        final String json = jsonObject.toString();
        if (nRequest == null) nRequest = Volley.newRequestQueue(JicaiBaomingActivity.this);
        final ProgressDialog dialog = new ProgressDialog(JicaiBaomingActivity.this);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        nString = new StringRequest(Request.Method.POST, "http://www.mall.example:8071/sourcing/app/merchantJicaiSkuList.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG", "寻源商品详情返回的json===>>>>" + s);
                try {
                    final JicaiBean sign = JSONObject.parseObject(s, JicaiBean.class);
                    if ("OK".equals(sign.respHead.respCode)) {
                        // Replaces the listener set in bindViews and ties the confirm button to
                        // this response: a click validates the form and submits with this same
                        // sign object.
                        tv_queding.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                boolean isOk = CheckSubmitData();
                                if(isOk){
                                    Submitdata(sign);
                                }else{
                                    showToast("请填写完整信息");
                                }
                            }
                        });
                        id_bottom_ly.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Cleared on every opening because setPop_moban only appends to
                                // these lists.
                                jingyingleixing_value.clear();
                                jingyingleixing_key.clear();
                                setPop_moban(sign);
                            }
                        });
                        // Runs after both listeners are attached. If it throws on an incomplete
                        // response, the catch shows the failure toast, but the buttons stay wired
                        // to sign.
                        setData(sign);
                    } else {
                        Toast.makeText(JicaiBaomingActivity.this, sign.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(JicaiBaomingActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(JicaiBaomingActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };

        nString.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, //超时时间
                1,//最大重试次数
                1.0f));                     //退避乘数
        nRequest.add(nString);
    }

    /**
     * Starts the province lookup through the presenter; the result arrives later in DrawSuccess or
     * DrawFail. The catch covers only exceptions raised while starting the call, and it closes the
     * shared dialog if that dialog is showing.
     */
    private void getAllAreaInfo() {
        try {
            GroupRegistProPresenter groupRegistProPresenter = new GroupRegistProPresenter(this);
            groupRegistProPresenter.getAllPro(setParams_Pro());
        } catch (Exception e) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            LogUtil.e("检查失败异常---", e.getMessage());
            Toast.makeText(this, "获取失败", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Empty province and city codes are sent for the first level of areas, which DrawSuccess then
     * lists as provinces.
     */
    private String setParams_Pro() {
        JSONObject js_request = new JSONObject();
        js_request.put("cityCode", "");
        js_request.put("provinceCode", "");
        return js_request.toJSONString();
    }

    private void setData(JicaiBean sign) {
//             判断状态是否可以编辑   如果接口返回的signUpId不为空(已报名)，则置灰
        tv_goods_name.setText(sign.respBody.sourcingOrderSku.skuName);
        tv_shangpin_topic.setText(sign.respBody.sourcingOrderSku.managementCategoryName);
        tv_arrttbu.setText(sign.respBody.sourcingOrderSku.specification);
        String sN=sign.respBody.signUpId;
        // A non-empty signUpId locks the form. The EditTexts are disabled with setEnabled, while
        // the picker TextViews only lose clickability through setClickable.
        if (!Util.isEmpty(sN)){
            tv_gongyingjiage.setEnabled(false);
            tv_kucunshuliang.setEnabled(false);
            tv_yujingkucun.setEnabled(false);
            yunfeimianfou.setClickable(false);
            et_province.setClickable(false);
            et_county.setClickable(false);
            et_village.setClickable(false);
            tv_xiangxidizhi.setEnabled(false);
            id_bottom_ly.setClickable(false);
        }else {
            tv_gongyingjiage.setEnabled(true);
            tv_kucunshuliang.setEnabled(true);
            tv_yujingkucun.setEnabled(true);
            yunfeimianfou.setClickable(true);
            et_province.setClickable(true);
            et_county.setClickable(true);
            et_village.setClickable(true);
            tv_xiangxidizhi.setEnabled(true);
            id_bottom_ly.setClickable(true);
        }


        tv_account_number.setText(sign.respBody.sourcingOrderSku.sourcingNumber + "");
        // The budget is passed to Arith.div_two with "100" and a scale of 2, the reverse of the
        // times-100 that Submitdata applies to the supply price.
        String price1 = Arith.div_two( (sign.respBody.sourcingOrderSku.sourcingBudget)+"" , "100",2);
        tv_money.setText("¥ " + price1);
        tv_adress.setText(sign.respBody.address.provinceAbbName + " " + sign.respBody.address.cityAbbName + " " + sign.respBody.address.districtAbbName);
        tv_adress_xiang.setText(sign.respBody.address.address);

        tv_name.setText(sign.respBody.jicaiDto.skuName);
        tv_name_liulan.setText("【编号】 " + sign.respBody.jicaiDto.skuNum);
        tv_shuxing_liulan.setText(sign.respBody.jicaiDto.specification);
        tv_price.setText(sign.respBody.jicaiDto.managementCategoryName);

        // The image field is appended to the image host prefix, and ImageLoader loads the result
        // into the preview view.
        ImageLoader.getInstance().displayImage("http://www.mall.example/img1/" + sign.respBody.jicaiDto.image, iv_photo_liulan);

        tv_content.setText(sign.respBody.sourcingOrderSku.describe);


        tv_qiyemingcheng.setText(sign.respBody.jicaiMerchantMessage.dealerName);
        tv_yujingkucun.setText(String.valueOf(sign.respBody.jicaiMerchantMessage.stockWarnAmount));
        tv_kucunshuliang.setText(String.valueOf(sign.respBody.jicaiMerchantMessage.stockAmount));
        tv_gongyingjiage.setText(String.valueOf(sign.respBody.jicaiMerchantMessage.supplyPrice));
        et_province.setText(sign.respBody.jicaiMerchantMessage.merchantAddress.provinceAbbName);
        et_county.setText(sign.respBody.jicaiMerchantMessage.merchantAddress.cityAbbName);
        et_village.setText(sign.respBody.jicaiMerchantMessage.merchantAddress.districtAbbName);
        tv_xiangxidizhi.setText(sign.respBody.jicaiMerchantMessage.merchantAddress.address);
        // The template label is filled only when freight is not free, which matches
        // CheckSubmitData, where a template is required only for "否".
        if ("Y".equals(sign.respBody.jicaiMerchantMessage.transBy)){
            yunfeimianfou.setText("是");
        }else {
            yunfeimianfou.setText("否");
            id_bottom_ly.setText(sign.respBody.jicaiMerchantMessage.transTemp);
        }


//        保存  省   市  区
        Constant.ADDRESS_Pro = sign.respBody.jicaiMerchantMessage.merchantAddress.provinceAbbName;
        // Together with the _KEY ids below, these static fields hold the merchant's saved area.
        // Submitdata falls back to the ids whenever the province was not re-picked on this screen.
        Constant.ADDRESS_City = sign.respBody.jicaiMerchantMessage.merchantAddress.cityAbbName;
        Constant.ADDRESS_Disc = sign.respBody.jicaiMerchantMessage.merchantAddress.districtAbbName;
//        保存id值
        Constant.ADDRESS_Pro_KEY = sign.respBody.jicaiMerchantMessage.merchantAddress.province;
        Constant.ADDRESS_City_KEY = sign.respBody.jicaiMerchantMessage.merchantAddress.city;
        Constant.ADDRESS_Disc_KEY = sign.respBody.jicaiMerchantMessage.merchantAddress.district;
        et_province.setText(sign.respBody.jicaiMerchantMessage.merchantAddress.provinceAbbName);
        et_county.setText(sign.respBody.jicaiMerchantMessage.merchantAddress.cityAbbName);
        et_village.setText(sign.respBody.jicaiMerchantMessage.merchantAddress.districtAbbName);
        tv_xiangxidizhi.setText(sign.respBody.jicaiMerchantMessage.merchantAddress.address);

        if(sign.respBody.sourcingOrderSku.uploadFile!=null){
            // uploadFile is a comma-separated list, and split gives BaomingGridAdapter one entry
            // per item. A null value leaves the grid with no adapter.
            String[] images=sign.respBody.sourcingOrderSku.uploadFile.split(",");
            BaomingGridAdapter baomingGridAdapter=new BaomingGridAdapter(JicaiBaomingActivity.this,images);
            gv_grid.setAdapter(baomingGridAdapter);
        }
    }

    //    获取市
    private void getAllAreaInfo_city(final TextView txt, String tmp_pro_key) {
        // Fetches the cities of the province code passed in, which the et_county listener takes
        // from str1, with cityCode left empty. On success, ids and names go into list_city1 and
        // lists_city1, the popup opens on txt, and et_village gets a listener for the districts.
        AdressReq adressReq = new AdressReq();
        adressReq.cityCode = "";
        adressReq.provinceCode = tmp_pro_key;
        final String json = JSONObject.toJSONString(adressReq);
        LogUtil.e("TAG", "返回的json===>>>>" + json);
        // Assigned before the dialog is built from it and before any callback can run, because the
        // callbacks show their toasts with it.
        ctx = this;
        if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setTitle("保存中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        nStringRequest = new StringRequest(Request.Method.POST, "http://www.mall.example:8071/location/getAllAreaInfo.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG", "返回的json===>>>>" + s);
                try {
                    final AdressResult adressResult = JSONObject.parseObject(s, AdressResult.class);
                    if ("OK".equals(adressResult.respHead.respCode)) {
                        list_city1.clear();
                        lists_city1.clear();
                        // Keys are region ids and values are names. Both lists follow the map's
                        // iteration order, so position i in each list describes the same city.
                        Iterator<String> it = adressResult.respBody.regions.keySet().iterator();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            String valueStr = adressResult.respBody.regions.get(key);
                            list_city1.add(key);//市id
                            lists_city1.add(valueStr);//市名称
                        }
                        showpop_city(txt, list_city1, lists_city1);
                        // From here on, tapping et_village fetches districts instead of showing
                        // the "choose city first" toast. str3 is read at tap time, so the lookup
                        // follows whichever city was picked last.
                        et_village.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JicaiBaomingActivity.style = "commpany_villege";
                                getAllAreaInfo_city1(et_village, str3);
                            }
                        });
                    } else {
                        Toast.makeText(ctx, adressResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(ctx, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                LogUtil.e("TAG", "请求的json===>>>>" + json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };

        nStringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, //超时时间
                1,//最大重试次数
                1.0f));                     //退避乘数
        nRequestQueue.add(nStringRequest);
    }

    /**
     * Inflates the shared list layout, binds the city adapter to the target TextView and hands the
     * view to setPopSetting. The listView field is overwritten by each list popup.
     */
    private void showpop_city(final TextView tv, List<String> keys, List<String> values) {
        View view = View.inflate(JicaiBaomingActivity.this, R.layout.listview_group, null);
        listView = (ListView) view.findViewById(R.id.listView);
        adapter = new CityJicaiBaomingAdapter(this, keys, values, tv);
        listView.setAdapter(adapter);
        setPopSetting(view);
    }

    /**
     * Common setup for the three area popups: a fixed 800 by 1000 pixel window, centred, focusable
     * and closed by an outside touch. Showing it dims the activity to 0.5, and the dismiss
     * listener restores 1, so any path that closes it, ondismiss included, undoes the dim.
     */
    private void setPopSetting(View view) {
        popupWindow = new PopupWindow(view, 800, 1000);
        popupWindow.setFocusable(true);//设置是否获得焦点
        popupWindow.setOutsideTouchable(true);//设置外部触摸是否可以使popuWindow消失
        // A transparent background drawable is set; older platform versions need a background
        // before a PopupWindow reacts to outside touches and the back key.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        /*显示的位置*/
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        //设置背景半透明
        backgroundAlpha(0.5f);
        //关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /**
     * Static, so it can be called without an instance. It closes the popup stored last in the
     * shared popupWindow field, and that popup's dismiss listener then restores the window alpha.
     */
    public static void ondismiss() {
        popupWindow.dismiss();
    }

    /*是否免运费的选择弹框*/
    private void setPop() {

        // Full-width bottom sheet, 500 pixels high, for the freight-free choice. Each option
        // writes the label that CheckSubmitData and Submitdata read, toggles ll_lay and closes the
        // sheet.
        View view = View.inflate(this, R.layout.yes_no, null);

        TextView tv_yes = (TextView) view.findViewById(R.id.tv_yes);
        TextView tv_no = (TextView) view.findViewById(R.id.tv_no);

        int height = 500;
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        popupWindow = new PopupWindow(view, width, height);
        popupWindow.setFocusable(true);//设置是否获得焦点
        popupWindow.setOutsideTouchable(true);//设置外部触摸是否可以使popuWindow消失
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        /*显示的位置*/
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置背景半透明
        backgroundAlpha(0.5f);

        tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yunfeimianfou.setText("是");
                // INVISIBLE hides ll_lay but keeps its space in the layout. The template label is
                // kept and is simply no longer required.
                ll_lay.setVisibility(View.INVISIBLE);
                popupWindow.dismiss();
            }
        });

        tv_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yunfeimianfou.setText("否");
                ll_lay.setVisibility(View.VISIBLE);
                popupWindow.dismiss();
            }
        });

        //关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /*运费模板的选择弹框*/
    private void setPop_moban(final JicaiBean sign) {
        // Lists the merchant's freight templates from the response map. MubanAdapter is given
        // id_bottom_ly, the label that Submitdata later maps back to a template id when str7 is
        // null.
        View view = View.inflate(JicaiBaomingActivity.this, R.layout.listview_moban, null);
        ListView liv = (ListView) view.findViewById(R.id.liv);

        it = sign.respBody.jicaiMerchantMessage.transTempMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            String valueStr = sign.respBody.jicaiMerchantMessage.transTempMap.get(key);
            jingyingleixing_key.add(key);
            jingyingleixing_value.add(valueStr);
        }
        MubanAdapter mubanAdapter = new MubanAdapter(this,id_bottom_ly, jingyingleixing_key, jingyingleixing_value);
        liv.setAdapter(mubanAdapter);

        // Stores this sheet in the shared static slot, replacing whichever popup reference was
        // there before.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, 800);
        popupWindow.setFocusable(true);//设置是否获得焦点
        popupWindow.setOutsideTouchable(true);//设置外部触摸是否可以使popuWindow消失
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        /*显示的位置*/
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置背景半透明
        backgroundAlpha(0.5f);
        //关闭事件
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    /*设置添加屏幕的背景透明度*/
    public void backgroundAlpha(float bgAlpha) {
        // Dims the whole activity window behind a popup: alpha below 1 together with
        // FLAG_DIM_BEHIND shades it, and passing 1f restores full opacity. Only alpha changes
        // back; the flag stays set.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    /**
     * Same request as getAllAreaInfo_city, but the code goes in cityCode and provinceCode is
     * empty. It returns the districts of that city into list_city2 and lists_city2 for
     * showpop_city_disct, and it shares nStringRequest and nRequestQueue with the city lookup.
     */
    private void getAllAreaInfo_city1(final TextView txt, String tmp_pro_key) {
        AdressReq adressReq = new AdressReq();
        adressReq.cityCode = tmp_pro_key;
        adressReq.provinceCode = "";
        final String json = JSONObject.toJSONString(adressReq);
        LogUtil.e("TAG", "返回的json===>>>>" + json);
        ctx = this;
        if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setTitle("保存中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        nStringRequest = new StringRequest(Request.Method.POST, "http://www.mall.example:8071/location/getAllAreaInfo.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG", "返回的json===>>>>" + s);
                try {
                    final AdressResult adressResult = JSONObject.parseObject(s, AdressResult.class);

                    if ("OK".equals(adressResult.respHead.respCode)) {
                        list_city2.clear();
                        lists_city2.clear();
                        Iterator<String> it = adressResult.respBody.regions.keySet().iterator();
                        while (it.hasNext()) {
                            String key = it.next().toString();
                            String valueStr = adressResult.respBody.regions.get(key);
                            list_city2.add(key);//区县id
                            lists_city2.add(valueStr);//区县名称
                        }
                        showpop_city_disct(txt, list_city2, lists_city2);
                    } else {
                        Toast.makeText(ctx, adressResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(ctx, "获取失败", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(ctx, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                LogUtil.e("TAG", "请求的json===>>>>" + json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };

        nStringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, //超时时间
                1,//最大重试次数
                1.0f));                     //退避乘数
        nRequestQueue.add(nStringRequest);
    }

    /**
     * Same as showpop_city, but with DiscBaomingAdapter. Its parameters shadow the fields of the
     * same names, which are the lists it is called with.
     */
    private void showpop_city_disct(final TextView tv, ArrayList<String> list_city2, ArrayList<String> lists_city2) {
        View view = View.inflate(JicaiBaomingActivity.this, R.layout.listview_group, null);
        listView = (ListView) view.findViewById(R.id.listView);
        adapter_dis = new DiscBaomingAdapter(this, list_city2, lists_city2, tv);
        listView.setAdapter(adapter_dis);
        setPopSetting(view);
    }

    /**
     * All six GestureDetector callbacks are empty, and the ones returning boolean return false, so
     * this activity consumes no gesture through them.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    /**
     * Presenter callback for the province lookup. Only an AdressResult with an OK code opens the
     * province popup; any other result just closes the dialog. On success, et_county's listener is
     * replaced, so its next tap fetches the cities of str1 instead of showing the hint toast.
     */
    @Override
    public void DrawSuccess(Object data) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        LogUtil.e("打印数据", data);
        if (data != null && data.getClass().isAssignableFrom(AdressResult.class)) {//判断返回的是否为AdressResult
            final AdressResult team = (AdressResult) data;
            if ("OK".equals(team.respHead.respCode)) {
                View view = View.inflate(JicaiBaomingActivity.this, R.layout.listview_group, null);
                listView = (ListView) view.findViewById(R.id.listView);
                // The adapter receives the region map itself, with et_province as the view to
                // fill.
                adapters = new BaomingProviceAdapter(this, team.respBody.regions, et_province);
                listView.setAdapter(adapters);
                setPopSetting(view);
                et_county.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getAllAreaInfo_city(et_county, str1);
                    }
                });
            }
        }
    }

    @Override
    public void WaitMes(String mes) {
        // Stores the presenter's progress dialog in the shared field, so DrawSuccess, DrawFail and
        // getAllAreaInfo can dismiss it.
        dialog = DialogUtil.creatProgress(this, mes, "请稍后...");
    }

    /**
     * Closes the presenter dialog and shows the presenter's error text. The form keeps its values,
     * so the province tap can simply be repeated.
     */
    @Override
    public void DrawFail(ErrMsgBase err) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        Toast.makeText(this, err.getErrMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void DrawProgress(long pos, long totalSize) {

    }
}
