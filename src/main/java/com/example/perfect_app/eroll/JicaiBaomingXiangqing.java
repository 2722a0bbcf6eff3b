/*
 * Shows the detail of one sign-up for a sourcing order and lets the user cancel or delete it.
 * onCreate reads the order, SKU and sign-up ids from the launching Intent, binds the views, then
 * getData posts them with the stored guid and token to the detail endpoint. When the reply's
 * respCode is "OK", setData fills the requested-goods block, the offered-goods preview and the
 * merchant block. It also decides what the bottom button does from isSuccess, isFinish and the
 * isCancel extra. That button calls getCanle_Baoming or getDetet_Baoming, which post the sign-up
 * id and, on success, close the screen and set Constant.shouldRefresh; all three requests share
 * one lazily created Volley queue and show a non-cancelable progress dialog until their callback
 * runs.
 */
package com.example.perfect_app.eroll;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.ForRegistrationBean;
import com.example.perfect_app.bean.JicaiBean;
import com.example.perfect_app.bean.SignUpDetailResponse;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.GridViewForScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 寻源的报名详情
 */

public class JicaiBaomingXiangqing extends BaseActivity implements View.OnClickListener {

    /**
     * Created on first use by whichever request method runs first and reused by the other two, so
     * the activity holds a single queue.
     */
    private RequestQueue nRequest;
    /**
     * Holds only the most recently built request; each of the three request methods overwrites it
     * before enqueueing.
     */
    private StringRequest nString;
    private TextView tv_goods_name;
    private TextView tv_shangpin_topic;
    private GridViewForScrollView gv_grid;
    private TextView tv_arrttbu;
    private TextView tv_account_number;
    private TextView tv_money;
    private TextView tv_adress;
    private TextView tv_content;
    private TextView tv_adress_xiang;
    private LinearLayout ll_imgs;
    private ImageView iv_one;
    private ImageView iv_two;
    private ImageView iv_three;
    private ImageView iv_four;
    private RelativeLayout rl_zhanshi;
    private TextView tv_jicai;
    private ImageView tv_shuliang;
    private TextView tv_name;
    private RelativeLayout rl_liulan_goods;
    private ImageView iv_photo_liulan;
    private TextView tv_name_liulan;
    private TextView tv_shuxing_liulan;
    private TextView tv_price;
    private TextView tv_qiyemingcheng;
    private TextView tv_gongyingjiage;
    private TextView tv_kucunshuliang;
    private TextView tv_yujingkucun;
    private TextView yunfeimianfou;
    private List<ForRegistrationBean.RespBody.SourcingOrderDto> querySourcingEntries;
    private LinearLayout ll_level;
    private TextView et_province;
    private TextView et_county;
    private TextView et_village;
    private TextView tv_xiangxidizhi;
    /**
     * Read from the Intent in onCreate and sent by all three requests, unlike the sign-up id,
     * which cancel and delete receive as a parameter.
     */
    private String sourcingSkuId;
    /**
     * Sent only by getData; the cancel and delete requests do not include it.
     */
    private String sourcingOrderId;
    /**
     * Intent value used only by getData; the cancel and delete buttons send the signUpId returned
     * in the detail reply instead.
     */
    private String signUpId;
    private TextView tv_queding;
    private TextView tv_title;
    private TextView tv_right;
    /**
     * Intent extra compared only with "Y" in setData, where "Y" forces the delete button whatever
     * the server's isSuccess says.
     */
    private String isCancel;
    private LinearLayout ll_yunfeimoban;
    /**
     * Shows the freight template text, which setData fills only when transBy is not "Y".
     */
    private TextView id_bottom_ly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jicaibaoming_xiangqing);
        // The extras must be read before getData, since it copies these fields into the request
        // JSON; an absent extra leaves its field null.
        sourcingOrderId = getIntent().getStringExtra("sourcingOrderId");
        signUpId = getIntent().getStringExtra("signUpId");
        sourcingSkuId = getIntent().getStringExtra("sourcingSkuId");
        isCancel = getIntent().getStringExtra("isCancel");
        // Views are bound before the request goes out so that setData, run later from the response
        // callback, writes into already-bound fields.
        bindViews();
        getData();
    }

    /**
     * Only caches view references and wires clicks; several TextViews get the activity as
     * listener, but widgetClick acts only on the back arrow.
     */
    private void bindViews() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("报名详情");
//      商品信息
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
        ll_yunfeimoban = (LinearLayout) findViewById(R.id.ll_yunfeimoban);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        iv_three = (ImageView) findViewById(R.id.iv_three);
        iv_four = (ImageView) findViewById(R.id.iv_four);
        rl_zhanshi = (RelativeLayout) findViewById(R.id.rl_zhanshi);
        tv_jicai = (TextView) findViewById(R.id.tv_jicai);
        tv_shuliang = (ImageView) findViewById(R.id.tv_shuliang);
        tv_name = (TextView) findViewById(R.id.tv_name);
