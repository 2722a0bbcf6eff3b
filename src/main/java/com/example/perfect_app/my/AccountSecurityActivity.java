/*
 * Shows the account-security menu and sends each row tap to another screen. init registers this
 * activity as the click listener on the back arrow, the right title text and three rows. It also
 * labels the pay-password row as either change or set, depending on Constant.hasPwd. widgetClick
 * then dispatches on the view id. The pay-password row opens its setup screen only when the stored
 * "isphone" value is "1"; otherwise it first sends the user to bind a phone and sets
 * Constant.isNextPwd.
 */
package com.example.perfect_app.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bangdingshouji.BindphoneActivity;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.ui.SetPayPwdActivity;
import com.example.perfect_app.util.Constant;

/**
 * 账号安全界面
 */
public class AccountSecurityActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Reused for each navigation intent, so it only holds the intent launched most recently.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        init();
    }

    private void init() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText(getResources().getString(R.string.account));
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        RelativeLayout rl_password = (RelativeLayout) findViewById(R.id.rl_password);
        RelativeLayout rl_phone = (RelativeLayout) findViewById(R.id.rl_phone);
        RelativeLayout rl_email = (RelativeLayout) findViewById(R.id.rl_email);

        rl_email.setOnClickListener(this);
        rl_phone.setOnClickListener(this);
        rl_password.setOnClickListener(this);
        TextView tv_email = (TextView) findViewById(R.id.tv_email);
        // The label is read once, from onCreate; if Constant.hasPwd changes while this screen
        // stays open, the label does not update.
        if(Constant.hasPwd){
            tv_email.setText("修改支付密码");
        }else{
            tv_email.setText("设置支付密码");
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.rl_phone:
                mIntent = new Intent(this, BindphoneActivity.class);
                startActivity(mIntent);
                break;
            case R.id.rl_password:
                mIntent = new Intent(this, ModifyPasswordActivity.class);
                startActivity(mIntent);
                break;
            // The row with id rl_email is the pay-password entry, which matches the label set in
            // init.
            case R.id.rl_email:
                //支付密码
                if (sp.getString("isphone", "").equals("1")){
                    Intent i = new Intent(this, SetPayPwdActivity.class);
                    startActivity(i);
                }else{
                    showToast("请先绑定手机");
                    // Set only on this path and not when the phone row is tapped directly, which
                    // separates the two ways into the bind-phone screen.
                    Constant.isNextPwd = true;
                    mIntent = new Intent(this, BindphoneActivity.class);
                    startActivity(mIntent);
                }
                break;
            // The back arrow closes this screen without starting anything.
            case R.id.iv_left:
                finish();
                break;
        }
    }
}
