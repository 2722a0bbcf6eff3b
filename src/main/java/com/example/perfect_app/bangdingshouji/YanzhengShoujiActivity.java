/*
 * Drives a three-step phone-rebinding screen: step one confirms the current number with an SMS
 * code, step two binds a new number with its own code, and step three shows the new number and
 * leads to the account manager. Both code buttons go through checkVer, which arms a countdown on
 * the button and posts a JSON SMS request with Volley. The next-step button goes through getBind,
 * which validates input and posts the bind request with xUtils. mCurrentStep, set only by
 * reFreshViews, decides which number and code field the next-step button submits.
 */
package com.example.perfect_app.bangdingshouji;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.BindPhoneReq;
import com.example.perfect_app.bean.GetSmsNumeber;
import com.example.perfect_app.goodsalways.AcountManagerActivity;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.CountDownHelper;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/*
验证手机

 */
public class YanzhengShoujiActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_smscode;
    private Context context;
    private EditText tv_dangqianphone, tv_mobile, et_code1, et_code;
    private TextView tv_phone_ses;
    /**
     * Holds the helper from the most recent checkVer call; the SMS response handler starts
     * whichever helper is stored here when the send succeeds.
     */
    private CountDownHelper mCountDownHelper;
    /**
     * Phone number passed in under the "isphone" extra; it prefills the first-step field.
     */
    private String is;
    private Button et_xiayibu_code;
    private LinearLayout mFirstStepLayout;
    private LinearLayout mSecondStepLayout;
    private RelativeLayout mThirdStepLayout;
    private Button mNextBtn;
    private ImageView mStepImg;
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Read by widgetClick to choose the request, and written only by reFreshViews, so the
     * displayed layout and the submit logic stay in step.
     */
    private int mCurrentStep = 1;// 第一步
    /**
     * Connect timeout in milliseconds for the bind request, 35 seconds.
     */
    private int connectTimeout = 35000;

    /**
     * Views must be looked up before the extra is written into them and before reFreshViews(1)
     * toggles the step layouts, since both dereference the fields set in initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yanzheng_shouji);
        is = getIntent().getStringExtra("isphone");
        initViews();
        tv_dangqianphone.setText(is);
        reFreshViews(1);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.bt_smscode:
                // The first-step button requests a code for the current number with type "P04";
                // the second-step button below uses "P03" for the new number.
                checkVer(tv_dangqianphone.getText().toString(), "P04", bt_smscode);
                break;
            case R.id.et_xiayibu_code:
                checkVer(tv_mobile.getText().toString(), "P03", et_xiayibu_code);
                break;
            case R.id.btn_next_step:
                // Step 1 submits the current number and its code, step 2 the new number and its
                // code; only a successful server reply advances mCurrentStep, in getBind.
                switch (mCurrentStep) {
                    case 1:
                        getBind(1, tv_dangqianphone.getText().toString().trim(), et_code.getText().toString().trim());
                        break;
                    case 2:
                        getBind(2, tv_mobile.getText().toString().trim(), et_code1.getText().toString().trim());
                        break;
                    case 3:
                        // Step 3 does not finish this screen; it starts the account manager on top
                        // of it.
                        Intent intent = new Intent(YanzhengShoujiActivity.this, AcountManagerActivity.class);
                        startActivity(intent);
                        break;
                }
                break;
        }
    }

    /**
     * The back icon, both code buttons and the next-step button are wired to this activity as the
     * click listener, which routes them through widgetClick.
     */
    private void initViews() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        bt_smscode = (Button) findViewById(R.id.bt_smscode);
        tv_dangqianphone = (EditText) findViewById(R.id.tv_dangqianphone);
        tv_mobile = (EditText) findViewById(R.id.tv_mobile);
        et_code1 = (EditText) findViewById(R.id.et_code1);
        et_code = (EditText) findViewById(R.id.et_code);
        tv_phone_ses = (TextView) findViewById(R.id.tv_phone_ses);
        et_xiayibu_code = (Button) findViewById(R.id.et_xiayibu_code);
        tv_title.setText(getResources().getString(R.string.bind_phone));
        iv_left.setOnClickListener(this);
        mFirstStepLayout = (LinearLayout) findViewById(R.id.ll_first_step);
        mSecondStepLayout = (LinearLayout) findViewById(R.id.ll_second_step);
        mThirdStepLayout = (RelativeLayout) findViewById(R.id.rl_third_step);
        mStepImg = (ImageView) findViewById(R.id.img_step);
        mNextBtn = (Button) findViewById(R.id.btn_next_step);
        mNextBtn.setOnClickListener(this);
        bt_smscode.setOnClickListener(this);
        et_xiayibu_code.setOnClickListener(this);
    }

    /**
     * Records the step, then sets button text, step image and exactly one visible layout; any
     * value other than 1, 2 or 3 updates mCurrentStep but leaves the views unchanged.
     */
    private void reFreshViews(int type) {
        mCurrentStep = type;
        switch (mCurrentStep) {
            case 1:
                mNextBtn.setText("下一步");
                mStepImg.setImageResource(R.mipmap.bind_1);
                mFirstStepLayout.setVisibility(View.VISIBLE);
                mSecondStepLayout.setVisibility(View.GONE);
                mThirdStepLayout.setVisibility(View.GONE);
                break;
            case 2:
                mNextBtn.setText("提交");
                mStepImg.setImageResource(R.mipmap.bind_2);
                mFirstStepLayout.setVisibility(View.GONE);
                mSecondStepLayout.setVisibility(View.VISIBLE);
                mThirdStepLayout.setVisibility(View.GONE);
                break;
            case 3:
                mNextBtn.setText("返回");
                mStepImg.setImageResource(R.mipmap.bind_3);
                // The confirmation text is copied from the new-number field at the moment step 3
                // is shown.
                tv_phone_ses.setText(tv_mobile.getText().toString().trim());
                mFirstStepLayout.setVisibility(View.GONE);
                mSecondStepLayout.setVisibility(View.GONE);
                mThirdStepLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The countdown listener is attached before the request is sent because the response handler
     * calls mCountDownHelper.start(); with no network or a bad number, neither happens and the
     * button stays enabled.
     */
    private void checkVer(String phone_num, String ly, Button textView) {
        if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, "网络请求失败，请检查您的网络设置", Toast.LENGTH_LONG).show();
        } else {
            if (!CommonUtils.isNull(phone_num) && CommonUtils.isPhone(phone_num)) {
                countDown(textView);//倒计时方法
                getSms_bind(ly, phone_num);
            } else {
                Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Disables the button for the countdown; the text is set separately by the countdown
     * callbacks.
     */
    private void setBack(Button tv) {// 不可点击
        tv.setClickable(false);
        tv.setEnabled(false);
        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.yanzheng_pressed));
        tv.setTextColor(Color.WHITE);
    }

    /**
     * Restores the button to its enabled state and resets its text to the get-code label, undoing
     * setBack.
     */
    private void setBackGray(Button tv) {// 可点击
        tv.setTag(0);
        tv.setText(getResources().getString(R.string.get_code));
        tv.setClickable(true);
        tv.setEnabled(true);
        tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.yunajiao_touming_titlle_red));
        tv.setTextColor(getResources().getColor(R.color.title_color));
    }

    /**
     * Only builds and configures the helper; counting begins when the SMS request succeeds. Each
     * callback posts to the UI thread so button changes happen on the main thread whatever thread
     * the helper reports from.
     */
    private void countDown(Button textView) {
        textView.setTag(0);
        mCountDownHelper = new CountDownHelper(60);
        mCountDownHelper.setOnCountListener(new CountDownHelper.OnCountListener() {
            @Override
            public void onStart(final long remainingTime) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // remainingTime is treated as milliseconds and rounded up to whole
                        // seconds, e.g. 59001 gives ceil(59.001) = 60, so the label reads 60 until
                        // a full second has passed.
                        textView.setText(String.format("%d秒后重新获取", (int) Math.ceil(remainingTime / 1000d)));
                        setBack(textView);
                    }
                });
            }

            @Override
            public void onCount(final long remainingTime) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(String.format("%d秒后重新获取", (int) Math.ceil(remainingTime / 1000d)));
                        setBack(textView);
                    }
                });
            }

            // Both normal completion and interruption re-enable the button, so the user can
            // request a new code either way.
            @Override
            public void onComplete(long remainingTime) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setBackGray(textView);
                    }
                });
            }

            @Override
            public void onInterrupt(long remainingTime) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setBackGray(textView);
                    }
                });
            }
        });
    }

    /**
     * 验证手机绑定信息
     *
     * @param mobile 手机号
     * @param code   验证码
     * @return 校验通过返回 "ok"，否则返回空串
     */
    private String CheckData_bind(String mobile, String code) {
        String result = "";
        if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
            Toast.makeText(this, "网络请求失败，请检查您的网络设置", Toast.LENGTH_LONG).show();
            result = "";
        } else {
            // Checks run in order network, phone format, then code, and only the first failure is
            // shown as a toast; the empty string is the failure signal getBind tests with
            // TextUtils.isEmpty.
            if (CommonUtils.isNull(mobile) || !CommonUtils.isPhone(mobile)) {
                Toast.makeText(this, "请填写正确的手机号码", Toast.LENGTH_SHORT).show();
                result = "";
            } else {
                if (CommonUtils.isNull(code)) {
                    Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
                    result = "";
                } else {
                    result = "ok";
                }
            }
        }
        return result;
    }

    /**
     * 验证手机绑定 设置参数
     *
     * @param phone 手机号
     * @param code  验证码
     */
    private RequestParams setParams_bing(int type, String phone, String code) {

        // The request object is serialized with fastjson and sent as the JSON body rather than as
        // form fields.
        RequestParams params = new RequestParams("http://www.shop.example:8071/member/saveMobilePhone.json");
        params.addHeader("Charset", "UTF-8");
        params.addHeader("Content-Type", "application/json");
        BindPhoneReq bindPhoneReq = new BindPhoneReq();

        // Only the first step sets flag to "0"; for the second step flag is left as BindPhoneReq
        // initializes it.
        if (type == 1) {
            bindPhoneReq.flag = "0";
        }
        bindPhoneReq.mobileNum = phone;
        bindPhoneReq.smsAuthNo = code;
        // guid and token are read through sp with empty-string defaults, so missing values are
        // sent as "" rather than omitted.
        bindPhoneReq.guid = sp.getString("guid", "");
        bindPhoneReq.token = sp.getString("token", "");

        String Stringjson = JSONObject.toJSONString(bindPhoneReq);
        params.setAsJsonContent(true);
        params.setBodyContent(Stringjson);
        LogUtil.e("TAG", "mobileNum=" + bindPhoneReq.mobileNum);
        return params;
    }

    /**
     * Builds but does not show a progress dialog titled with the given text; setCancelable(false)
     * keeps the back key from dismissing it while the request runs.
     */
    public ProgressDialog setDialog(String meseage) {
        ProgressDialog dialog = new ProgressDialog(YanzhengShoujiActivity.this);
        dialog.setTitle(meseage);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);//不能用“返回键”取消
        return dialog;
    }

    /**
     * Sends the SMS code request; on an "OK" respCode it starts the countdown prepared by
     * checkVer, otherwise it shows the server's respShow text.
     */
    private void getSms_bind(String mobileType, String phoneNUm) {
        GetSmsNumeber getSmsNumeber = new GetSmsNumeber();
        getSmsNumeber.guid = sp.getString("guid", "");
        getSmsNumeber.token = sp.getString("token", "");
        getSmsNumeber.mobileNum = phoneNUm;
        getSmsNumeber.mobileType = mobileType;

        String json = JSONObject.toJSONString(getSmsNumeber);
        LogUtil.e("发送验证码", "mobileNum=" + phoneNUm + ", mobileType=" + mobileType);

        context = YanzhengShoujiActivity.this;
        // The queue is created once and reused for later code requests.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle("验证码发送中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);//不能用“返回键”取消
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/member/sendSmsAuth.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        LogUtil.e("TAG", "返回的json===>>>>" + response);
                        // A malformed reply or a missing respHead throws inside the try and is
                        // only printed, so the countdown does not start and no toast appears.
                        try {
                            GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                            if ("OK".equals(getSmsNumberResult.respHead.respCode)) {
                                mCountDownHelper.start();
                                showToast("请查收验证码");
                            } else {
                                showToast(getSmsNumberResult.respHead.respShow);
                            }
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
                Toast.makeText(context, "网络连接异常" , Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley builds the body from getParams only in its default getBody; because getBody
            // below returns the JSON bytes whenever json is non-null, this map is not used for the
            // body then.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                LogUtil.e("TAG", "请求的mobileNum===>>>>" + phoneNUm);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            // Sends the raw JSON from the GetSmsNumeber object as the POST body, matching the JSON
            // content type set in getHeaders.
            @Override
            public byte[] getBody() throws AuthFailureError {

                return json == null ? super.getBody() : json.getBytes();

            }
        };
        // A 10000 ms timeout with one retry and multiplier 1.0: Volley adds timeout × multiplier
        // before the retry, so the second attempt waits 20000 ms.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);

    }

    //绑定手机
    private void getBind(final int type, String mobile, String code) {
        // Nothing is sent when validation fails; the toast from CheckData_bind is the only
        // feedback.
        String res = CheckData_bind(mobile, code);
        if (!TextUtils.isEmpty(res)) {
            RequestParams params = setParams_bing(type, mobile, code);
            params.setConnectTimeout(connectTimeout);
            final ProgressDialog dialog = setDialog("提交中...");
            dialog.show();
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onCancelled(Callback.CancelledException arg0) {
                }

                @Override
                public void onSuccess(String result) {
                    LogUtil.e("TAG", "返回的json===>>>>" + result);
                    try {
                        GetSmsNumberResult registResultBean = JSONObject.parseObject(result, GetSmsNumberResult.class);
                        // A successful first step moves to step 2 and any other type moves to step
                        // 3; a non-OK reply keeps the current step and shows respShow.
                        if ("OK".equals(registResultBean.respHead.respCode)) {
                            if (type == 1) {
                                reFreshViews(2);
                            } else {
                                reFreshViews(3);
                            }
                        } else {
                            showToast(registResultBean.respHead.respShow);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    Toast.makeText(YanzhengShoujiActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
                }

                // The dialog is dismissed here after both success and error, which is why
                // onSuccess does not dismiss it itself.
                @Override
                public void onFinished() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
        }
    }

}
