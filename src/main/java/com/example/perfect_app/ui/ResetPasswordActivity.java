/*
 * Takes the new password twice, checks that it is 6 to 20 characters after trimming and that both
 * entries match, then posts token, guid and the MD5 of the password as JSON. The token and guid
 * come from the launching intent's extras. On respCode "OK" it opens LoginActivity and closes; any
 * other code shows respShow, and a network failure shows a fixed message.
 */
package com.example.perfect_app.ui;

import android.content.Intent;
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
import com.example.perfect_app.bean.PasswordUpdateReq;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.JsonRequest;

/**
 * 找回密码的最后一步: 用短信验证后拿到的 token/guid 设置新的登录密码
 */
public class ResetPasswordActivity extends BaseActivity {
    private EditText et_password, et_confirm_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ((TextView) findViewById(R.id.tv_title)).setText("重置密码");
        et_password = (EditText) findViewById(R.id.et_password);
        et_confirm_password = (EditText) findViewById(R.id.et_confirm_password);
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    private void submit() {
        String password = et_password.getText().toString().trim();
        // Length is checked after trimming and before hashing; for example, "  abc12  " becomes 5
        // characters and is rejected.
        if (password.length() < 6 || password.length() > 20) {
            showToast("密码为6-20位");
            return;
        }
        // The confirmation is trimmed the same way, so entries that differ only in outer spaces
        // still match.
        if (!password.equals(et_confirm_password.getText().toString().trim())) {
            showToast("两次输入的密码不一致");
            return;
        }
        PasswordUpdateReq req = new PasswordUpdateReq();
        // Both values are read from the intent as they are; a missing extra is sent as null.
        req.token = getIntent().getStringExtra("token");
        req.guid = getIntent().getStringExtra("guid");
        req.password = CommonUtils.toMd5(password);
        final String json = JSONObject.toJSONString(req);
        JsonRequest request = new JsonRequest("http://www.shop.example:8071/member/resetPwd.json", json, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Only respHead is read from the reply, which is parsed with the
                        // GetSmsNumberResult shape.
                        GetSmsNumberResult result = JSONObject.parseObject(response, GetSmsNumberResult.class);
                        if ("OK".equals(result.respHead.respCode)) {
                            showToast("密码重置成功, 请重新登录");
                            startActivity(new Intent(ResetPasswordActivity.this, LoginActivity.class));
                            finish();
                        } else {
                            showToast(result.respHead.respShow);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showToast("网络连接异常");
                    }
                });
        // Each submit creates its own request queue.
        Volley.newRequestQueue(this).add(request);
    }
}
