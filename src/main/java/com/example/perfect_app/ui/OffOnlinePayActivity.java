/*
 * Shows the offline remittance details for a pending order, all taken from intent extras read in
 * onCreate: the remittance code, a masked mobile number, the amount and the package id. init fills
 * the views once, and the back arrow is the only click it handles. getInfo posts the output of
 * setRequest with Volley behind a progress dialog, and either callback dismisses that dialog.
 */
package com.example.perfect_app.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class OffOnlinePayActivity extends BaseActivity {

    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    private LinearLayout ll_no_net;
    private TextView tv_chongxinjiazai;
    private RelativeLayout rl_post, rl_company;
    private TextView tv_pay_id, tv_name, tv_customer_number, tv_code, tv_pay_method,
            tv_pay_money;
    private TextView tv_explain, tv_name_company, tv_account_number, tv_bank,
            tv_bank_number;
    private TextView tv_code_company, tv_phone_company;
    /**
     * Each value is read once in onCreate and is null when its extra is missing.
     */
    private String offlineRemitCode, mobil, amount, packageId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offonline_pay);
        offlineRemitCode = getIntent().getStringExtra("offlineRemitCode");
        mobil = getIntent().getStringExtra("mobil");
        amount = getIntent().getStringExtra("amount");
        packageId = getIntent().getStringExtra("packageId");
        init();
    }

    private void init() {
        rl_post = (RelativeLayout) findViewById(R.id.rl_post);
        tv_pay_id = (TextView) findViewById(R.id.tv_pay_id);
        tv_pay_method = (TextView) findViewById(R.id.tv_pay_method);
        tv_pay_money = (TextView) findViewById(R.id.tv_pay_money);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_customer_number = (TextView) findViewById(R.id.tv_customer_number);
        tv_code = (TextView) findViewById(R.id.tv_code);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("待付款订单支付");
        iv_left.setOnClickListener(this);
        ll_no_net = (LinearLayout) findViewById(R.id.ll_no_net);
        tv_chongxinjiazai = (TextView) findViewById(R.id.tv_chongxinjiazai);

        rl_company = (RelativeLayout) findViewById(R.id.rl_company);
        tv_explain = (TextView) findViewById(R.id.tv_explain);
        tv_name_company = (TextView) findViewById(R.id.tv_name_company);
        tv_account_number = (TextView) findViewById(R.id.tv_account_number);
        tv_bank = (TextView) findViewById(R.id.tv_bank);
        tv_bank_number = (TextView) findViewById(R.id.tv_bank_number);
        tv_code_company = (TextView) findViewById(R.id.tv_code_company);
        tv_phone_company = (TextView) findViewById(R.id.tv_phone_company);
        tv_code_company.setText(offlineRemitCode);
        tv_pay_id.setText(packageId);
        // The amount is shown only when present, passed with "100" and a scale of 2 to Arith.div,
        // and prefixed with the yuan sign.
        if (!TextUtils.isEmpty(amount)) {
            tv_pay_money.setText("¥" + Arith.div(amount, "100", 2));
        }
        // Masking applies only to an 11-character value. The regex keeps the first three and last
        // four digits, so 13812345678 becomes 138****5678. An 11-character value that is not all
        // digits does not match and is shown unchanged.
        if (!TextUtils.isEmpty(mobil) && mobil.length() == 11) {
            // 隐藏手机号中间四位
            String phone = mobil.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            tv_phone_company.setText("汇款识别码已发送到手机" + phone + ",需填写电汇凭证至【汇款用途】、【附言】、【摘要】等栏目内,因银行备注不同,最好在所有可填写备注的地方进行填写。");
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Returns an empty string, so getInfo's getBody sends zero bytes rather than falling back to
     * the params.
     */
    private String setRequest() {
        return "";
    }

    private void getInfo() {
        String json = setRequest();//组装请求提交的json
        LogUtil.e("TAG", "请求线下支付的json===>>>>" + json);
        // The queue is created on the first call and reused after that.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = DialogUtil.creatProgress(this, "获取中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(
                Request.Method.POST, "http://www.shop.example:8071/cart/cartGoodsCheck.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before the reply is handled, so it closes even
                        // if handling fails.
                        LogUtil.e("TAG", "提交线下支付返回的json===>>>>" + response);
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        try {
                            new Gson();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }) {
            protected Map<String, String> getParams()
                    throws com.android.volley.AuthFailureError {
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
            public byte[] getBody() throws com.android.volley.AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // Sets a 10 s timeout with one retry, which runs with a doubled 20 s timeout.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }
}
