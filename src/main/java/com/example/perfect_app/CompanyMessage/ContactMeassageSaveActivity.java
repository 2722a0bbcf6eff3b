/*
 * Lets the user edit a company contact's name, department, landline, mobile number and email,
 * prefilled from the shared preferences object sp. Saving runs a chain of field checks, then POSTs
 * the fields as a JSON-serialised EditMemberInfo through Volley. On an OK reply it writes the same
 * five values back to sp and opens ContactMeassageActivity. A separate verification button checks
 * the mobile number, prepares a countdown and requests an SMS code, starting the countdown only
 * when the server answers OK. The mobile number read at creation into contractMobile decides
 * whether that code is required at save time.
 */
package com.example.perfect_app.CompanyMessage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.EditMemberInfo;
import com.example.perfect_app.bean.GetSmsNumeber;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.CountDownHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Screen that edits and saves contact details; clicks on the registered views are routed by id
 * through widgetClick.
 */
public class ContactMeassageSaveActivity extends BaseActivity implements View.OnClickListener {

    /**
     * init must run after setContentView because it looks up views by id in that layout.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lianxiren);
        init();
        // Keeps the mobile number as stored when the screen opened; editGet compares it with the
        // edited number to decide whether an SMS code is needed, and an empty stored value means
        // no code is ever required.
        contractMobile = sp.getString("contractMobile","");
    }

    /**
     * Snapshot of the stored mobile, read only in onCreate and not refreshed after a save.
     */
    private String contractMobile;
    /**
     * Created in countDown on each verification tap but started only from the SMS response
     * handler.
     */
    private CountDownHelper mCountDownHelper;
    /**
     * Queue for SMS-code requests, created lazily on the first getSms call and reused afterwards.
     */
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Separate queue for save requests, also created lazily on first use.
     */
    private RequestQueue nRequestQueue;
    private StringRequest nStringRequest;
    private Context context;
    private RelativeLayout rl_xiangxiadress,rl_acount_reall_name, rl_acount_zhanghaoanquan,rl_company_people,rl_company_hangye;
    private ImageView iv_delete_username,iv_delete_decp,iv_delete_guding,iv_delete_email;
    private TextView tv_agree_show_detail,tv_verification;
    private EditText et_nickname,et_peo,et_hangye,et_xingzhi,et_caigouleixing,et_yanzhengma;
    private Intent mIntent;
    /**
     * Binds the views, sets the title and right-hand action text, registers this activity as click
     * listener, then fills the fields and wires the clear icons. setdata must follow the lookups
     * because it writes into the EditTexts.
     */
    private void init() {
        ImageView tv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_title.setText("联系人信息");
        tv_right.setText("保存");
        iv_delete_username = (ImageView) findViewById(R.id.iv_delete_username);
        iv_delete_decp = (ImageView) findViewById(R.id.iv_delete_decp);
        iv_delete_guding= (ImageView) findViewById(R.id.iv_delete_guding);
        iv_delete_email = (ImageView) findViewById(R.id.iv_delete_email);
        rl_xiangxiadress =(RelativeLayout)findViewById(R.id.rl_xiangxiadress);
        rl_company_people =(RelativeLayout)findViewById(R.id.rl_company_people);
        rl_company_hangye = (RelativeLayout)findViewById(R.id.rl_company_hangye);
        rl_acount_reall_name = (RelativeLayout)findViewById(R.id.rl_acount_reall_name);
        rl_acount_zhanghaoanquan=(RelativeLayout)findViewById(R.id.rl_acount_zhanghaoanquan);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        et_peo = (EditText) findViewById(R.id.et_peo);
        et_hangye = (EditText) findViewById(R.id.et_hangye);
        et_xingzhi = (EditText) findViewById(R.id.et_xingzhi);
        tv_verification = (TextView)findViewById(R.id.btn_register_verification);
        et_caigouleixing = (EditText) findViewById(R.id.et_caigouleixing);
        et_yanzhengma = (EditText) findViewById(R.id.et_yanzhengma);
        // The five row layouts are registered too, but widgetClick has no case for their ids, so
        // taps on them reach the default branch and do nothing.
        rl_acount_reall_name.setOnClickListener(this);
        rl_company_hangye.setOnClickListener(this);
        rl_company_people.setOnClickListener(this);
        rl_xiangxiadress.setOnClickListener(this);
        rl_acount_zhanghaoanquan.setOnClickListener(this);
        tv_verification.setOnClickListener(this);
        iv_delete_username.setOnClickListener(this);
        iv_delete_decp.setOnClickListener(this);
        iv_delete_guding.setOnClickListener(this);
        iv_delete_email.setOnClickListener(this);
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        setdata();
        setClear();
    }

