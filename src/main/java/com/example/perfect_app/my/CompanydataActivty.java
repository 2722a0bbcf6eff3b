/*
 * Shows and edits a company profile: region, street address, headcount, industry, enterprise
 * nature and business scope. onCreate fills the fields from the shared preferences `sp` and then
 * fetches the option dictionaries. Only after that fetch succeeds do the headcount, industry,
 * nature and scope fields open pick-lists in a bottom popup. Saving merges the latest picks
 * (static str4–str6, key_goumai_leixing, Constant.ADDRESS/ADDRESS_KEY) with stored fallbacks and
 * posts them as JSON. On an OK reply it writes the shown texts back to preferences and opens
 * CompanydataSaveActivty. popupWindow, style and the scope lists are public static, and ondismiss
 * closes the current popup without needing an instance.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.perfect_app.CompanyMessage.CompanyAdapter;
import com.example.perfect_app.CompanyMessage.CompanyChAdapter;
import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.EditMemberInfo;
import com.example.perfect_app.bean.GroupRestResult;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.GridViewForScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 修改公司资料
 */
public class CompanydataActivty extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rl_xiangxiadress;
    private ImageView iv_delete_username;
    private RelativeLayout rl_company_people;
    private ListView listView;
    private CompanyAdapter ggAdapter;
    private GridViewForScrollView et_buytype;
    private TextView et_peo;
    private RelativeLayout rl_company_hangye;
    private TextView et_hangye;
    private CompanyChAdapter adapter_dis;
    private RelativeLayout rl_acount_reall_name;
    private TextView et_xingzhi;
    private RelativeLayout rl_acount_zhanghaoanquan;
    private EditText et_minit;
    private TextView et_nickname;
    private TextView et_caigouleixing;
    /**
     * Holds the most recently shown popup; each setPopSetting call replaces it, and ondismiss acts
     * on it.
     */
    public static PopupWindow popupWindow;
    private Intent mIntent;
    private RequestQueue nRequestQueue;
    private StringRequest nStringRequest;
    /**
     * Parallel key/value lists, one pair per option dictionary from getData, where index i of a
     * key list matches index i of its value list. The populate methods only append, so each list
     * holds one copy because getData runs once per onCreate.
     */
    private ArrayList<String> jingyingleixing_key = new ArrayList<>();
    private ArrayList<String> jingyingleixing_value = new ArrayList<>();
    private ArrayList<String> qiyexingzhi_key = new ArrayList<>();
    private ArrayList<String> qiyexingzhi_value = new ArrayList<>();
    private ArrayList<String> hangyeshuxing_key = new ArrayList<>();
    private ArrayList<String> hangyeshuxing_value = new ArrayList<>();
    private ArrayList<String> jituanrenshu_key = new ArrayList<>();
    private ArrayList<String> jituanrenshu_value = new ArrayList<>();
    /**
     * Shared iterator reused by the four populate methods; they run one after another inside
     * onSuccess, so they never overlap.
     */
    private Iterator<String> it;
    public static List<String> key_goumai_leixing = new ArrayList<>();    //上传代表采购类型的Key
    public static List<String> key_goumai_leixing_value = new ArrayList<>();    //代表采购类型的Value

    public static int type1 = -1;
    public static int type2 = -1;
    public static int type3 = -1;
    public static int type4 = -1;
    public static int type5 = -1;
    public static int type6 = -1;
    public static int type9 = -1;

    /**
     * Selected codes: when non-empty, editInfo sends str4 as headcount, str5 as industry and str6
     * as nature instead of the stored preference values. Being static, a value outlives the
     * instance that set it.
     */
    public static String str2;
    public static String str4;
    public static String str5;
    public static String str6;
    public static String str9;
    /**
     * Set just before a popup opens, marking which field it edits: scope, nature, industry or
     * headcount.
     */
    public static String style = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_data);
        // The scope lists are static and setdata appends to them, so clearing here stops an
        // earlier visit's entries from doubling up.
        key_goumai_leixing.clear();
        key_goumai_leixing_value.clear();
        init();
        getData();
    }

    /**
     * Binds the views, routes their clicks to this activity, fills them through setdata and wires
     * the clear icon for the address box.
     */
    private void init() {
        ImageView tv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("公司资料");
        tv_right.setText("保存");
        iv_delete_username = (ImageView) findViewById(R.id.iv_delete_username);
        rl_xiangxiadress = (RelativeLayout) findViewById(R.id.rl_xiangxiadress);
        rl_company_people = (RelativeLayout) findViewById(R.id.rl_company_people);
        rl_company_hangye = (RelativeLayout) findViewById(R.id.rl_company_hangye);
        rl_acount_reall_name = (RelativeLayout) findViewById(R.id.rl_acount_reall_name);
        rl_acount_zhanghaoanquan = (RelativeLayout) findViewById(R.id.rl_acount_zhanghaoanquan);

        et_nickname = (TextView) findViewById(R.id.et_nickname);
        et_peo = (TextView) findViewById(R.id.et_peo);
        et_hangye = (TextView) findViewById(R.id.et_hangye);
        et_xingzhi = (TextView) findViewById(R.id.et_xingzhi);
        et_minit = (EditText) findViewById(R.id.et_minit);
        et_caigouleixing = (TextView) findViewById(R.id.et_caigouleixing);
        et_nickname.setOnClickListener(this);
        rl_acount_reall_name.setOnClickListener(this);
        et_peo.setOnClickListener(this);
        et_hangye.setOnClickListener(this);
        et_xingzhi.setOnClickListener(this);
        et_caigouleixing.setOnClickListener(this);
        rl_company_hangye.setOnClickListener(this);
        et_minit.setOnClickListener(this);
        rl_company_people.setOnClickListener(this);
        rl_xiangxiadress.setOnClickListener(this);
        rl_acount_zhanghaoanquan.setOnClickListener(this);
        iv_delete_username.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        setdata();
        et_minit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // While the address box has focus, the clear icon shows only when the trimmed text
                // is non-empty, so "  " keeps it hidden; losing focus always hides it.
                if (b) {
                    iv_delete_username.setVisibility(
                            et_minit.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    // Keeps the icon in step with each edit made while focused.
                    et_minit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            iv_delete_username.setVisibility(
                                    et_minit.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {

                        }
                    });

                } else {
                    iv_delete_username.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    //设置基础信息
    private void setdata() {

        //三级联动
        et_nickname.setText(sp.getString("adress", ""));
        // 详细地址
        et_minit.setText(sp.getString("companyAddr", ""));
        // 集团人数
        et_peo.setText(sp.getString("groupPeoplenumberName", ""));
        //集团/公司行业属性
        et_hangye.setText(sp.getString("industrycodeName", ""));
        // 集团/公司企业性质
        et_xingzhi.setText(sp.getString("enterpriseNatureName", ""));

        // 集团/公司业务类型
        et_caigouleixing.setText(sp.getString("businessScopeName", ""));
        // Display names are split on commas and every piece is added, empty ones included: "A,B"
        // adds A and B, while an empty stored string adds one empty entry.
        String[] i = sp.getString("businessScopeName", "").split(",");
        for (int j = 0; j < i.length; j++) {
            key_goumai_leixing_value.add(i[j]);
        }
        // Keys skip empty pieces, so "1,3," yields just 1 and 3. An empty stored value leaves the
        // list empty, which makes editInfo fall back to the stored businessScope.
        for (String key : sp.getString("businessScope", "").split(",")) {
            if (!TextUtils.isEmpty(key)) {
                key_goumai_leixing.add(key);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Read when coming back to this screen, for example from the region picker opened by
        // et_nickname. An empty value keeps the current text.
        String a = Constant.ADDRESS;
        if (!TextUtils.isEmpty(a)) {
            et_nickname.setText(a);
        }
    }

    @Override
    public void widgetClick(View v) {
        // The four picker fields match no case here; their working listeners are installed by the
        // populate methods after getData succeeds.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                editInfo();
                break;
            case R.id.et_nickname:
                mIntent = new Intent(this, ProvinceActivity.class);
                startActivity(mIntent);
                break;
            case R.id.iv_delete_username:
                et_minit.setText("");
                break;
        }
    }

    /**
     * 请求数据
     */
    private void editInfo() {
        // Missing preferences are sent as empty strings rather than null.
        EditMemberInfo editMemberInfo = new EditMemberInfo();
        editMemberInfo.guid = sp.getString("guid", "");
        editMemberInfo.token = sp.getString("token", "");
        //详细地址
        if (TextUtils.isEmpty(Constant.ADDRESS) || TextUtils.isEmpty(Constant.ADDRESS_KEY)) {
            editMemberInfo.province = sp.getString("province", "");
            editMemberInfo.city = sp.getString("city", "");
            editMemberInfo.district = sp.getString("district", "");
        } else {
            // Both strings are split on "-": names "P-C-D" with keys "11-22-33" give province 11,
            // city 22 and district 33, while names "P-C" leave district unset. ADDRESS_KEY must
            // have at least two parts, and three when ADDRESS has three.
            String[] address_values = Constant.ADDRESS.split("-");
            String[] address_keys = Constant.ADDRESS_KEY.split("-");
            editMemberInfo.province = address_keys[0];
            editMemberInfo.city = address_keys[1];
            if (address_values.length == 3) {
                editMemberInfo.district = address_keys[2];
            }
        }
        // Each pick falls back to the stored code when its static selection is empty.
        if (TextUtils.isEmpty(str4)) {
            editMemberInfo.groupPeoplenumber = sp.getString("groupPeoplenumber", "");
        } else {
            editMemberInfo.groupPeoplenumber = str4;
        }
        if (TextUtils.isEmpty(str5)) {
            editMemberInfo.industrycode = sp.getString("industrycode", "");
        } else {
            editMemberInfo.industrycode = str5;
        }
        if (TextUtils.isEmpty(str6)) {
            editMemberInfo.enterpriseNature = sp.getString("enterpriseNature", "");
        } else {
            editMemberInfo.enterpriseNature = str6;
        }
        editMemberInfo.companyAddr = et_minit.getText().toString().trim();
        // Keys are joined with a trailing comma, so ["1","3"] becomes "1,3,". An empty list gives
        // "", and the stored businessScope is sent instead.
        String j = "";
        for (int i = 0; i < key_goumai_leixing.size(); i++) {
            j += key_goumai_leixing.get(i) + ",";
        }
        if (TextUtils.isEmpty(j)) {
            editMemberInfo.businessScope = sp.getString("businessScope", "");
        } else {
            editMemberInfo.businessScope = j;
        }

        final String json;
        json = JSONObject.toJSONString(editMemberInfo);
        // The queue is created on the first save and reused by later ones.
        if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("保存中...");
        dialog.setMessage("请稍后...");
        // Not cancelable, so the screen stays blocked until the response or error listener
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        nStringRequest = new StringRequest(Request.Method.POST, "http://www.api.example:8071/member/editMemberInfo.json",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG", "返回的json===>>>>" + response);

                        try {
                            GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                            // Only respCode "OK" counts as success. The displayed texts, not the
                            // codes, are stored under the same keys setdata reads, and the display
                            // screen opens. Any other code toasts the server's respShow.
                            if ("OK".equals(getSmsNumberResult.respHead.respCode)) {
                                SharedPreferences.Editor et = sp.edit();
                                et.putString("adress", et_nickname.getText().toString().trim());
                                et.putString("companyAddr", et_minit.getText().toString().trim());
                                et.putString("groupPeoplenumberName", et_peo.getText().toString().trim());
                                et.putString("industrycodeName", et_hangye.getText().toString().trim());
                                et.putString("enterpriseNatureName", et_xingzhi.getText().toString().trim());
                                et.putString("businessScopeName", et_caigouleixing.getText().toString().trim());
                                // commit writes synchronously, so the values are in place before
                                // CompanydataSaveActivty reads them in onResume.
                                et.commit();
                                Intent intent = new Intent(CompanydataActivty.this, CompanydataSaveActivty.class);
                                startActivity(intent);
                            } else {
                                CompanydataActivty.this.showToast(getSmsNumberResult.respHead.respShow);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Shown for any Volley error, including a timeout after the retry.
                        Toast.makeText(CompanydataActivty.this, "网络连接异常", Toast.LENGTH_SHORT).show();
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
                // The body is the bare JSON text, matching the application/json header.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // 10000 ms timeout, one retry, multiplier 1.0: the retry's timeout grows to 20000 ms, so a
        // silent server takes about 30 s to reach the error listener.
        nStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        nRequestQueue.add(nStringRequest);
    }

    //设置Popupwindow的属性
    private void setPopSetting(View view) {

        // Full width with a fixed height of 700 pixels, anchored to the bottom centre of the
        // window.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, 700);
        //可以获取焦点
        popupWindow.setFocusable(true);
        //点击外部可以消失
        popupWindow.setOutsideTouchable(true);


        // A background drawable lets outside touches dismiss the popup on older Android releases;
        // a transparent ColorDrawable adds no visible background.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        //设置弹出窗口的位置
        popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Dims the activity to half opacity while the popup is open; the dismiss listener restores
        // 1.0.
        backgroundAlpha(0.5f);//设置透明度
        //Popupwindow动画
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        //设置处理显示范围外的OnDismissListener
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
    }

    //设置透明度
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window; FLAG_DIM_BEHIND is added on every call
        // and never cleared here.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);
    }

    //获得Dialog
    public ProgressDialog setDialog(String meseage) {
        // The caller must call show(). The dialog cannot be cancelled, so it stays up until code
        // dismisses it.
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(meseage);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        return dialog;
    }

    //获取基础参数
    private RequestParams setParams() {
        // No body parameters are added; the request carries only these headers.
        RequestParams params = new RequestParams("http://www.api.example:8071//member/initGroupResist.json");
        params.addHeader("Charset", "UTF-8");
        params.addHeader("Content-Type", "application/json");
        return params;
    }

    //请求数据
    private void getData() {

        RequestParams params = setParams();
        final ProgressDialog dialog = setDialog("获取中...");
        dialog.show();
        // On an OK reply, each of the four dictionaries is copied into its lists and its field's
        // click listener is installed. onFinished dismisses the dialog after success or error.
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("TAG", "返回的json===>>>>" + result);

                try {

                    GroupRestResult groupRestResult = JSONObject.parseObject(result, GroupRestResult.class);
                    // Any other respCode toasts the server's respShow and leaves the four pickers
                    // inactive.
                    if ("OK".equals(groupRestResult.respHead.respCode)) {
                        //采购类型
                        setCaigou(groupRestResult);
                        //企业性质
                        setXingzhi(groupRestResult);
                        //行业属性
                        setArr(groupRestResult);
                        //人数数量
                        setPeople(groupRestResult);

                    } else {
                        Toast.makeText(CompanydataActivty.this, groupRestResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(CompanydataActivty.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    //集团采购类型
    private void setCaigou(final GroupRestResult groupRestResult) {

        // Copies the scope dictionary in whatever order the parsed map iterates, and that order
        // becomes the popup order.
        it = groupRestResult.respBody.coreGroupUsedType.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            String valueStr = groupRestResult.respBody.coreGroupUsedType.get(key);
            jingyingleixing_key.add(key);
            jingyingleixing_value.add(valueStr);
        }
        // Replaces the listener set in init. Scope uses the grid popup; the other three fields use
        // the list popup.
        et_caigouleixing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                style = "commpany_caigou";
                showpop(et_caigouleixing, jingyingleixing_key, jingyingleixing_value);
            }
        });

    }

    //集团企业性质
    private void setXingzhi(final GroupRestResult groupRestResult) {

        // Same copy-then-wire pattern as setCaigou, applied to enterprise nature.
        it = groupRestResult.respBody.coreGroupEnterpriseNatureType.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            String valueStr = groupRestResult.respBody.coreGroupEnterpriseNatureType.get(key);
            qiyexingzhi_key.add(key);
            qiyexingzhi_value.add(valueStr);
        }
        et_xingzhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                style = "commpany_nature";
                showpop_city_disct(et_xingzhi, qiyexingzhi_key, qiyexingzhi_value);
            }
        });

    }

    //集团行业属性
    private void setArr(final GroupRestResult groupRestResult) {

        // Same pattern for industry, marked "commpany_trade".
        it = groupRestResult.respBody.coreGroupIndustrycodeType.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            String valueStr = groupRestResult.respBody.coreGroupIndustrycodeType.get(key);
            hangyeshuxing_key.add(key);
            hangyeshuxing_value.add(valueStr);
        }
        et_hangye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                style = "commpany_trade";
                showpop_city_disct(et_hangye, hangyeshuxing_key, hangyeshuxing_value);

            }
        });

    }

    //显示列表弹窗
    private void showpop_city_disct(TextView txt, ArrayList<String> list_city2, ArrayList<String> lists_city2) {
        // Builds a fresh list view and adapter on every tap; the adapter also receives the tapped
        // TextView along with both lists.
        View view = View.inflate(this, R.layout.listview_group, null);
        listView = (ListView) view.findViewById(R.id.listView);
        adapter_dis = new CompanyChAdapter(CompanydataActivty.this, list_city2, lists_city2, txt);
        listView.setAdapter(adapter_dis);
        setPopSetting(view);

    }

    //显示采购类型
    private void showpop(TextView txt, ArrayList<String> list_city2, ArrayList<String> lists_city2) {
        // Grid variant of the popup, used only for the business-scope picker.
        View view = View.inflate(this, R.layout.gridviewjqk, null);
        et_buytype = (GridViewForScrollView) view.findViewById(R.id.et_buytype);
        ggAdapter = new CompanyAdapter(CompanydataActivty.this, list_city2, lists_city2, txt);
        et_buytype.setAdapter(ggAdapter);
        setPopSetting(view);
    }

    //集团人数
    private void setPeople(final GroupRestResult groupRestResult) {

        // Same pattern for headcount, marked "commpany_people".
        it = groupRestResult.respBody.coreGroupPeopleNumberType.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next().toString();
            String valueStr = groupRestResult.respBody.coreGroupPeopleNumberType.get(key);
            jituanrenshu_key.add(key);
            jituanrenshu_value.add(valueStr);

        }
        et_peo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                style = "commpany_people";
                showpop_city_disct(et_peo, jituanrenshu_key, jituanrenshu_value);
            }
        });
    }

    //公开方法，关闭弹窗
    public static void ondismiss() {
        // Closes the popup most recently built by setPopSetting. This only works after one has
        // been shown, because popupWindow starts null.
        popupWindow.dismiss();
    }
}
