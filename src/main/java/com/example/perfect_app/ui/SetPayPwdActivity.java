/*
 * Sets or changes the payment password; which of the two it does depends on the shared flag
 * Constant.hasPwd, which also shows or hides the old-password field. "Get code" posts the stored
 * guid, token and mobile number with type "P05" to request an SMS code. Submit checks the code,
 * the old password when one is required, and a confirmed six-digit new password, then posts their
 * hashes. Both requests go through post, where a non-null okText marks the SMS call and null marks
 * the password call. Only a successful password call sets Constant.hasPwd and closes the screen.
 */
package com.example.perfect_app.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.GetSmsNumeber;
import com.example.perfect_app.bean.PayPwdReq;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.JsonRequest;

/**
 * 设置或修改支付密码: 绑定手机收到的验证码 + 6 位数字密码, 修改时还要原密码; 密码以 MD5 提交
 */
public class SetPayPwdActivity extends BaseActivity {
    private EditText et_code, et_old_pwd, et_pwd, et_confirm_pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pay_pwd);
        ((TextView) findViewById(R.id.tv_title)).setText(Constant.hasPwd ? "修改支付密码" : "设置支付密码");
        ((TextView) findViewById(R.id.tv_phone)).setText("验证码将发送到 " + sp.getString("mobileNum", ""));
        et_code = (EditText) findViewById(R.id.et_code);
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        // Constant.hasPwd is read once here, so the field's visibility is fixed for the life of
        // the screen.
        et_old_pwd.setVisibility(Constant.hasPwd ? View.VISIBLE : View.GONE);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_get_code).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_get_code:
                GetSmsNumeber sms = new GetSmsNumeber();
                // The credentials come from shared preferences, with empty strings when nothing is
                // stored.
                sms.guid = sp.getString("guid", "");
                sms.token = sp.getString("token", "");
                sms.mobileNum = sp.getString("mobileNum", "");
                sms.mobileType = "P05";
                post("http://www.shop.example:8071/member/sendSmsAuth.json", JSONObject.toJSONString(sms), "请查收验证码");
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String pwd = et_pwd.getText().toString().trim();
        if (CommonUtils.isNull(et_code.getText().toString())) {
            showToast("请输入验证码");
            return;
        }
        if (Constant.hasPwd && CommonUtils.isNull(et_old_pwd.getText().toString())) {
            showToast("请输入原支付密码");
            return;
        }
        // Needs exactly six digits: "12345a" fails isNumeric and "1234567" fails the length check.
        if (pwd.length() != 6 || !CommonUtils.isNumeric(pwd)) {
            showToast("支付密码为6位数字");
            return;
        }
        if (!pwd.equals(et_confirm_pwd.getText().toString().trim())) {
            showToast("两次输入的支付密码不一致");
            return;
        }
        PayPwdReq req = new PayPwdReq();
        req.guid = sp.getString("guid", "");
        req.token = sp.getString("token", "");
        req.authNo = et_code.getText().toString().trim();
        req.cardPwd = CommonUtils.toMd5(pwd);
        // The confirmation field carries the same hash, since the two entries were already checked
        // for equality.
        req.confirmCardPwd = req.cardPwd;
        if (Constant.hasPwd) {
            // Set only when changing a password; when setting one for the first time, oldCardPwd
            // keeps its default.
            req.oldCardPwd = CommonUtils.toMd5(et_old_pwd.getText().toString().trim());
        }
        post("http://www.shop.example:8071/member/setPayPassword.json", JSONObject.toJSONString(req), null);
    }

    /** okText 为空时表示设置密码的请求: 成功后记下已有支付密码并关闭 */
    private void post(String url, final String json, final String okText) {
        // A failure code shows respShow for either request; only the success branch depends on
        // okText.
        JsonRequest request = new JsonRequest(url, json, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                GetSmsNumberResult result = JSONObject.parseObject(response, GetSmsNumberResult.class);
                if (!"OK".equals(result.respHead.respCode)) {
                    showToast(result.respHead.respShow);
                } else if (okText != null) {
                    showToast(okText);
                } else {
                    // Setting the flag before finishing means the next time this screen opens it
                    // shows the change title and the old-password field.
                    Constant.hasPwd = true;
                    showToast("支付密码设置成功");
                    finish();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showToast("网络连接异常");
            }
        });
        Volley.newRequestQueue(this).add(request);
    }
}
