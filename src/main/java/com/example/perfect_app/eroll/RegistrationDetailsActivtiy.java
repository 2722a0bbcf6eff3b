/*
 * Shows the details of one sign-up record and lets the user cancel or delete it. onCreate reads
 * the ids from the intent and binds the views, then getData posts them to the detail endpoint;
 * setData fills the screen from the parsed SignUpDetailResponse and picks what the bottom button
 * does. getData, getCanle_Baoming and getDetet_Baoming share the nRequest queue and the nString
 * field. Each shows a progress dialog that cannot be cancelled and is closed in both the success
 * and the error callback. In all three, respHead.respCode equal to "OK" means success; any other
 * code shows respShow in a toast.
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
import com.example.perfect_app.adapter.BaomingGoodsListAdapter;
import com.example.perfect_app.adapter.BaomingGridAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.SignUpDetailResponse;
import com.example.perfect_app.for_adapter.RescindeAdapter;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.GridViewForScrollView;
import com.example.perfect_app.widget.NoScrollListview;

import java.util.HashMap;
import java.util.Map;

/**
 * Only iv_left is handled in widgetClick. The bottom button's real action comes from the listener
 * that setData installs once the detail response arrives.
 */
public class RegistrationDetailsActivtiy extends BaseActivity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_right;
    private GridViewForScrollView gv_grid;
    private TextView tv_goods_name;
    private TextView tv_arrttbu;
    private TextView tv_account_number;
    private TextView tv_adress_xiangxi;
    private TextView tv_money;
    private TextView tv_adress;
    private TextView tv_content;
    private LinearLayout ll_imgs;
    private ImageView iv_one;
    private ImageView iv_two;
    private ImageView iv_three;
    private ImageView iv_four;
    private RelativeLayout rl_zhanshi;
    private RelativeLayout rl_rl;
    private TextView tv_shangpin_topic;
    /**
     * Created lazily by the first request method that runs and reused by every later request from
     * this screen.
     */
    private RequestQueue nRequest;
    /**
     * Holds only the most recently built request, because each request method overwrites it.
     */
    private StringRequest nString;
    private String sourcingOrderId;
    /**
     * Sent with the detail request and also with the cancel and delete requests.
     */
    private String sourcingSkuId;
    private TextView tv_shuliang;
    private TextView tv_baoming;
    private TextView tv_jieguo;
    private NoScrollListview listView;
    private RescindeAdapter rescindeAdapter;
    private TextView tv_queding;
    /**
     * Used only for the detail request; cancel and delete send the signUpId taken from the
     * response instead.
     */
    private String signUpId;
    private String isJicai;
    /**
     * When this is "Y", setData offers deletion even if the result flag isSuccess is neither "Y"
     * nor "N".
     */
    private String isCancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registretion_details);
        // getStringExtra returns null for a missing extra, and that null is put into the request
        // JSON as it is.
        sourcingOrderId = getIntent().getStringExtra("sourcingOrderId");
        isJicai = getIntent().getStringExtra("isJicai");
        signUpId = getIntent().getStringExtra("signUpId");
        sourcingSkuId = getIntent().getStringExtra("sourcingSkuId");
        isCancel = getIntent().getStringExtra("isCancel");
        // bindViews must run first, because setData writes into the bound views when the response
        // arrives.
        bindViews();
        getData();
    }

    private void getData() {
        JSONObject jsonObject = new JSONObject();
        // guid and token come from the stored preferences and default to "" when absent.
        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        jsonObject.put("sourcingOrderId", sourcingOrderId);
        jsonObject.put("sourcingSkuId", sourcingSkuId);
        jsonObject.put("isJicai", isJicai);
        jsonObject.put("signUpId", signUpId);
        final String json = jsonObject.toString();
        if (nRequest == null) nRequest = Volley.newRequestQueue(this);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        // Back cannot dismiss the dialog, so only the success or error callback below closes it.
        dialog.setCancelable(false);
        dialog.show();
        nString = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/sourcing/app/signUpDetail.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The dialog is closed before parsing, so a parse failure still clears it.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG", "寻源商品详情返回的json===>>>>" + s);
                try {
                    // A missing respHead or respBody, or any exception thrown inside setData,
                    // lands in the catch below and shows the generic failure toast.
                    SignUpDetailResponse sign = JSONObject.parseObject(s, SignUpDetailResponse.class);
                    if ("OK".equals(sign.respHead.respCode)) {
                        setData(sign);
                    } else {
                        Toast.makeText(RegistrationDetailsActivtiy.this, sign.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(RegistrationDetailsActivtiy.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(RegistrationDetailsActivtiy.this, "网络连接异常", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley's default getBody form-encodes these params. The getBody override below
                // sends the raw JSON instead whenever json is non-null.
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                return param;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //添加请求头
                HashMap<String, String> map = new HashMap<>();
                map.put("Charset", "UTF-8");
                map.put("Content-Type", "application/json");
                return map;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // getBytes() without a charset uses the platform default, which is UTF-8 on
                // Android and matches the Charset header.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // 10000 ms timeout, one retry, backoff multiplier 1.0. Volley adds timeout × multiplier on
        // retry, so the first attempt waits 10000 ms and the retry waits 20000 ms.
        nString.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        nRequest.add(nString);
    }

    /**
     * Follows the same request pattern as getData, but calls the cancel endpoint and sends only
     * guid, token, sourcingSkuId and the given signUpId.
     */
    private void getCanle_Baoming(String signUpId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        jsonObject.put("sourcingSkuId", sourcingSkuId);
        jsonObject.put("signUpId", signUpId);
        final String json = jsonObject.toString();
        if (nRequest == null) nRequest = Volley.newRequestQueue(this);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        nString = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/sourcing/app/cancelSignUp.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG", "寻源商品详情返回的json===>>>>" + s);
                try {
                    // The reply is parsed as SignUpDetailResponse, but only respHead is read here.
                    SignUpDetailResponse sign = JSONObject.parseObject(s, SignUpDetailResponse.class);
                    if ("OK".equals(sign.respHead.respCode)) {
                        // finish() only schedules the close, so the flag and toast below still
                        // run. The toast appears over the screen being returned to.
                        finish();
                        // A shared static flag that marks data as changed after a successful
                        // cancel.
                        Constant.shouldRefresh = true;
                        Toast.makeText(RegistrationDetailsActivtiy.this, "已撤销！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RegistrationDetailsActivtiy.this, sign.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(RegistrationDetailsActivtiy.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(RegistrationDetailsActivtiy.this, "网络连接异常", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                return param;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //添加请求头
                HashMap<String, String> map = new HashMap<>();
                map.put("Charset", "UTF-8");
                map.put("Content-Type", "application/json");
                return map;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        nString.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        nRequest.add(nString);
    }

    /**
     * Same as getCanle_Baoming except for the delete endpoint and the success toast text.
     */
    private void getDetet_Baoming(String signUpId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        jsonObject.put("sourcingSkuId", sourcingSkuId);
        jsonObject.put("signUpId", signUpId);
        final String json = jsonObject.toString();
        if (nRequest == null) nRequest = Volley.newRequestQueue(this);
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        nString = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/sourcing/app/deleteSignUp.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG", "寻源商品详情返回的json===>>>>" + s);
                try {
                    SignUpDetailResponse sign = JSONObject.parseObject(s, SignUpDetailResponse.class);
                    if ("OK".equals(sign.respHead.respCode)) {
                        finish();
                        // Set on successful delete, exactly as after a cancel.
                        Constant.shouldRefresh = true;
                        Toast.makeText(RegistrationDetailsActivtiy.this, "已删除", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RegistrationDetailsActivtiy.this, sign.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(RegistrationDetailsActivtiy.this, "获取信息失败", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(RegistrationDetailsActivtiy.this, "网络连接异常", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                return param;

            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                //添加请求头
                HashMap<String, String> map = new HashMap<>();
                map.put("Charset", "UTF-8");
                map.put("Content-Type", "application/json");
                return map;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        nString.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        nRequest.add(nString);
    }

    /**
     * Runs on the main thread from the detail response listener. It reads several nested objects
     * of respBody without null checks, so a missing one throws, and the caller reports that as a
     * generic failure.
     */
    private void setData(final SignUpDetailResponse sign) {
        tv_goods_name.setText(sign.respBody.sourcingOrderSku.skuName);
        tv_shangpin_topic.setText(sign.respBody.sourcingOrderSku.managementCategoryName);
        tv_arrttbu.setText(sign.respBody.sourcingOrderSku.specification);
        tv_account_number.setText(sign.respBody.sourcingOrderSku.sourcingNumber);
        // sourcingBudget is turned into a string by concatenation, then passed with "100" and
        // scale 2 to Arith.div_two. The returned string is shown after the currency sign.
        String price1 = Arith.div_two(sign.respBody.sourcingOrderSku.sourcingBudget + "", "100", 2);
        tv_money.setText("¥ " + price1);

        // The province, city and district names are joined with single spaces. A null part is
        // rendered as the text "null".
        tv_adress.setText(sign.respBody.address.provinceAbbName + " " + sign.respBody.address.cityAbbName + " " + sign.respBody.address.districtAbbName);
        tv_adress_xiangxi.setText(sign.respBody.address.address);
        //商品描述
        tv_content.setText(sign.respBody.sourcingOrderSku.describe);
        //商品的图片
        if (sign.respBody.sourcingOrderSku.uploadFile != null) {
            // Splits on commas, so "a.jpg,b.jpg" gives two entries for the grid adapter. With a
            // null uploadFile the grid keeps no adapter.
            String[] uploadFiles = sign.respBody.sourcingOrderSku.uploadFile.split(",");
            BaomingGridAdapter baomingGridAdapter = new BaomingGridAdapter(RegistrationDetailsActivtiy.this, uploadFiles);
            gv_grid.setAdapter(baomingGridAdapter);
        }
        // The count shown is the size of signUpSkuList, which is the same list the adapter below
        // displays.
        tv_shuliang.setText(String.valueOf(sign.respBody.signUpSkuList.size()));
        BaomingGoodsListAdapter baomingGoodsListAdapter = new BaomingGoodsListAdapter(RegistrationDetailsActivtiy.this, sign.respBody.signUpSkuList);
        listView.setAdapter(baomingGoodsListAdapter);
        //最下面的报名结果和确定
        if ("N".equals(sign.respBody.isSuccess)) {
            tv_jieguo.setText("未生成订单");
        } else if ("Y".equals(sign.respBody.isSuccess)) {
            tv_jieguo.setText("已生成订单");
        } else {
            tv_jieguo.setText("");
        }

        // Delete is offered once a result exists ("N" or "Y") or when the intent said isCancel
        // "Y". Otherwise the button is hidden if isFinish is "Y", and offers cancel if not.
        // Example: isSuccess null, isCancel "N", isFinish "Y" hides the button.
        if ("N".equals(sign.respBody.isSuccess) || "Y".equals(sign.respBody.isSuccess)||"Y".equals(isCancel)) {
            tv_queding.setText("删除报名");
            // Replaces the activity-wide listener set in bindViews, so widgetClick no longer sees
            // taps on this button.
            tv_queding.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the signUpId from the response, not the intent extra.
                    getDetet_Baoming(sign.respBody.signUpId);
                }
            });
        } else {
            if ("Y".equals(sign.respBody.isFinish)) {
                tv_queding.setVisibility(View.GONE);
            } else {
                // Set to visible explicitly, so this branch never depends on the button's earlier
                // visibility.
                tv_queding.setVisibility(View.VISIBLE);
                tv_queding.setText("撤销报名");
                tv_queding.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getCanle_Baoming(sign.respBody.signUpId);
                    }
                });
            }
        }
    }

    /**
     * Must complete before any response is handled, because setData writes into these fields
     * directly.
     */
    private void bindViews() {
        // Kept local because it only needs a click listener.
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("报名详情");
        gv_grid = (GridViewForScrollView) findViewById(R.id.gv_grid);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_shangpin_topic = (TextView) findViewById(R.id.tv_shangpin_topic);
        tv_arrttbu = (TextView) findViewById(R.id.tv_arrttbu);
        tv_account_number = (TextView) findViewById(R.id.tv_account_number);
        tv_adress_xiangxi = (TextView) findViewById(R.id.tv_adress_xiangxi);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_adress = (TextView) findViewById(R.id.tv_adress);
        tv_content = (TextView) findViewById(R.id.tv_content);
        ll_imgs = (LinearLayout) findViewById(R.id.ll_imgs);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        iv_three = (ImageView) findViewById(R.id.iv_three);
        iv_four = (ImageView) findViewById(R.id.iv_four);
        rl_zhanshi = (RelativeLayout) findViewById(R.id.rl_zhanshi);
        rl_rl = (RelativeLayout) findViewById(R.id.rl_rl);
        tv_shuliang = (TextView) findViewById(R.id.tv_shuliang);
        tv_baoming = (TextView) findViewById(R.id.tv_baoming);
        tv_jieguo = (TextView) findViewById(R.id.tv_jieguo);
        listView = (NoScrollListview) findViewById(R.id.listView);
        tv_queding = (TextView) findViewById(R.id.tv_queding);
        iv_left.setOnClickListener(this);
        // This is a placeholder until setData installs the real handler. If the detail request
        // fails, the button keeps this listener, and widgetClick has no case for its id, so
        // tapping it does nothing.
        tv_queding.setOnClickListener(this);

    }

    @Override
    public void widgetClick(View v) {
        // Only the back arrow is handled, and it closes the screen without any request.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();

                break;

        }
    }
}
