/*
 * Runs the first registration step as a fragment that collects a phone number, an SMS code, a
 * password typed twice and an optional invitation code. The host activity supplies a preset
 * invitation code in onAttach, before initView reads it. Tapping the code button sends a Volley
 * POST for an SMS code and drives a countdown on that button. Tapping next calls CheckData, which
 * fills the shared input fields that setParams then turns into JSON for MemberPresenter. The
 * presenter reports back through the IView callbacks, which close the wait dialog, save the
 * account on success and leave the screen.
 */
package com.example.perfect_app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
import com.example.perfect_app.bean.DeviceInfo;
import com.example.perfect_app.bean.GetSmsNumeber;
import com.example.perfect_app.bean.RegistReq;
import com.example.perfect_app.fragment.NewsHomeFragment;
import com.example.perfect_app.my.YanglaoJifenXieyiWeb;
import com.example.perfect_app.presenter.MemberPresenter;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.result.RegistResultBean;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.UserKeep;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.example.perfect_app.widget.CountDownHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 第一步注册
 */


public class RegistActivity extends Fragment implements View.OnClickListener, IView {
    /**
     * Log tag built from the class's simple name.
     */
    private static final String TAG = RegistActivity.class.getSimpleName();
    private Button btn_next;
    private Context context;
    /**
     * Handle on the "config" preferences file, which is passed to UserKeep after a successful
     * registration.
     */
    protected SharedPreferences sp;
    /**
     * Created in countDown before each SMS request but only started once the server replies "OK",
     * so the button never counts down after a failed send.
     */
    private CountDownHelper mCountDownHelper;
    /**
     * Handle on the "configs" preferences file, where DrawSuccess writes the registered phone
     * number under ACCOUNT.
     */
    private SharedPreferences sharedPreferences;
    /**
     * Shared between CheckData, which fills them from the inputs, and setParams, which reads them,
     * so CheckData must run first; zxing holds the invitation code taken from the host activity
     * and model holds the device model.
     */
    private String phone_num, code_num, et_password, et_agin_password, code, zxing, model;

    private TextView tv_verification,tv_agree_show_detail;
    private int connectTimeout = 35000;
    private StringRequest mStringRequest;
    private RequestQueue mRequestQueue;
    /**
     * Set by WaitMes from the presenter and dismissed by DrawSuccess, DrawFail or the exception
     * path in getData.
     */
    private ProgressDialog waitDialog;

