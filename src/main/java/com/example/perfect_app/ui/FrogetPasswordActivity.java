/*
 * Runs the forgot-password screen, where the user enters a phone number, asks for an SMS code, and
 * then trades the code for a reset token. Pressing the code button calls checkVer, which checks
 * the network and the phone number and then starts both countDown and getSms. Pressing submit
 * checks the same inputs plus the code and calls getTokenForResetPwd; when that succeeds, it opens
 * ResetPasswordActivity with the token and guid. Both requests share one lazily created Volley
 * queue, and the countdown ticks share currentTime through the UI thread until onDestroy stops the
 * executor.
 */
package com.example.perfect_app.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.GetSmsNumeber;
import com.example.perfect_app.bean.SmsAuthVerifyReq;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.result.GetTokenForBackPwdRespBody;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Function :  忘记密码
 */
public class FrogetPasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Doubles as the countdown label; it stays disabled from countDown until the final tick of
     * changeTime re-enables it.
     */
    private TextView btn_find_verification;
    /**
     * find_password holds the SMS verification code, not a password; its trimmed text becomes
     * smsAuthNo in the token request.
     */
    private EditText et_phonefind, find_password;
    private String intent_phone;
    /**
     * Single-thread executor created on the first countDown and kept for later countdowns;
     * onDestroy shuts it down.
     */
    private ExecutorService executor;
    /**
     * Seconds left before a new code may be requested; only changeTime on the UI thread changes
     * it, and it goes back to 60 once the countdown finishes.
     */
    private int currentTime = 60;
    /**
     * Set to this before each request so that the Volley error listeners have a Context for their
     * Toast.
     */
    private Context context;
    /**
     * Holds only the most recent request; each new request replaces the reference after it has
     * been built.
     */
    private StringRequest mStringRequest;
    private RequestQueue mRequestQueue;
    private ImageView iv_delete_username;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fraget_password);
        // Can be null when the caller passed no extra; init only copies it into the field if
        // CommonUtils.isNumeric accepts it.
        intent_phone = getIntent().getStringExtra("phone");//从上一个页面传过来的手机号

        init();

    }


    private void init() {
        ImageView iv_left = findViewById(R.id.iv_left);
        iv_delete_username = findViewById(R.id.iv_delete_username);
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.login_forget_psw));
        iv_left.setOnClickListener(this);
        et_phonefind = findViewById(R.id.et_phonefind);
        // An extra that is missing or not numeric leaves the phone field empty rather than
        // prefilled.
        if (CommonUtils.isNumeric(intent_phone)) {//数字
            et_phonefind.setText(intent_phone);
        } else {
            et_phonefind.setText("");
        }
        btn_find_verification = findViewById(R.id.btn_find_verification);
        find_password = findViewById(R.id.find_password);
        Button btn_tijiao = findViewById(R.id.btn_tijiao);
        iv_delete_username.setOnClickListener(this);
        btn_find_verification.setOnClickListener(this);//验证码
        btn_tijiao.setOnClickListener(this);

        //监听账号输入框有无获取焦点；
        et_phonefind.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {//获取焦点；
                    //根据有没有输入内容判断是否显示清空按钮；
                    iv_delete_username.setVisibility(et_phonefind.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                    //监听手机输入的内容；
                    et_phonefind.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {//执行前
                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {//执行中
                            // Reads the field itself rather than charSequence and trims it, so a
                            // field holding only spaces keeps the icon hidden.
                            iv_delete_username.setVisibility(et_phonefind.getText().toString().trim().length() > 0 ? View.VISIBLE : View.INVISIBLE);
                        }

                        @Override
                        public void afterTextChanged(Editable editable) {//执行后
                        }
                    });
                } else {//失去焦点；
                    //隐藏清除图标；
                    iv_delete_username.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete_username:
                // Setting empty text fires the text watcher, which then hides the clear icon.
                et_phonefind.setText("");
                break;
            case R.id.iv_left:
                finish();
                break;
            case R.id.btn_find_verification:
                checkVer();
                break;
            case R.id.btn_tijiao:
                // Both inputs are trimmed here, but getTokenForResetPwd reads the fields again
                // when it sends the request.
                String phonefind = et_phonefind.getText().toString().trim();
                String code_num = find_password.getText().toString().trim();
                // Network is checked first, then the phone, then the code; only the first failing
                // check shows a message, and the request starts only when all three pass.
                if (!CommonUtils.isNetworkAvailable(this)) {
                    Toast.makeText(this, "网络请求失败，请检查您的网络设置", Toast.LENGTH_LONG).show();
                } else {
                    if (CommonUtils.isNull(phonefind) || !CommonUtils.isPhone(phonefind)) {//判断手机号
                        Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                    } else if (CommonUtils.isNull(code_num)) {
                        Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        getTokenForResetPwd();
                    }
                }
                break;
        }
    }

    /**
     * 获取token
     */
    private void getTokenForResetPwd() {
        // Builds the request body from the current field values, serialized to JSON with fastjson.
        SmsAuthVerifyReq smsAuthVerifyReq = new SmsAuthVerifyReq();
        smsAuthVerifyReq.mobileNum=et_phonefind.getText().toString().trim();
        smsAuthVerifyReq.smsAuthNo=find_password.getText().toString().trim();
        final String json = JSONObject.toJSONString(smsAuthVerifyReq);
        context = this;
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("验证中...");
        dialog.setMessage("请稍后...");
        // The dialog cannot be cancelled, so both the success and the error listener must dismiss
        // it or it would block the screen.
        dialog.setCancelable(false);
        dialog.show();
        mStringRequest =new StringRequest(Request.Method.POST, "http://www.shop.example:8071/member/getTokenForResetPwd.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String responses) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    GetTokenForBackPwdRespBody getTokenForBackPwdRespBody = JSONObject.parseObject(responses, GetTokenForBackPwdRespBody.class);
                    // Only a respCode of exactly "OK" moves on; any other code shows the server's
                    // respShow text and keeps the user on this screen.
                    if("OK".equals(getTokenForBackPwdRespBody.respHead.respCode)){
                        Intent intent = new Intent(FrogetPasswordActivity.this, ResetPasswordActivity.class);//进入密码找回界面
                        intent.putExtra("token",getTokenForBackPwdRespBody.respBody.token);
                        intent.putExtra("guid",getTokenForBackPwdRespBody.respBody.guid);
                        // This activity is not finished, so going back from the reset screen
                        // returns here.
                        startActivity(intent);
                    }else{
                        showToast(getTokenForBackPwdRespBody.respHead.respShow);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("data", json);
                return map;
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
                // Sends the raw JSON text as the body, encoded with the platform default charset
                // by String.getBytes().
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // Timeout of 10000 ms with one retry; with backoff multiplier 1.0, Volley doubles the
        // timeout for the retry, so the second attempt waits up to 20000 ms.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * 触发验证动作
     */
    private void checkVer() {
        if (!CommonUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, "网络请求失败，请检查您的网络设置", Toast.LENGTH_LONG).show();
        } else {
            String phone = et_phonefind.getText().toString();
            // Any phone text that fails isPhone stops here, before the countdown or SMS request
            // starts.
            if (CommonUtils.isNull(phone) || !CommonUtils.isPhone(phone)) {//判断手机号
                Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
            } else {
                // The countdown starts before the SMS request and runs even if the request later
                // fails, so the button stays locked for the full period.
                countDown();//开始计时并重新请求短信
                getSms();
            }
        }
    }

    private void countDown() {
        // Disabled at once so that a second tap cannot queue another 60 ticks while this countdown
        // runs.
        btn_find_verification.setClickable(false);//不可点击
        btn_find_verification.setEnabled(false);//不可用
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();//开启线程池
        }
        //获取验证码->60 秒后重新获取
        btn_find_verification.setText(currentTime + " 秒");
        // Queues 60 one-second tasks; the single thread runs them in order, so ticks land about a
        // second apart. Starting from 60, ticks 1 to 59 show 59 down to 1, and tick 60 sees 1 and
        // resets, which matches the loop count exactly.
        for (int i = 0; i < 60; i++) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // SystemClock.sleep ignores interrupts, so the sleep is not cut short by
                    // shutdownNow.
                    SystemClock.sleep(1000);
                    changeTime();//改变时间的方法
                }
            });
        }

    }

    private void changeTime() {
        // Posts to the UI thread because it changes views, and because all reads and writes of
        // currentTime then happen on one thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checks for 1 and not 0: the tick that would show zero instead restores the
                // button's text, style and clickability.
                if (currentTime == 1) {//计时结束
                    currentTime = 60;//重新初始化时间为60秒
                    btn_find_verification.setText(getResources().getString(R.string.get_code));//获取验证码
                    btn_find_verification.setClickable(true);
                    btn_find_verification.setEnabled(true);
                    btn_find_verification.setBackground(getResources().getDrawable(R.drawable.yunajiao_touming));
                    btn_find_verification.setTextColor(getResources().getColor(R.color.title_color));//文字颜色
                } else {
                    // Pre-decrements, so the first tick after "60 秒" shows 59.
                    btn_find_verification.setText(--currentTime + " 秒后重新获取");//获取下次短信提醒
                    btn_find_verification.setBackground(getResources().getDrawable(R.drawable.yanzheng_pressed));
                    btn_find_verification.setTextColor(Color.WHITE);
                }
            }
        });
    }

    //当页面结束的时候，结束计时的方法；
    @Override
    public void onDestroy() {
        super.onDestroy();
        //结束线程池 判断线程池开启与没开启
        if (executor != null) {
            // Stops the worker and discards the queued ticks that have not started, so the
            // countdown stops touching the views after destruction.
            executor.shutdownNow();
        }
    }

    /**
     * 获得手机验证码
     */
    private void getSms() {
        // Serialized with fastjson into the JSON sent to the SMS endpoint; mobileType is sent as
        // the fixed value "P02".
        GetSmsNumeber getSmsNumeber=new GetSmsNumeber();
        getSmsNumeber.mobileNum=et_phonefind.getText().toString().trim();
        getSmsNumeber.mobileType="P02";
        final String json = JSONObject.toJSONString(getSmsNumeber);
        context = this;
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/member/sendSmsAuth.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String responses) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Logs the full server response before parsing.
                LogUtil.e("TAG","返回的json===>>>>"+responses);
                try {
                    GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(responses, GetSmsNumberResult.class);
                    // On "OK", only a prompt to check messages is shown; the countdown that
                    // checkVer started keeps running either way.
                    if("OK".equals(getSmsNumberResult.respHead.respCode)){
                        showToast("请查收验证码");
                    }else {
                        showToast(getSmsNumberResult.respHead.respShow);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("data", json);
                LogUtil.e("TAG","请求的json===>>>>"+json);
                return map;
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
                // Sends the raw JSON text as the body, just as the token request does, so the
                // logged map above does not reach the wire while json is non-null.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        //设置超时和重试次数
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Reuses the queue that getTokenForResetPwd may already have created, because both methods
        // create it only when the field is still null.
        mRequestQueue.add(mStringRequest);
    }
}