//      预览商品
        rl_liulan_goods = (RelativeLayout) findViewById(R.id.rl_liulan_goods);
        iv_photo_liulan = (ImageView) findViewById(R.id.iv_photo_liulan);
        tv_name_liulan = (TextView) findViewById(R.id.tv_name_liulan);
        tv_shuxing_liulan = (TextView) findViewById(R.id.tv_shuxing_liulan);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_qiyemingcheng = (TextView) findViewById(R.id.tv_qiyemingcheng);
        tv_gongyingjiage = (TextView) findViewById(R.id.tv_gongyingjiage);
        tv_kucunshuliang = (TextView) findViewById(R.id.tv_kucunshuliang);
        tv_yujingkucun = (TextView) findViewById(R.id.tv_yujingkucun);
        yunfeimianfou = (TextView) findViewById(R.id.yunfeimianfou);

        ll_level = (LinearLayout) findViewById(R.id.ll_level);
        et_province = (TextView) findViewById(R.id.et_province);
        et_county = (TextView) findViewById(R.id.et_county);
        et_village = (TextView) findViewById(R.id.et_village);
        tv_xiangxidizhi = (TextView) findViewById(R.id.tv_xiangxidizhi);
        id_bottom_ly = (TextView) findViewById(R.id.id_bottom_ly);
        tv_queding = (TextView) findViewById(R.id.tv_queding);

        iv_left.setOnClickListener(this);
        yunfeimianfou.setOnClickListener(this);
        et_province.setOnClickListener(this);
        et_village.setOnClickListener(this);
        et_county.setOnClickListener(this);
        id_bottom_ly.setOnClickListener(this);
        // This activity-level listener on tv_queding is replaced in setData once the detail
        // arrives, so until then a tap goes to widgetClick.
        tv_queding.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        // Only the back arrow has an action; taps on the other views wired in bindViews reach
        // default and do nothing.
        switch (v.getId()) {
            case R.id.iv_left:
// 关闭
                finish();
                break;
            default:

                break;
        }
    }

    /**
     * 寻源商品详情请求
     */
    public void getData() {
        // The payload combines the guid and token stored in the shared preferences sp, empty
        // strings when absent, with the three ids from the Intent.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        jsonObject.put("sourcingOrderId", sourcingOrderId);
        jsonObject.put("sourcingSkuId", sourcingSkuId);
        jsonObject.put("signUpId", signUpId);
        // The body string is fixed here, before the token is removed for logging, so the request
        // keeps the token and only the logged copy loses it.
        final String json = jsonObject.toString();
        // 日志中不输出token
        final JSONObject logObject = new JSONObject(jsonObject);
        logObject.remove("token");
        LogUtil.e("TAG", "寻源商品详情请求的json===>>>>" + logObject);
        // The first request in this activity builds the queue; later cancel or delete calls reuse
        // it.
        if (nRequest == null) nRequest = Volley.newRequestQueue(this);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        // Not cancelable, so Back cannot dismiss it; only the success or error callback closes it,
        // which blocks repeat taps while the request runs.
        dialog.setCancelable(false);
        dialog.show();
        nString = new StringRequest(Request.Method.POST, "http://www.mall.example:8071/sourcing/app/jicaiSignUpDetail.json",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // Volley delivers callbacks on the main thread, so the dialog and toasts
                        // are touched here directly.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG", "寻源商品详情返回的json===>>>>" + response);
                        try {
                            // A reply that is not valid JSON, lacks respHead, or makes setData hit
                            // a missing field throws inside this try and ends in the generic
                            // failure toast.
                            JicaiBean sign = JSONObject.parseObject(response, JicaiBean.class);
                            // Only the exact code "OK" counts as success; any other code shows the
                            // server's respShow text.
                            if ("OK".equals(sign.respHead.respCode)) {
                                setData(sign);
                            } else {
                                Toast.makeText(JicaiBaomingXiangqing.this, sign.respHead.respShow, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(JicaiBaomingXiangqing.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Reached for timeouts once the retry policy gives up, and for connection and HTTP
                // errors alike.
                Toast.makeText(JicaiBaomingXiangqing.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                LogUtil.e("TAG", "请求的json===>>>>" + logObject);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The body is raw JSON text rather than form fields, and these headers describe it
                // that way.
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type",
                        "application/json");
                return headers;
            }

            public byte[] getBody() throws AuthFailureError {
                // getBytes uses the platform default charset, which on Android is UTF-8, matching
                // the Charset header.
                return json == null ? super.getBody() : json.getBytes();
            }
        };

        // Timeout 10,000 ms, one retry, backoff multiplier 1.0; Volley grows the timeout by
        // timeout times multiplier, so the retry waits 20 s and an unreachable server fails after
        // about 30 s.
        nString.setRetryPolicy(new DefaultRetryPolicy(10000,
                1, 1.0f));
        nRequest.add(nString);

    }

    /**
     * 展示数据
     */
    private void setData(final JicaiBean sign) {
//      商品信息
        tv_goods_name.setText(sign.respBody.sourcingOrderSku.skuName);
        // Requested goods come from sourcingOrderSku and the delivery address block of the reply.
        tv_shangpin_topic.setText(sign.respBody.sourcingOrderSku.managementCategoryName);
        tv_arrttbu.setText(sign.respBody.sourcingOrderSku.specification);
        // Concatenating with "" forces a string; setText with an int argument would instead be
        // treated as a string resource id.
        tv_account_number.setText("" + sign.respBody.sourcingOrderSku.sourcingNumber);
        // div_two is handed the budget as text, the divisor "100" and scale 2, so a budget of
        // 12345 divided to two places reads ¥ 123.45.
        String price1 = Arith.div_two("" + sign.respBody.sourcingOrderSku.sourcingBudget, "100", 2);
        tv_money.setText("¥ " + price1);
        tv_adress.setText(sign.respBody.address.provinceAbbName + " " + sign.respBody.address.cityAbbName + " " + sign.respBody.address.districtAbbName);
        tv_adress_xiang.setText(sign.respBody.address.address);
        tv_content.setText(sign.respBody.sourcingOrderSku.describe);

//        预览商品
        tv_name.setText(sign.respBody.jicaiDto.skuName);
        tv_name_liulan.setText("【编号】 " + sign.respBody.jicaiDto.skuNum);
        tv_shuxing_liulan.setText(sign.respBody.jicaiDto.specification);
        tv_price.setText(sign.respBody.jicaiDto.managementCategoryName);
        // The image is requested only when a file name is present; the name is appended to the
        // image base path and ImageLoader fills iv_photo_liulan asynchronously.
        if (sign.respBody.jicaiDto.image != null) {
            ImageLoader.getInstance().displayImage("http://www.mall.example/img1/" + sign.respBody.jicaiDto.image, iv_photo_liulan);
        }
        // Merchant figures are turned into text with String.valueOf before display.
        tv_qiyemingcheng.setText(sign.respBody.jicaiMerchantMessage.dealerName);
        tv_yujingkucun.setText(String.valueOf(sign.respBody.jicaiMerchantMessage.stockWarnAmount));
        tv_kucunshuliang.setText(String.valueOf(sign.respBody.jicaiMerchantMessage.stockAmount));
        tv_gongyingjiage.setText(String.valueOf(sign.respBody.jicaiMerchantMessage.supplyPrice));

        // The merchant address is split over three fields for province, city and district, with
        // the street address below.
        et_province.setText(sign.respBody.jicaiMerchantMessage.merchantAddress.provinceAbbName);
        et_county.setText(sign.respBody.jicaiMerchantMessage.merchantAddress.cityAbbName);
        et_village.setText(sign.respBody.jicaiMerchantMessage.merchantAddress.districtAbbName);

        tv_xiangxidizhi.setText(sign.respBody.jicaiMerchantMessage.merchantAddress.address);
        // Only an exact "Y" means freight is free: the label reads 是 and the template row is
        // hidden; any other value, including null, shows 否 and fills the template text.
        if ("Y".equals(sign.respBody.jicaiMerchantMessage.transBy)) {
            yunfeimianfou.setText("是");
            ll_yunfeimoban.setVisibility(View.GONE);
        } else {
            yunfeimianfou.setText("否");
            ll_yunfeimoban.setVisibility(View.VISIBLE);
            id_bottom_ly.setText(sign.respBody.jicaiMerchantMessage.transTemp);
        }

        // uploadFile is a comma-separated list, so "a.jpg,b.jpg" gives two grid cells; an empty
        // string still yields one empty entry, and null leaves the grid without an adapter.
        if (sign.respBody.sourcingOrderSku.uploadFile != null) {
            String[] s = sign.respBody.sourcingOrderSku.uploadFile.split(",");
            BaomingGridAdapter baomingGridAdapter = new BaomingGridAdapter(this, s);
            gv_grid.setAdapter(baomingGridAdapter);
        }
        // Any settled result or a "Y" isCancel offers deletion; for example isSuccess null,
        // isCancel "N" and isFinish "N" fall through to the cancel button, while isFinish "Y"
        // there hides the button.
        if ("N".equals(sign.respBody.isSuccess) || "Y".equals(sign.respBody.isSuccess) || "Y".equals(isCancel)) {
            tv_queding.setText("删除报名");
            // Replaces the listener from bindViews; because sign is final, the click sends the
            // signUpId from this reply.
            tv_queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDetet_Baoming(sign.respBody.signUpId);
                }
            });
        } else {
            // Reached only while the sign-up is unsettled and not cancelled.
            if ("Y".equals(sign.respBody.isFinish)) {
                tv_queding.setVisibility(View.GONE);
            } else {
                tv_queding.setVisibility(View.VISIBLE);
                tv_queding.setText("撤销报名");
                // Same replacement as the delete branch, but routed to the cancel request.
                tv_queding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getCanle_Baoming(sign.respBody.signUpId);
                    }
                });
            }

        }

    }

    /**
     * 撤销报名
     */
    private void getCanle_Baoming(String signUpId) {
        // Same request shape as getData, but the body carries only the credentials, the Intent's
        // sourcingSkuId and the signUpId passed in from the reply.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        jsonObject.put("sourcingSkuId", sourcingSkuId);
        jsonObject.put("signUpId", signUpId);
        final String json = jsonObject.toString();
        // 日志中不输出token
        final JSONObject logObject = new JSONObject(jsonObject);
        logObject.remove("token");
        LogUtil.e("TAG", "寻源商品详情请求的json===>>>>" + logObject);
        // Normally already created by getData, whose request had to succeed for this button to be
        // wired.
        if (nRequest == null) nRequest = Volley.newRequestQueue(this);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        // Posts to the cancel endpoint; the reply is read only for its respHead.
        nString = new StringRequest(Request.Method.POST, "http://www.mall.example:8071/sourcing/app/cancelSignUp.json",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG", "寻源商品详情返回的json===>>>>" + response);
                        try {
                            // Only respHead is read from the parsed reply; a malformed body falls
                            // to the catch below.
                            SignUpDetailResponse sign = JSONObject.parseObject(response, SignUpDetailResponse.class);
                            if ("OK".equals(sign.respHead.respCode)) {
                                // finish() only schedules the close, so the flag and toast below
                                // still run as the screen leaves.
                                finish();
                                // Shared static flag that this class only sets; it is raised
                                // solely after a successful cancel or delete.
                                Constant.shouldRefresh = true;
                                Toast.makeText(JicaiBaomingXiangqing.this, "已撤销！", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(JicaiBaomingXiangqing.this, sign.respHead.respShow, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(JicaiBaomingXiangqing.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(JicaiBaomingXiangqing.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                LogUtil.e("TAG", "请求的json===>>>>" + logObject);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type",
                        "application/json");
                return headers;
            }

            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };

        // Same 10 s timeout with one retry as the detail request.
        nString.setRetryPolicy(new DefaultRetryPolicy(10000,
                1, 1.0f));
        nRequest.add(nString);

    }

    /**
     * 删除报名
     */
    private void getDetet_Baoming(String signUpId) {
        // Identical to the cancel flow except for endpoint and success toast, so changes to the
        // shared request shape must be made in all three methods.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        jsonObject.put("sourcingSkuId", sourcingSkuId);
        jsonObject.put("signUpId", signUpId);
        final String json = jsonObject.toString();
        // 日志中不输出token
        final JSONObject logObject = new JSONObject(jsonObject);
        logObject.remove("token");
        LogUtil.e("TAG", "寻源商品详情请求的json===>>>>" + logObject);
        // Reuses the queue from getData when it exists.
        if (nRequest == null) nRequest = Volley.newRequestQueue(this);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        // Posts to the delete endpoint with the same body as the cancel request.
        nString = new StringRequest(Request.Method.POST, "http://www.mall.example:8071/sourcing/app/deleteSignUp.json",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG", "寻源商品详情返回的json===>>>>" + response);
                        try {
                            SignUpDetailResponse sign = JSONObject.parseObject(response, SignUpDetailResponse.class);
                            // On "OK" the screen closes and the refresh flag is raised exactly as
                            // after a cancel.
                            if ("OK".equals(sign.respHead.respCode)) {
                                finish();
                                Constant.shouldRefresh = true;
                                Toast.makeText(JicaiBaomingXiangqing.this, "已删除", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(JicaiBaomingXiangqing.this, sign.respHead.respShow, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(JicaiBaomingXiangqing.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(JicaiBaomingXiangqing.this, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                LogUtil.e("TAG", "请求的json===>>>>" + logObject);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type",
                        "application/json");
                return headers;
            }

            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };

        // Same retry policy as the other two requests: one retry after a 10 s timeout.
        nString.setRetryPolicy(new DefaultRetryPolicy(10000,
                1, 1.0f));
        nRequest.add(nString);

    }
}