    private EditText et_phone, et_code,et_regist_psw,et_regist_againPsw, et_invitation_code;
    private TextView tv_yaoqingma;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        RegistTwoActivity registTwoActivity = (RegistTwoActivity) activity;
        zxing = registTwoActivity.getZxing();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_regist, null);
        // Two separate private files are opened: "config" for the saved registration result and
        // "configs" for the remembered account.
        sp = getActivity().getSharedPreferences("config", getActivity().getApplicationContext().MODE_PRIVATE);
        sharedPreferences = getActivity().getSharedPreferences("configs", getActivity().getApplicationContext().MODE_PRIVATE);
        // MODEL is a static field of Build, so the instance adds nothing; the value ends up as
        // deviceType in setParams.
        Build build = new Build();
        model = build.MODEL;
        initView(view);
        return view;
    }

    /**
     * 获取当前应用程序的版本名
     *
     * @param context 上下文对象
     * @return 返回版本名
     */
    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * 获取当前应用程序的版本号
     *
     * @param context 上下文对象
     * @return 返回版本号
     */
    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * 获取PackageInfo对象
     */
    private static PackageInfo getPackageInfo(Context context) {
        // Stays null if the package lookup throws, and that null is returned after the stack trace
        // is printed; getVersionName and getVersionCode read a field from the result directly.
        PackageInfo pi = null;

        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);

            return pi;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }

    private void initView(View view) {
        et_phone = (EditText) view.findViewById(R.id.et_regist_phone);//手机号
        et_code = (EditText) view.findViewById(R.id.et_regist_code);//验证码
        et_regist_psw = (EditText) view.findViewById(R.id.et_regist_psw);//密码
        et_regist_againPsw = (EditText) view.findViewById(R.id.et_regist_againPsw);//重复密码
        // Removes every space as it is typed or pasted, so the password can never contain one.
        et_regist_psw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: "ab c" splits into "ab" and "c", which join to "abc"; setText fires
                // this listener again, but the new text has no space, so the loop stops after one
                // extra call.
                String str1 = "";
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    et_regist_psw.setText(str1);
                    // Puts the cursor back at the start offset of the edit, the spot where the
                    // removed space was typed.
                    et_regist_psw.setSelection(start);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Same space stripping as the first password field, applied to the repeat field.
        et_regist_againPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String str1 = "";
                if (s.toString().contains(" ")) {
                    String[] str = s.toString().split(" ");
                    for (int i = 0; i < str.length; i++) {
                        str1 += str[i];
                    }
                    et_regist_againPsw.setText(str1);
                    et_regist_againPsw.setSelection(start);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        et_invitation_code = (EditText) view.findViewById(R.id.et_invitation_code);//邀请码
        tv_yaoqingma = (TextView) view.findViewById(R.id.tv_yaoqingma);//有邀请码显示提示语
        // With a code supplied by the host, the invitation field is filled in, locked, and a hint
        // is shown; otherwise the field stays editable and the hint is hidden.
        if (zxing != null) {
            tv_yaoqingma.setVisibility(View.VISIBLE);
            et_invitation_code.setText(zxing);
            et_invitation_code.setEnabled(false);
        } else {
            tv_yaoqingma.setVisibility(View.GONE);
        }
        tv_verification = (TextView) view.findViewById(R.id.btn_register_verification);//获取验证码
        btn_next = (Button) view.findViewById(R.id.btn_next);//注册
        tv_agree_show_detail = (TextView) view.findViewById(R.id.tv_agree_show_detail);//注册协议
        // Html.fromHtml lets a single TextView show the prompt in grey and the agreement title in
        // blue.
        String str = "<font color='#686868'>点击注册即表示同意</font><font color= '#289FE3'>《完美购注册协议》</font>";
        tv_agree_show_detail.setText(Html.fromHtml(str) );
        tv_verification.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        tv_agree_show_detail.setOnClickListener(this);
    }

    /**
     * 点击获取验证码
     */
    private void checkVer() {
        // Checks run in order: network, non-empty phone, phone format; each failure shows a toast
        // and sends nothing.
        if (CommonUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            phone_num = et_phone.getText().toString();
            if (!CommonUtils.isNull(phone_num)) {
                if (CommonUtils.isPhone(phone_num)) {
                    try {
                        // Only builds and wires the countdown helper; it is started later, inside
                        // the success branch of getSms.
                        countDown();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    getSms();
                } else {
                    Toast.makeText(getActivity(), "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(getActivity(), "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(getActivity(), "网络请求失败，请检查您的网络设置", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 倒计时中验证码按钮不可点击
     */
    private void setBack() {
        // Both clickable and enabled are turned off, so taps during the countdown do nothing.
        tv_verification.setClickable(false);
        tv_verification.setEnabled(false);
        tv_verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.yanzheng_pressed));
        tv_verification.setTextColor(Color.WHITE);
    }

    /**
     * 重置验证码可以点击的按钮
     */
    private void setBackGray() {
        // Restores the button's label, colors, tag and clickability, undoing setBack when the
        // countdown ends or is interrupted.
        tv_verification.setTag(0);
        tv_verification.setText(getResources().getString(R.string.get_code));
        tv_verification.setClickable(true);
        tv_verification.setEnabled(true);
        tv_verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.yunajiao_touming));
        tv_verification.setTextColor(getResources().getColor(R.color.title_color));
    }

    private void countDown() {
        tv_verification.setTag(0);
        // Gives the helper a count of 60; the listener treats remainingTime as milliseconds and
        // shows whole seconds.
        mCountDownHelper = new CountDownHelper(60);
        mCountDownHelper.setOnCountListener(new CountDownHelper.OnCountListener() {
            @Override
            public void onStart(final long remainingTime) {
                // The callbacks can fire after the fragment has been detached, when getActivity is
                // null; returning early avoids a NullPointerException, and runOnUiThread moves the
                // view updates onto the main thread.
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Rounds up, so 59500 ms left shows as 60 and 500 ms left shows as 1,
                        // never 0, while the count is running.
                        tv_verification.setText(String.format("%d秒后重新获取", (int) Math.ceil(remainingTime / 1000.0)));
                        setBack();
                    }
                });
            }

            @Override
            public void onCount(final long remainingTime) {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_verification.setText(String.format("%d秒后重新获取", (int) Math.ceil(remainingTime / 1000.0)));
                        setBack();
                    }
                });
            }

            @Override
            public void onComplete(long remainingTime) {
                // Both finishing and interruption end in setBackGray, so the button becomes usable
                // again either way.
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setBackGray();
                    }
                });            }

            @Override
            public void onInterrupt(long remainingTime) {
                if (getActivity() == null)
                    return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setBackGray();
                    }
                });
            }
        });
    }


    /**
     * 检查注册的数据项
     */
    private String CheckData()
    {
        // Every field is read and trimmed before any check, so setParams sees the latest values
        // once this returns "ok".
        phone_num = et_phone.getText().toString().trim();
        code_num = et_code.getText().toString().trim();
        // The field named et_password holds the repeat box and et_agin_password holds the first
        // box; the equality check makes them identical whenever "ok" is returned.
        et_password = et_regist_againPsw.getText().toString().trim();//重复输入密码取到的值
        et_agin_password = et_regist_psw.getText().toString().trim();//第一次输入密码取到的值
        code = et_invitation_code.getText().toString().trim();//邀请码
        if (CommonUtils.isNetworkAvailable(getActivity().getApplicationContext())) {
            if (!CommonUtils.isNull(phone_num)) {
                if (CommonUtils.isPhone(phone_num)) {
                    if (!CommonUtils.isNull(code_num)) {
                        if (!CommonUtils.isNull(et_password)) {
                            if (!CommonUtils.isNull(et_agin_password)) {
                                if (et_password.equals(et_agin_password)) {
                                    // The bounds apply to the trimmed text: 6 to 20 characters
                                    // inclusive, so "12345" fails and "123456" passes.
                                    if (et_password.length() >= 6 && et_password.length() <= 20) {
                                        // Any non-empty return counts as success in getData; every
                                        // failure returns "" after its toast, and the invitation
                                        // code is never checked.
                                        return "ok";
                                    } else {
                                        Toast.makeText(getActivity().getApplicationContext(), "密码应在6-20位", Toast.LENGTH_SHORT).show();
                                        return "";
                                    }
                                } else {
                                    Toast.makeText(getActivity(), "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                                    return "";
                                }
                            } else {
                                Toast.makeText(getActivity(), "请填写重复密码", Toast.LENGTH_SHORT).show();
                                return "";
                            }
                        } else {
                            Toast.makeText(getActivity(), "请填写密码", Toast.LENGTH_SHORT).show();
                            return "";
                        }
                    } else {
                        Toast.makeText(getActivity(), "请填写验证码", Toast.LENGTH_SHORT).show();
                        return "";
                    }
                } else {
                    Toast.makeText(getActivity(), "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                    return "";
                }
            } else {
                Toast.makeText(getActivity(), "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                return "";
            }
        } else {
            Toast.makeText(getActivity(), "网络请求失败，请检查您的网络设置", Toast.LENGTH_LONG).show();
            return "";
        }
    }

    /**
     * 获取传的参数
     */
    private String setParams() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.appType = "andriod";
        // Sends the integer versionCode as a string, not versionName.
        deviceInfo.version = String.valueOf(getVersionCode(getActivity()));
        deviceInfo.deviceType = model;
        deviceInfo.osVersion = Build.VERSION.RELEASE;


        RegistReq regist = new RegistReq();
        regist.mobileNum = phone_num;
        regist.smsAuthNo = code_num;
        CommonUtils.toMd5(et_password);
        // The password is sent as its MD5 digest computed by CommonUtils, not as plain text.
        regist.password = CommonUtils.toMd5(et_password);
        regist.userType = "member";
        regist.regType = "telephone";//注册方式为手机注册
        // The fixed values for userType, regType and pushId are sent unchanged on every
        // registration.
        regist.pushId = "111111";
        // Holds whatever the invitation field contained, which may be an empty string.
        regist.introducerId = code;//邀请码
        regist.setDeviceInfo(deviceInfo);
        // Fastjson serializes the request bean, including the nested device info, into one JSON
        // string that becomes the presenter's payload.
        return JSONObject.toJSONString(regist);
    }

    public ProgressDialog setDialog(String meseage) {
        // Returns a dialog that cannot be cancelled with the back button; the caller must call
        // show on it.
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(meseage);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * 获取数据
     */
    public void getData()
    {
        String res = CheckData();
        // Registration is only attempted once CheckData passes; the presenter talks back through
        // this fragment's IView methods.
        if (!TextUtils.isEmpty(res)) {
            try {
                MemberPresenter presenter = new MemberPresenter(this);
                presenter.personRegist(setParams());
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "注册异常", Toast.LENGTH_SHORT).show();
                // An exception thrown while building or sending the request closes any open wait
                // dialog, so the screen does not stay blocked.
                if (waitDialog != null && waitDialog.isShowing()) {
                    waitDialog.dismiss();
                }

            }
        }
    }


    /**
     * 获取短信验证码
     */
    private void getSms() {
        GetSmsNumeber getSmsNumeber = new GetSmsNumeber();
        // Reads the phone field again instead of using phone_num, so the latest text is sent.
        getSmsNumeber.mobileNum = et_phone.getText().toString().trim();
        getSmsNumeber.mobileType = "P01";
        final String json = JSONObject.toJSONString(getSmsNumeber);
        context = getActivity();
        // The Volley queue is created on the first request and then reused.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getActivity());
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("验证码发送中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        // The dialog cannot be dismissed by the user; both the response and error listeners close
        // it.
        dialog.show();

        mStringRequest = new StringRequest(Request.Method.POST,
                "http://www.shop.example:8071/member/sendSmsAuth.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG", "返回的json===>>>>" + s);
                        try {
                            GetSmsNumberResult man = JSONObject.parseObject(s, GetSmsNumberResult.class);
                            // With respCode already equal to "OK", the inner test always passes,
                            // so every OK reply starts the countdown and shows the toast.
                            if ("OK".equals(man.respHead.respCode)) {
                                if (!"手机号已经注册".equals(man.respHead.respCode)) {
                                    mCountDownHelper.start();
                                    Toast.makeText(getActivity(), "请查收验证码", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                // Non-OK replies show the server's respShow text; a parse failure
                                // is only logged, and the dialog is already closed before parsing.
                                Toast.makeText(getActivity(),  man.respHead.respShow, Toast.LENGTH_LONG).show();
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
                // Uses the context field set at the start of this method.
                Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("data", json);
                LogUtil.e("TAG", "请求的json===>>>>" + json);
                return hashMap;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                if (json == null) {
                    return super.getBody();
                } else {
                    // Sends the JSON text as the raw body, encoded with the platform's default
                    // charset.
                    return json.getBytes();
                }
            }
        };
        // 10000 ms timeout and one retry; Volley adds timeout times multiplier before retrying, so
        // the second attempt waits 20000 ms.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                1.0f));
        mRequestQueue.add(mStringRequest);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The id btn_register_verification belongs to the TextView stored in tv_verification.
            case R.id.btn_register_verification://获取验证码
                checkVer();
                break;
            case R.id.btn_next://下一步
                getData();
                break;
            case R.id.tv_agree_show_detail://注册协议
                // Opens the agreement web screen and tells it which document to show through the
                // "type" extra.
                Intent intent = new Intent(getActivity(), YanglaoJifenXieyiWeb.class);
                intent.putExtra("type", "regist_agreement");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void DrawSuccess(Object result) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // Only a RegistResultBean result is acted on; other results just close the dialog.
        if (result != null && result.getClass().isAssignableFrom(RegistResultBean.class)) {
            RegistResultBean mResult = (RegistResultBean) result;
            Toast.makeText(getActivity(), "注册成功", Toast.LENGTH_LONG).show();
            SharedPreferences.Editor edit = sharedPreferences.edit();
            // Remembers the phone number as the account and removes any stored password; commit
            // writes the change synchronously.
            edit.putString("ACCOUNT", et_phone.getText().toString().trim());
            edit.remove("PSW");
            edit.commit();
            // The returned registration data is then stored in the separate "config" file through
            // UserKeep.
            UserKeep.SaveRegistBack_Person(sp, mResult);
            Intent intent = new Intent(getActivity(), NewsHomeFragment.class);
            startActivity(intent);
            // Finishes the host activity, so pressing back does not return to the registration
            // form.
            getActivity().finish();
        }
    }

    @Override
    public void DrawProgress(long progress, long total) {

    }

    @Override
    public void WaitMes(String message) {
        // Keeps the dialog built by DialogUtil so that the success, failure and exception paths
        // can close it later.
        waitDialog = DialogUtil.creatProgress(getActivity(), message, "请稍后...");
    }

    @Override
    public void DrawFail(ErrMsgBase errMsg) {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
        // Closes the wait dialog first, then shows the presenter's error text as a short toast.
        Toast.makeText(getActivity(), errMsg.getErrMsg(), Toast.LENGTH_SHORT).show();
    }
}
