/*
 * Checks that account and password are filled in, then sends them as JSON with the password
 * MD5-hashed and the device id attached, through MemberPresenter. The outcome arrives through the
 * IView callbacks: WaitMes creates the progress dialog, and DrawSuccess or DrawFail dismisses it.
 * On a LoginResultBean the account details are stored through UserKeep and the screen closes. If
 * the "shop" extra is absent, NewsHomeFragment is started with "exit" before closing.
 */
package com.example.perfect_app.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.fragment.NewsHomeFragment;
import com.example.perfect_app.presenter.MemberPresenter;
import com.example.perfect_app.result.LoginResultBean;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.UserKeep;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;

/**
 * 登录: 账号(手机号或用户名)和密码, 密码以 MD5 提交
 * 带 "shop" 时登录后回到原来的页面, 否则回到 "我的"
 */
public class LoginActivity extends BaseActivity implements IView {
    private EditText et_account, et_password;
    private ProgressDialog waitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ((TextView) findViewById(R.id.tv_title)).setText("登录");
        et_account = (EditText) findViewById(R.id.et_account);
        et_password = (EditText) findViewById(R.id.et_password);
        // Prefills the last saved account from preferences, or an empty string when there is none.
        et_account.setText(sp.getString("ACCOUNT", ""));
        findViewById(R.id.iv_left).setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_forget_pwd).setOnClickListener(this);
        findViewById(R.id.tv_regist).setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_forget_pwd:
                Intent forget = new Intent(this, FrogetPasswordActivity.class);
                // The typed account is passed as "phone" so the next screen can prefill it, even
                // when it is a user name.
                forget.putExtra("phone", et_account.getText().toString().trim());
                startActivity(forget);
                break;
            case R.id.tv_regist:
                startActivity(new Intent(this, RegistTwoActivity.class));
                break;
        }
    }

    private void login() {
        String account = et_account.getText().toString().trim();
        // The password is trimmed, so leading and trailing spaces are dropped before hashing; the
        // same trimmed text must be typed again on a later login.
        String password = et_password.getText().toString().trim();
        // isNull also rejects blank input and the literal text "null", so an account typed as
        // "null" is refused here.
        if (CommonUtils.isNull(account)) {
            showToast("请输入手机号或用户名");
            return;
        }
        if (CommonUtils.isNull(password)) {
            showToast("请输入密码");
            return;
        }
        JSONObject request = new JSONObject();
        request.put("account", account);
        // Only the hash of the password goes into the request.
        request.put("password", CommonUtils.toMd5(password));
        request.put("visitId", Constant.DeviceID);
        try {
            new MemberPresenter(this).Login(request.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
            showToast("登录失败");
        }
    }

    @Override
    public void DrawSuccess(Object result) {
        // The null check covers the case where WaitMes never ran and no dialog exists.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // Any other result type is ignored and the screen stays open.
        if (result instanceof LoginResultBean) {
            // Stores the trimmed password text as read from the field at this moment, not its
            // hash.
            UserKeep.KeepPerMes(sp, (LoginResultBean) result, et_account.getText().toString().trim(),
                    et_password.getText().toString().trim());
            showToast("登录成功");
            // Callers that pass "shop" only get finish(), which returns them to their own screen.
            if (getIntent().getStringExtra("shop") == null) {
                Intent intent = new Intent(this, NewsHomeFragment.class);
                intent.putExtra("exit", "exit");
                startActivity(intent);
            }
            finish();
        }
    }

    @Override
    public void DrawFail(ErrMsgBase err) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        showToast(err.getErrMsg());
    }

    @Override
    public void WaitMes(String str) {
        waitDialog = DialogUtil.creatProgress(this, str, "请稍后...");
    }

    @Override
    public void DrawProgress(long max, long cur) {
    }
}