    /**
     * Pairs four inputs with their clear icons: name with iv_delete_username, department with
     * iv_delete_decp, landline with iv_delete_guding and email with iv_delete_email. The mobile
     * and code fields get no clear icon.
     */
    private void setClear(){


        et_nickname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On gaining focus the icon shows only if the trimmed text is non-empty, so a
                    // field holding just spaces keeps the icon hidden.
                    iv_delete_username.setVisibility(et_nickname.getText().toString().trim().length()>0
                            ? View.VISIBLE : View.INVISIBLE);
                    // While typing, the watcher repeats the same trimmed-length test so the icon
                    // follows the content.
                    et_nickname.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            iv_delete_username.setVisibility(et_nickname.getText().toString().trim().length()>0
                                    ? View.VISIBLE : View.INVISIBLE);
                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                } else {
                    // Leaving the field always hides its icon, whatever the content, so at most
                    // the focused field shows one.
                    iv_delete_username.setVisibility(View.INVISIBLE);
                }
            }
        });

        et_peo.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_delete_decp.setVisibility(et_peo.getText().toString().trim().length()>0
                            ? View.VISIBLE : View.INVISIBLE);
                    et_peo.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            iv_delete_decp.setVisibility(et_peo.getText().toString().trim().length()>0
                                    ? View.VISIBLE : View.INVISIBLE);
                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                } else {
                    iv_delete_decp.setVisibility(View.INVISIBLE);
                }
            }
        });

        et_hangye.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_delete_guding.setVisibility(et_hangye.getText().toString().trim().length()>0
                            ? View.VISIBLE : View.INVISIBLE);
                    et_hangye.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            iv_delete_guding.setVisibility(et_hangye.getText().toString().trim().length()>0
                                    ? View.VISIBLE : View.INVISIBLE);
                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                } else {
                    iv_delete_guding.setVisibility(View.INVISIBLE);
                }
            }
        });

        et_caigouleixing.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    iv_delete_email.setVisibility(et_caigouleixing.getText().toString().trim().length()>0
                            ? View.VISIBLE : View.INVISIBLE);
                    et_caigouleixing.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            iv_delete_email.setVisibility(et_caigouleixing.getText().toString().trim().length()>0
                                    ? View.VISIBLE : View.INVISIBLE);
                        }
                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });
                } else {
                    iv_delete_email.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * Copies stored values into the inputs; a missing key yields an empty field. The landline goes
     * into et_hangye, the mobile into et_xingzhi and the email into et_caigouleixing, the same
     * keys editGet later writes back.
     */
    private void setdata() {
        //contanctName   contractMobile   contractEmail  contractDept
        et_nickname.setText(sp.getString("contanctName",""));
        et_peo.setText(sp.getString("contractDept",""));
        et_hangye.setText(sp.getString("contractPhone",""));
        et_xingzhi.setText(sp.getString("contractMobile",""));
        et_caigouleixing.setText(sp.getString("contractEmail",""));
    }

    /**
     * The back icon closes the screen and the right-hand text triggers a save. Each delete icon
     * empties only its paired field, and the verification button starts the SMS flow.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_right:
                editGet();
                break;
            case R.id.iv_delete_username:
                et_nickname.setText("");
                break;
            case R.id.btn_register_verification:
                checkVer();
                break;
            case R.id.iv_delete_decp:
                et_peo.setText("");
                break;
            case R.id.iv_delete_guding:
                et_hangye.setText("");
                break;
            case R.id.iv_delete_email:
                et_caigouleixing.setText("");
                break;
            default:
                break;
        }
    }
    /**
     * Locks the verification button during the countdown so no second request can be sent; -1 is
     * the ARGB int for opaque white.
     */
    private void setBack() {
        tv_verification.setClickable(false);
        tv_verification.setEnabled(false);
        tv_verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.yanzheng_pressed));
        tv_verification.setTextColor(-1);
    }

    /**
     * Restores the button to its clickable default look and resets its label to the get-code
     * string.
     */
    private void setBackGray() {
        tv_verification.setTag(0);
        tv_verification.setText(getResources().getString(R.string.get_code));
        tv_verification.setClickable(true);
        tv_verification.setEnabled(true);
        tv_verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.yunajiao_touming));
        tv_verification.setTextColor(getResources().getColor(R.color.title_color));
    }

    /**
     * Builds a fresh helper and listener but does not start it; getSms starts it only after the
     * server confirms the code was sent. Every callback posts its UI work through runOnUiThread,
     * so the helper may call back from any thread.
     */
    private void countDown() {
        tv_verification.setTag(0);
        mCountDownHelper = new CountDownHelper(60);
        mCountDownHelper.setOnCountListener(new CountDownHelper.OnCountListener() {

            @Override
            public void onStart(final long remainingTime) {
                if (this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Rounds the remaining time up to whole seconds, e.g. 59400 gives
                            // ceil(59.4) = 60, so the label never shows 0 while time remains.
                            tv_verification.setText(String.format("%d秒后重新获取", (int) Math.ceil(remainingTime / 1000.0)));
                            setBack();
                        }
                    });
                }
            }

            @Override
            public void onCount(final long remainingTime) {
                if (ContactMeassageSaveActivity.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_verification.setText(String.format("%d秒后重新获取", (int) Math.ceil(remainingTime / 1000.0)));
                            setBack();
                        }
                    });
                }
            }

            // Whether the countdown finishes or is interrupted, the button is re-enabled through
            // setBackGray.
            @Override
            public void onComplete(long remainingTime) {
                if (ContactMeassageSaveActivity.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setBackGray();
                        }
                    });
                }
            }

            @Override
            public void onInterrupt(long remainingTime) {
                if (ContactMeassageSaveActivity.this != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setBackGray();
                        }
                    });
                }
            }
        });
    }

    private String phone_num;
    /**
     * Checks connectivity first and then the mobile field, and stops with a toast if either check
     * fails. The untrimmed field text is validated here, while getSms sends the trimmed text.
     */
    private void checkVer() {
        //判断网络情况
        if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this,"网络请求失败，请检查您的网络设置", Toast.LENGTH_LONG).show();
        }else {
            phone_num = et_xingzhi.getText().toString();
            //判断手机号码是否为空且格式是否正确
            if (CommonUtils.isNull(phone_num) || !CommonUtils.isPhone(phone_num)) {
                Toast.makeText(this, "请填写正确的手机号码",Toast.LENGTH_SHORT).show();
            }else {
                //请求网络获取验证码
                try {
                    // A failure while preparing the countdown is only printed, so the SMS request
                    // is still sent.
                    countDown();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getSms();
            }
        }
    }

    /**
     * Sends the SMS-code request with guid and token from sp and the trimmed mobile number. A
     * non-cancelable progress dialog blocks the screen until the success or error listener
     * dismisses it.
     */
    private void getSms() {
        GetSmsNumeber getSmsNumeber = new GetSmsNumeber();
        getSmsNumeber.guid = sp.getString("guid","");
        getSmsNumeber.token = sp.getString("token","");
        getSmsNumeber.mobileNum = et_xingzhi.getText().toString().trim();
        getSmsNumeber.mobileType = "P12";
        // The JSON string is final so the anonymous request can read it in getParams and getBody.
        final String json = JSONObject.toJSONString(getSmsNumeber);
        // Kept in a field because the error listener builds its toast from it.
        context = this;
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
        final ProgressDialog dialog = new ProgressDialog(context); //实例化对象
        dialog.setTitle("验证码发送中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();
        // Both listeners dismiss the dialog first, so it closes even when the body cannot be
        // parsed.
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/member/sendSmsAuth.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                LogUtil.e("TAG","返回的json===>>>>"+s);
                try {
                    GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(s,GetSmsNumberResult.class);
                    // Only an OK response code starts the countdown and asks the user to check for
                    // the code. Any other code shows the server's respShow text, and a parse
                    // failure is printed with no toast, leaving the button enabled.
                    if("OK".equals(getSmsNumberResult.respHead.respCode)){
                        if(!"手机号已经注册".equals(getSmsNumberResult.respHead.respCode)){
                            mCountDownHelper.start();
                            Toast.makeText(ContactMeassageSaveActivity.this, "请查收验证码", Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(ContactMeassageSaveActivity.this,getSmsNumberResult.respHead.respShow,Toast.LENGTH_LONG).show();

                    }
                }catch (Exception e){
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
        }){
            // These form params are read by Volley's default getBody, which the override below
            // replaces whenever json is not null.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //设置网络请求参数
                Map<String, String> param = new HashMap<String,String>();
                param.put("data",json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }
            // Sends the raw JSON as the body, matching the application/json content type set in
            // getHeaders.
            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // 10000 ms initial timeout and one retry; with a backoff multiplier of 1.0 Volley raises
        // the timeout to 10000 + 10000 × 1.0 = 20000 ms for the retry.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);

    }

    /**
     * Validates in a fixed order and shows only the first failing message: name, department,
     * landline, email, mobile, then the SMS code rule. The request is sent only when every check
     * passes.
     */
    private void editGet() {
        EditMemberInfo editMemberInfo = new EditMemberInfo();
        editMemberInfo.guid = sp.getString("guid","");
        editMemberInfo.token = sp.getString("token","");
        editMemberInfo.contanctName = et_nickname.getText().toString().trim();
        editMemberInfo.contractMobile = et_xingzhi.getText().toString().trim();
        editMemberInfo.contractDept = et_peo.getText().toString().trim();
        // Length is counted in UTF-16 chars after trimming, so "AB" passes while "A" and a
        // seven-char name fail.
        if(editMemberInfo.contanctName.length() <2||editMemberInfo.contanctName.length()>6){
            Toast.makeText(this,"联系人姓名应为2到6个文字",Toast.LENGTH_SHORT).show();
                }else if(TextUtils.isEmpty(editMemberInfo.contractDept)){
            Toast.makeText(this,"所在部门不能为空",Toast.LENGTH_SHORT).show();
        }else {
            // The landline must start with 0 and have a 2–3 digit area code, then 7–8 digits,
            // either with a hyphen ("010-12345678") or without one ("01012345678", matched by
            // regx1).
            String regx = "0\\d{2,3}-\\d{7,8}";         //固定电话的正则表达式；
            String regx1 = "0\\d{2,3}\\d{7,8}";
            Pattern p = Pattern.compile(regx);              //将正则表达式通过函数，赋给p;
            Matcher m = p.matcher(et_hangye.getText().toString().trim());          //应用match函数，对内容操作，赋给m；

            Pattern p1 = Pattern.compile(regx1);
            Matcher m1 = p1.matcher(et_hangye.getText().toString().trim());
            // The number is rejected only if neither pattern matches the whole trimmed text,
            // because matches() needs a full match.
            if(!m.matches()&&!m1.matches()){
                Toast.makeText(this,"请填写正确的固定号码(带区号)",Toast.LENGTH_SHORT).show();
            }else {
                String contact_email = et_caigouleixing.getText().toString().trim();
                if(!CommonUtils.isEmail(contact_email)){
                    Toast.makeText(this,"请填写正确的联系人邮箱",Toast.LENGTH_SHORT).show();
                }else {
                    // Email and landline are copied into the bean only after their checks pass.
                    editMemberInfo.contractEmail = contact_email;
                    editMemberInfo.contractPhone = et_hangye.getText().toString().trim();
                    if (TextUtils.isEmpty(editMemberInfo.contractMobile)||!CommonUtils.isPhone(editMemberInfo.contractMobile)) {
                        Toast.makeText(this,"请填写正确的手机号码",Toast.LENGTH_SHORT).show();
                    }else {
                        editMemberInfo.smsAuthNo = et_yanzhengma.getText().toString().trim();
                        // A code is required only when a mobile was stored, the edited one differs
                        // ignoring case, and the code field is empty. An unchanged number, or no
                        // stored number, lets the save go ahead with an empty smsAuthNo.
                        if(!TextUtils.isEmpty(contractMobile) && !contractMobile.equalsIgnoreCase(editMemberInfo.contractMobile) && TextUtils.isEmpty(editMemberInfo.smsAuthNo)){
                            Toast.makeText(this,"验证码不能为空",Toast.LENGTH_SHORT).show();
                        }else {
                            final String json = JSONObject.toJSONString(editMemberInfo);
                            if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(this);
                            // Shown before queuing and non-cancelable, so the fields cannot be
                            // edited while the save request is running.
                            final ProgressDialog dialog = new ProgressDialog(this); //实例化对象
                            dialog.setTitle("保存中...");
                            dialog.setMessage("请稍后...");
                            dialog.setCancelable(false);
                            dialog.show();
                            nStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/member/editMemberInfo.json", new Response.Listener<String>() {
                                @Override
                                public void onResponse(String s) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    LogUtil.e("TAG", "返回的json===>>>>" + s);
                                    try {
                                        // The save reply is parsed with the same result class as
                                        // the SMS reply; only respHead is read.
                                        GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(s, GetSmsNumberResult.class);
                                        if ("OK".equals(getSmsNumberResult.respHead.respCode)) {
                                            //将新的数据存储
                                            SharedPreferences.Editor editor = sp.edit();
                                            editor.putString("contanctName", et_nickname.getText().toString().trim());
                                            editor.putString("contractMobile", et_xingzhi.getText().toString().trim());
                                            editor.putString("contractDept", et_peo.getText().toString().trim());
                                            editor.putString("contractEmail", et_caigouleixing.getText().toString().trim());
                                            editor.putString("contractPhone", et_hangye.getText().toString().trim());
                                            // commit writes synchronously, so the activity started
                                            // next sees the new values in sp.
                                            editor.commit();
                                            Intent intent = new Intent(ContactMeassageSaveActivity.this, ContactMeassageActivity.class);
                                            // The next screen is opened without calling finish on
                                            // this one.
                                            startActivity(intent);
                                        } else {
                                            // A non-OK reply shows the server's respShow text
                                            // through showToast and leaves sp unchanged.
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
                                    Toast.makeText(ContactMeassageSaveActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
                                }
                            }) {
                                @Override
                                protected Map<String, String> getParams() throws AuthFailureError {
                                    //设置网络请求参数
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

                                // As in the SMS request, the JSON itself is the body, and the
                                // request uses the same retry policy set just below.
                                @Override
                                public byte[] getBody() throws AuthFailureError {
                                    return json == null ? super.getBody() : json.getBytes();
                                }
                            };
                            nStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
                            nRequestQueue.add(nStringRequest);
                        }
                    }
                }

            }
        }
    }

}
