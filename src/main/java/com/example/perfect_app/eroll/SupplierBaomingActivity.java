/*
 * Shows one sourcing request's item details and lets a supplier pick their own goods and sign up
 * for it. onCreate reads the order and sku ids from the intent and binds the views. getData then
 * posts those ids with the stored guid and token; on an OK reply, setData fills the screen and the
 * picker and submit buttons are rewired to use that reply. setPopSetting opens a bottom popup over
 * the merchant's goods, and its confirm button copies the checked items into
 * signUpSkuDtos_tankuang and their ids into list1. getData_tijiaoBaoming posts list1 as
 * linkSkuIds, so a submit sends only what was last confirmed in the popup.
 */
package com.example.perfect_app.eroll;

import android.app.ProgressDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.BaomingGoodsListAdapter;
import com.example.perfect_app.adapter.BaomingGridAdapter;
import com.example.perfect_app.adapter.SupplierGoodsListAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.ForRegistrationBean;
import com.example.perfect_app.bean.SignUpDetailResponse;
import com.example.perfect_app.for_adapter.RescindeAdapter;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.GridViewForScrollView;
import com.example.perfect_app.widget.NoScrollListview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupplierBaomingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance of this activity; each call to setPopSetting
     * replaces it with a new window, and the popup's buttons dismiss whichever window it holds
     * when they are clicked.
     */
    public static PopupWindow popupWindow;
    private ImageView iv_one,iv_two,iv_three,iv_four;
    private NoScrollListview list;

    /**
     * Read from the intent in onCreate and sent unchanged in both the detail and sign-up requests;
     * null if the caller did not supply the extra.
     */
    public String sourcingOrderId;
    public String sourcingSkuId;

    /**
     * Created on the first request and reused afterwards, so both calls go through one queue.
     */
    private RequestQueue nRequest;
    /**
     * Holds only the most recent request; each call to getData or getData_tijiaoBaoming overwrites
     * it before queuing.
     */
    private StringRequest nString;
    private TextView tv_title,tv_right;
    private TextView tv_goods_name,tv_shangpin_topic,tv_arrttbu,tv_account_number,tv_money,tv_adress,tv_content;
    private TextView tv_adress_xiangxi,tv_shuliang;
    private LinearLayout ll_imgs,ll_null,ll_zhanshi;
    private RelativeLayout rl_zhanshi;
    private List<ForRegistrationBean.RespBody.SourcingOrderDto> querySourcingEntries;
    private GridViewForScrollView gv_grid;
    private BaomingGoodsListAdapter baomingGoodsListAdapter;
    private RescindeAdapter rescindeAdapter;
    private int totalPage;
    private TextView tv_quxiao;
    private TextView tv_queding;
    /**
     * Goods confirmed in the popup and shown in the on-screen list; starts empty and is replaced,
     * never appended to, on each confirm.
     */
    private List<SignUpDetailResponse.RespBody.SignUpSkuDto> signUpSkuDtos_tankuang=new ArrayList<>();
    /**
     * Ids of the confirmed goods, in the same order as signUpSkuDtos_tankuang, posted as
     * linkSkuIds; stays empty until the first confirm, so a submit before that sends an empty
     * list.
     */
    private List<String> list1=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoming);
        // getStringExtra gives null for a missing extra, and that null is still put into the
        // request JSON.
        sourcingOrderId = getIntent().getStringExtra("sourcingOrderId");
        sourcingSkuId = getIntent().getStringExtra("sourcingSkuId");
        // Views must be bound before getData, because its reply handler writes to them and
        // replaces their listeners.
        bindViews();
        getData();
    }
    private TextView tv_choose_good;
    private void bindViews() {
        ImageView iv_left=(ImageView)this.findViewById(R.id.iv_left);
        tv_title=(TextView)this.findViewById(R.id.tv_title);
        tv_right=(TextView)this.findViewById(R.id.tv_right);
        iv_left.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        tv_right.setTextColor(getResources().getColor(R.color.blue));
        tv_title.setText("供应商品报名");
        tv_goods_name=(TextView)this.findViewById(R.id.tv_goods_name);
        tv_shangpin_topic=(TextView)this.findViewById(R.id.tv_shangpin_topic);
        gv_grid=(GridViewForScrollView) this.findViewById(R.id.gv_grid);
        tv_arrttbu=(TextView)this.findViewById(R.id.tv_arrttbu);
        tv_adress_xiangxi=(TextView)this.findViewById(R.id.tv_adress_xiangxi);
        tv_account_number=(TextView)this.findViewById(R.id.tv_account_number);
        tv_money=(TextView)this.findViewById(R.id.tv_money);
        tv_adress=(TextView)this.findViewById(R.id.tv_adress);
        tv_content=(TextView)this.findViewById(R.id.tv_content);
        iv_one=(ImageView)this.findViewById(R.id.iv_one);
        iv_two=(ImageView)this.findViewById(R.id.iv_two);
        iv_three=(ImageView)this.findViewById(R.id.iv_three);
        iv_four=(ImageView)this.findViewById(R.id.iv_four);

        tv_choose_good=(TextView)this.findViewById(R.id.tv_choose_good);
        ll_imgs=(LinearLayout)this.findViewById(R.id.ll_imgs);
        ll_null=(LinearLayout)this.findViewById(R.id.ll_null);
        ll_zhanshi=(LinearLayout)this.findViewById(R.id.ll_zhanshi);
        tv_quxiao=(TextView)this.findViewById(R.id.tv_quxiao);
        tv_queding=(TextView)this.findViewById(R.id.tv_queding);
        tv_shuliang=(TextView)this.findViewById(R.id.tv_shuliang);
        list=(NoScrollListview)this.findViewById(R.id.listView);
        rl_zhanshi=(RelativeLayout)this.findViewById(R.id.rl_zhanshi);

        // These use the activity as listener only until an OK detail reply, when getData replaces
        // the listeners on tv_queding, tv_quxiao and tv_choose_good; ll_imgs keeps this one.
        tv_queding.setOnClickListener(this);
        tv_quxiao.setOnClickListener(this);

        ll_imgs.setOnClickListener(this);
        tv_choose_good.setOnClickListener(this);

    }

    /** 点击事件的处理 */
    @Override
    public void widgetClick(View v) {
        // Only the back icon is handled; every other id, including those registered in bindViews,
        // falls through with no action.
        switch(v.getId()){
            case R.id.iv_left:
                finish();
                break;

        }
    }
    /**
     * Builds a new popup on each call; the same list objects from the loaded reply are passed
     * every time, so their isCheck flags carry over between openings. A null list leaves the
     * popup's ListView without an adapter.
     */
    private void setPopSetting(final List<SignUpDetailResponse.RespBody.SignUpSkuDto> sign) {
        View view = View.inflate(this, R.layout.list_botom, null);
        ListView listView=(ListView)view.findViewById(R.id.listView);
        if(sign !=null){
            SupplierGoodsListAdapter supplierGoodsListAdapter = new SupplierGoodsListAdapter(this,sign);
            listView.setAdapter(supplierGoodsListAdapter);
        }
        TextView tv_quxiao=(TextView) view.findViewById(R.id.tv_quxiao);//取消
        TextView tv_queding=(TextView) view.findViewById(R.id.tv_queding);//确定

        // Width fills the parent and height is fixed at 1050 pixels whatever the screen size.
        popupWindow = new PopupWindow(view, LinearLayout.LayoutParams.FILL_PARENT, 1050);
        // 激活pop窗口
        popupWindow.setFocusable(true);
        // Focusable plus outside-touchable lets a tap outside or the back key close it, which also
        // runs the dismiss listener that restores brightness.
        popupWindow.setOutsideTouchable(true);

        ColorDrawable dw = new ColorDrawable(0x00000000); // 实例化一个ColorDrawable颜色为透明
        // A background drawable is set, even a transparent one, because on older Android versions
        // PopupWindow only dismisses on an outside touch when it has one.
        popupWindow.setBackgroundDrawable(dw);

        popupWindow.showAtLocation(view, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);

        // popupWindow显示时背景变暗
        backgroundAlpha(0.5f);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        // Every way of closing the popup (cancel, confirm, outside touch or back) ends here, so
        // the window alpha returns to 1 however it closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the earlier selection untouched, since list1 and signUpSkuDtos_tankuang
                // are only replaced on confirm.
                popupWindow.dismiss();
            }
        });
        //listview 加入数据
        tv_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects into fresh lists first so the stored selection is replaced only when at
                // least one item is checked. Example: with three goods where the first and third
                // are checked, the lists get those two items and ids, and tv_shuliang shows 2.
                List<SignUpDetailResponse.RespBody.SignUpSkuDto> signUpSkuDtos_tankuang_l=new ArrayList<>();
                List<String> list1_l=new ArrayList<>();
                boolean has=false;
                for(int i=0;sign!=null&&i<sign.size();i++){
                    if(sign.get(i).isCheck == true){
                        has=true;
                        signUpSkuDtos_tankuang_l.add(sign.get(i));
                        list1_l.add(sign.get(i).id);
                    }
                }
                // With nothing checked the popup stays open and the earlier selection is kept.
                if(has==false){
                    showToast("请选择商品！");
                }
                else {
                    list1=list1_l;
                    signUpSkuDtos_tankuang=signUpSkuDtos_tankuang_l;
                    // Swaps the empty placeholder for the summary block and builds a new adapter
                    // on the new list rather than updating the old one.
                    rl_zhanshi.setVisibility(View.VISIBLE);
                    ll_zhanshi.setVisibility(View.VISIBLE);
                    ll_null.setVisibility(View.GONE);
                    tv_shuliang.setText(signUpSkuDtos_tankuang.size()+"");
                    baomingGoodsListAdapter = new BaomingGoodsListAdapter(SupplierBaomingActivity.this,signUpSkuDtos_tankuang);
                    list.setAdapter(baomingGoodsListAdapter);
                    popupWindow.dismiss();
                }

            }
        });
    }
    /**
     * 设置pop窗口背景透明度（0.0~1.0）
     *
     * @param bgAlpha
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, so 0.5 dims everything behind the popup
        // and 1 restores it; FLAG_DIM_BEHIND is added on each call and never cleared here.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;//值越小背景越暗
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(lp);

    }
    /** 商品详情*/
    public void getData() {

        // The request JSON carries the session guid and token from sp, empty strings if absent,
        // plus the two ids from the intent.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid",""));
        jsonObject.put("token", sp.getString("token",""));
        jsonObject.put("sourcingOrderId",sourcingOrderId);
        jsonObject.put("sourcingSkuId",sourcingSkuId);
        // Final so the anonymous request methods below can read it.
        final String json = jsonObject.toString();
        if (nRequest == null) nRequest = Volley.newRequestQueue(this);
        // 获取中ProgressDialog
        final ProgressDialog dialog = new ProgressDialog(this);
        // 设置显示标题
        dialog.setTitle("获取中...");
        // 设置显示信息
        dialog.setMessage("请稍后...");
        // 设置是否能够用户手动取消
        dialog.setCancelable(false);
        // 让ProgressBar显示
        dialog.show();
        // 发送http访问
        nString = new StringRequest(com.android.volley.Request.Method.POST,
                "http://www.shop-api.example:8071/sourcing/app/merchantSkuList.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The dialog is dismissed first in both the success and error listeners,
                        // so the non-cancelable dialog cannot stay on screen after a reply.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG", "寻源商品详情返回的json===>>>>" + s);
                        try {

                            // A parse error or a missing respHead or respBody throws here or below
                            // and lands in the catch, which shows a generic failure toast.
                            final SignUpDetailResponse sign = JSONObject.parseObject(s,SignUpDetailResponse.class);
                            // On OK the screen is filled and three listeners are replaced with
                            // closures over this reply, so later picks and submits use its
                            // merchantSkuList and isJicai.
                            if ("OK".equals(sign.respHead.respCode)) {
                                setData(sign);
                                tv_choose_good.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setPopSetting(sign.respBody.merchantSkuList);
                                    }
                                });
                                // After loading, tv_quxiao opens the same picker as
                                // tv_choose_good.
                                tv_quxiao.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        setPopSetting(sign.respBody.merchantSkuList);
                                    }
                                });
                                tv_queding.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // isJicai comes from the loaded sku and is passed
                                        // unchanged to the sign-up request.
                                        getData_tijiaoBaoming(sign.respBody.sourcingOrderSku.isJicai);
                                    }
                                });
                            }
                            else {
                                // A non-OK reply shows the server's respShow text, and the
                                // listeners stay as bound in bindViews.
                                Toast.makeText(SupplierBaomingActivity.this, sign.respHead.respShow, Toast.LENGTH_SHORT).show();
                            }
                        }  catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(SupplierBaomingActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Network or timeout failures only show a toast; nothing is retried beyond the
                // retry policy, and the detail fields stay unfilled.
                Toast.makeText(SupplierBaomingActivity.this, "网络连接异常",Toast.LENGTH_SHORT).show();
            }

        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // Sends the JSON text itself as the body, encoded with the platform default
                // charset, instead of a form-encoded data field.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // Volley's policy: the first attempt times out after 10000 ms and one retry is allowed;
        // with multiplier 1.0 the retry's timeout grows to 10000 + 10000 * 1.0 = 20000 ms.
        nString.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        // Adding to the queue starts the request asynchronously; Volley delivers the listeners on
        // the main thread, so they may touch views.
        nRequest.add(nString);
    }
    /** 报名*/
    public void getData_tijiaoBaoming(String isJicai) {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid",""));
        jsonObject.put("token", sp.getString("token",""));
        jsonObject.put("sourcingOrderId",sourcingOrderId);
        jsonObject.put("sourcingSkuId",sourcingSkuId);
        jsonObject.put("isJicai",isJicai);
        // list1 from the last confirm in the popup, serialized as a JSON array of ids.
        jsonObject.put("linkSkuIds",list1);
        final String json = jsonObject.toString();
        if (nRequest == null) nRequest = Volley.newRequestQueue(this);
        // 获取中ProgressDialog
        final ProgressDialog dialog = new ProgressDialog(this);
        // 设置显示标题
        dialog.setTitle("获取中...");
        // 设置显示信息
        dialog.setMessage("请稍后...");
        // 设置是否能够用户手动取消
        dialog.setCancelable(false);
        // 让ProgressBar显示
        dialog.show();
        // 发送http访问
        nString = new StringRequest(com.android.volley.Request.Method.POST,
                "http://www.shop-api.example:8071/sourcing/app/merchantSignUp.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG", "寻源商品详情返回的json===>>>>" + s);
                        try {
                            GetSmsNumberResult sign = JSONObject.parseObject(s,GetSmsNumberResult.class);
                            // An OK code can still mean no sign-up happened: when respDebug is
                            // that exact message, only respShow is shown and the screen stays
                            // open.
                            if ("OK".equals(sign.respHead.respCode)) {

                                if("当前供应商已供应过当前商品，无需报名".equals(sign.respHead.respDebug)) {
                                    showToast(sign.respHead.respShow);
                                }else {
                                    // finish only schedules closing, so setting Constant.for_state
                                    // to 1 and the toast below still run in this call.
                                    finish();
                                    Constant.for_state=1;
                                    Toast.makeText(SupplierBaomingActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                Toast.makeText(SupplierBaomingActivity.this, sign.respHead.respShow, Toast.LENGTH_SHORT).show();
                            }
                        }  catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(SupplierBaomingActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(SupplierBaomingActivity.this, "网络连接异常",Toast.LENGTH_SHORT).show();
            }

        }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // Same timeout and retry settings as getData.
        nString.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                10000,
                1,
                1.0f));
        nRequest.add(nString);
    }
    /**
     * Expects respBody, sourcingOrderSku and address all to be present; a missing one throws into
     * getData's catch, after the fields set so far are already shown.
     */
    private void setData(SignUpDetailResponse sign) {

        tv_goods_name.setText(sign.respBody.sourcingOrderSku.skuName);
        tv_shangpin_topic.setText(sign.respBody.sourcingOrderSku.managementCategoryName);
        tv_arrttbu.setText(sign.respBody.sourcingOrderSku.specification);
        tv_account_number.setText(sign.respBody.sourcingOrderSku.sourcingNumber);
        // The budget is turned into a string and divided by 100 to two decimals through
        // Arith.div_two; for example 123456 becomes 1234.56 and is shown as ¥ 1234.56.
        String price1 = Arith.div_two("" + sign.respBody.sourcingOrderSku.sourcingBudget, "100", 2);
        tv_money.setText("¥ " + price1);
        // The three address parts are joined with single spaces; through string concatenation a
        // null part appears as the text null.
        tv_adress.setText(sign.respBody.address.provinceAbbName+" "+sign.respBody.address.cityAbbName+" "+sign.respBody.address.districtAbbName);
        tv_adress_xiangxi.setText(sign.respBody.address.address);
        tv_content.setText(sign.respBody.sourcingOrderSku.describe);

        // uploadFile is a comma-separated list, split into one grid entry per piece; for example
        // a,b gives two entries, and a null value leaves the grid without an adapter.
        if(sign.respBody.sourcingOrderSku.uploadFile != null){
            String[] s = sign.respBody.sourcingOrderSku.uploadFile.split(",");
            BaomingGridAdapter baomingGridAdapter=new BaomingGridAdapter(this,s);
            gv_grid.setAdapter(baomingGridAdapter);
        }
    }
}
