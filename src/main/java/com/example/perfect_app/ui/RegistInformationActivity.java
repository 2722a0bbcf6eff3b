/*
 * Collects the password for a phone number and SMS code passed in by the previous screen, checks
 * it locally, and posts a JSON registration request with Volley. onCreate reads the two intent
 * extras before initView, so the fields can be prefilled from them. A tap on the register button
 * runs registValidate, which builds the request and adds it to the queue. On an OK reply the
 * response listener stores the returned token, guid, visit count and user level in the base
 * class's preferences and opens LoginActivity; other replies and network errors only show a toast.
 */
package com.example.perfect_app.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.example.perfect_app.bean.DeviceInfo;
import com.example.perfect_app.bean.RegistReq;
import com.example.perfect_app.result.RegistResultBean;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class RegistInformationActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Set once from intent extras in onCreate and sent unchanged as mobileNum and smsAuthNo; each
     * is null if the caller did not supply that extra.
     */
    private String phone_num;
    private String code_num;
    private Context ctx;//上下文
    private TextView et_phone;//注册号码
    private Button btn_regist;//注册
    private EditText et_weibo;//微博
    private EditText et_regist_sms;//验证码
    private EditText et_nick;//昵称
    private EditText et_psw;//密码
    private EditText et_againPsw;//重复密码

    /**
     * Re-read from the password fields on every register tap, so they hold the latest attempt.
     */
    private String psw_num;
    private String againPsw;


    /**
     * Created on the first register tap and reused for later taps, so repeated attempts share one
     * queue.
     */
    private com.android.volley.RequestQueue nRequestQueue;//volleyqueue
    /**
     * Replaced on each tap; requests already added to the queue still run to completion.
     */
    private StringRequest nStringRequest;//volleyrequest

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_information);
        mApplication.addActivity(this);
        phone_num = getIntent().getStringExtra("phone_num");
        code_num = getIntent().getStringExtra("code_num");

        initView();
    }

    //初始化view
    private void initView() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.registe));

        et_phone = (TextView) findViewById(R.id.et_phone);
        btn_regist = (Button) findViewById(R.id.btn_regist);
        et_nick = (EditText) findViewById(R.id.et_regist_nick);
        et_psw = (EditText) findViewById(R.id.et_regist_psw);
        et_againPsw = (EditText) findViewById(R.id.et_regist_againPsw);
        et_regist_sms = (EditText) findViewById(R.id.et_regist_sms);
        et_weibo = (EditText) findViewById(R.id.et_regist_weibo);
        et_phone.setText(phone_num);
        // registValidate sends code_num from the intent, not this field's current text.
        et_regist_sms.setText(code_num);

        iv_left.setOnClickListener(this);
        btn_regist.setOnClickListener(this);
    }

    //校验密码并提交注册请求
    private void registValidate(){
        // The checks run in order and stop at the first failure: empty password, empty repeat,
        // mismatch, then length. For example, "abc12" typed into both fields passes the first
        // three checks and fails the length check with 5 characters.
        psw_num = et_psw.getText().toString().trim();
        againPsw = et_againPsw.getText().toString().trim();
        if (CommonUtils.isNull(psw_num)) {
            Toast.makeText(this, "请填写密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (CommonUtils.isNull(againPsw)) {
            Toast.makeText(this, "请填写重复密码", Toast.LENGTH_SHORT).show();
            return;
        }

        if (!psw_num.equals(againPsw)) {
            Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        // Length is counted after trimming, and both 6 and 16 are accepted.
        if (psw_num.length() < 6 || psw_num.length() > 16) {
            Toast.makeText(getApplicationContext(), "密码应在6-16位", Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.appType="andriod";
        deviceInfo.version="1.0";
        deviceInfo.deviceType="HTC";
        deviceInfo.osVersion="8.0";


        RegistReq registReq = new RegistReq();
        registReq.mobileNum = phone_num;
        registReq.smsAuthNo = code_num;
        // The request carries the result of CommonUtils.toMd5, not the typed text.
        registReq.password = CommonUtils.toMd5(psw_num);
        registReq.userType="member";
        registReq.regType="telephone";
        registReq.pushId = "111111";
        registReq.setDeviceInfo(deviceInfo);

        // Serialized once here and captured by the anonymous request below, so getBody and
        // getParams both read this same string.
        final String Stringjson = JSONObject.toJSONString(registReq);
        ctx=this;
        //用静态方法创建出一个含有默认缓存目录的缓存对象
        if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(RegistInformationActivity.this);
        String url = "http://www.shop.example:8071/member/registUser.json";
        nStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    RegistResultBean registResultBean = JSONObject.parseObject(response,RegistResultBean.class);

                    // The constant-first compare sends a null respCode to the else branch without
                    // throwing. A null respHead or respBody throws instead and is caught below,
                    // where the stack trace is printed and no toast is shown.
                    if("OK".equals(registResultBean.respHead.respCode)){
                        showToast("注册成功");
                        SharedPreferences.Editor edit = sp.edit();// 获取编辑器
                        edit.putString("token", registResultBean.respBody.token);
                        edit.putString("guid", registResultBean.respBody.guid);
                        // String.valueOf lets visitCount be stored as a string preference next to
                        // the other values.
                        String visitCount = String.valueOf(registResultBean.respBody.visitCount);
                        edit.putString("visitCount", visitCount);
                        edit.putString("userLevel", registResultBean.respBody.userLevel);
                        // commit writes synchronously, so the values are saved before
                        // LoginActivity starts.
                        edit.commit();// 提交修改
                        // This activity is not finished here, so Back from the login screen
                        // returns to it.
                        Intent intent = new Intent(RegistInformationActivity.this,LoginActivity.class);
                        startActivity(intent);
                    }else{
                        showToast(registResultBean.respHead.respShow);
                    }

                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Timeouts, connection failures and non-2xx replies all reach this listener and
                // show the same message.
                showToast("网络连接失败");
            }
        }) {
            // While Stringjson is non-null, getBody returns it directly, so this map is encoded
            // only when that string is null.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //在这里设置需要post的参数
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", Stringjson);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                // Declares the body as JSON to match the raw string that getBody returns.
                headers.put("Content-Type", "application/json");
                return headers;
            }

            //有重写getBody才能在网络请求中传递json
            @Override
            public byte[] getBody() throws AuthFailureError {
                if (Stringjson != null) {
                    // getBytes uses the platform default charset, which is UTF-8 on Android.
                    return Stringjson.getBytes();
                } else {
                    return super.getBody();
                }

            }
        };

        //设置超时和重试，这里的10000是以毫秒为单位，所以10000毫秒=10秒，1是最大重试次数
        nStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

        // 记得将请求加入mQueue里面，这样才能执行请求。
        nRequestQueue.add(nStringRequest);
    }
    @Override
    public void widgetClick(View v) {
        // initView gives listeners only to the back icon and the register button, so any other id
        // falls to default.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();//退出当前界面
                break;
            case R.id.btn_regist:
                registValidate();
                break;
            default:
                break;
        }
    }
}
