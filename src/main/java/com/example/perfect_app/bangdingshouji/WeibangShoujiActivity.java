/*
 * Binds a phone number to the logged-in account in two steps. Tapping the code button validates
 * the number, prepares a countdown in countDown and posts an SMS-code request through Volley in
 * getSms; only an OK reply starts the countdown that locks the button. Tapping next validates
 * number and code in CheckData, then getBind posts them with the stored guid and token through
 * xUtils. On an OK reply the bound flag and number are saved to shared preferences, where
 * BindphoneActivity reads them, and the user moves on to the pay-password or success screen.
 */
package com.example.perfect_app.bangdingshouji;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.example.perfect_app.bean.BindPhoneReq;
import com.example.perfect_app.bean.GetSmsNumeber;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.ui.SetPayPwdActivity;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.CountDownHelper;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 绑定手机界面 未绑定
 */
public class WeibangShoujiActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_regist_phone;
	private EditText et_regist_code;
	private TextView btn_register_verification;
	private TextView tv_next;
	/**
	 * Created by countDown and started only from the SMS response, so countDown must run before
	 * getSms.
	 */
	private CountDownHelper mCountDownHelper;
	/**
	 * Last values read from the input fields; setParams sends whatever CheckData most recently
	 * captured.
	 */
	private String phone_num, code_num1;

	private Intent mIntent;
	/**
	 * Connection timeout in milliseconds for the bind request, so 35000 means 35 s.
	 */
	private int connectTimeout = 35000;
	/**
	 * Created lazily on the first SMS request and stopped in onDestroy.
	 */
	private RequestQueue mRequestQueue;

	private StringRequest mStringRequest;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibangding_phone);
		bindViews();
	}

	private void bindViews() {
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("账号安全");
		iv_left.setOnClickListener(this);
		et_regist_phone = (EditText) findViewById(R.id.et_regist_phone);
		et_regist_code = (EditText) findViewById(R.id.et_regist_code);
		btn_register_verification = (TextView) findViewById(R.id.btn_register_verification);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
		btn_register_verification.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_next:
			// 下一步
			getBind();
			break;
		case R.id.btn_register_verification:

			checkVer();
			break;
		}

	}

	/**
	 * 显示dialog
	 */
	public ProgressDialog setDialog(String meseage) {
		// Builds the dialog but does not show it; setCancelable(false) stops the back key from
		// closing it, so the caller must dismiss it.
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle(meseage);
		dialog.setMessage("请稍候...");
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * 构造绑定手机的请求参数
	 * 
	 * @return
	 */
	private RequestParams setParams() {
		// Serializes a BindPhoneReq with fastjson and sets it as the JSON body, so phone_num and
		// code_num1 must already be filled by CheckData.
		final RequestParams params = new RequestParams("http://api.shop.example:8071/member/saveMobilePhone.json");
		params.addHeader("Charset", "UTF-8");
		params.addHeader("Content-Type", "application/json");

		BindPhoneReq mBindPhoneReq = new BindPhoneReq();
		mBindPhoneReq.mobileNum = phone_num;
		mBindPhoneReq.smsAuthNo = code_num1;
		mBindPhoneReq.guid = sp.getString("guid", "");
		mBindPhoneReq.token = sp.getString("token", "");
		String Stringjson = JSONObject.toJSONString(mBindPhoneReq);// 对象转换成json字符串对象
		params.setAsJsonContent(true);
		params.setBodyContent(Stringjson);
		LogUtil.e("TAG", Stringjson);
		return params;
	}

	/**
	 * 绑定手机
	 */
	private void getBind() {

		// CheckData returns "ok" only when every check passes and "" otherwise, so an empty result
		// means a toast was already shown and nothing is sent.
		final String res = CheckData();
		if (!TextUtils.isEmpty(res)) {
			final RequestParams params = setParams();
			LogUtil.e("TAG", params);
			// 设置连接超时时间
			params.setConnectTimeout(connectTimeout);
			final ProgressDialog dialog = setDialog("提交中...");
			dialog.show();
			// The dialog is dismissed in onFinished after a success and in onError before the
			// failure toast.
			x.http().post(params, new Callback.CommonCallback<String>() {
				@Override
				public void onCancelled(Callback.CancelledException arg0) {
				}

				@Override
				public void onSuccess(String result) {
					LogUtil.e("TAG", "返回的json===>>>>" + result);
					try {
						GetSmsNumberResult registResultBean = JSONObject.parseObject(result,
								GetSmsNumberResult.class);
						// Only a respCode of "OK" counts as success, and any other code shows the
						// server's respShow text; a null respHead or malformed JSON throws into
						// the catch, which only prints the trace.
						if ("OK".equals(registResultBean.respHead.respCode)) {
							SharedPreferences.Editor et = sp.edit();
							et.putString("isphone", "1");
							// The saved number is read again from the field when the reply
							// arrives; BindphoneActivity reads these two keys to decide what to
							// show.
							et.putString("mobileNum", et_regist_phone.getText().toString().trim());
							// commit writes synchronously, so the flag is stored before the next
							// screen starts.
							et.commit();// 提交存值
							// Constant.isNextPwd picks the next screen: pay-password setup when
							// true, otherwise the success screen with the number in the "phone"
							// extra.
							if (Constant.isNextPwd) {
								showToast("手机绑定成功");
								mIntent = new Intent(WeibangShoujiActivity.this, SetPayPwdActivity.class);
								startActivity(mIntent);
							} else {
								mIntent = new Intent(WeibangShoujiActivity.this, WeibangdingSeceseesActivity.class);
								mIntent.putExtra("phone", et_regist_phone.getText().toString().trim());
								startActivity(mIntent);
							}

							finish();

						} else {
							showToast(registResultBean.respHead.respShow);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					LogUtil.e("SDFFFFFFFFFFFFF", ex);
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
					Toast.makeText(WeibangShoujiActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinished() {
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}
			});
		}

	}

	/**
	 * 检查信息
	 * 
	 * @return
	 */
	private String CheckData() {
		String res = "";
		phone_num = et_regist_phone.getText().toString().trim();
		code_num1 = et_regist_code.getText().toString().trim();
		// Checks run in order and stop at the first failure: network, then a non-empty number that
		// passes isPhone, then a non-empty code, each with its own toast. Durations 1 and 0 are
		// Toast.LENGTH_LONG and LENGTH_SHORT.
		if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(WeibangShoujiActivity.this, "网络请求失败，请检查您的网络设置", 1).show();
			res = "";
		} else if (CommonUtils.isNull(phone_num) || !CommonUtils.isPhone(phone_num)) {
			Toast.makeText(WeibangShoujiActivity.this, "请填写正确的手机号码", 0).show();
			res = "";

		} else if (CommonUtils.isNull(code_num1)) {
			Toast.makeText(WeibangShoujiActivity.this, "请填写验证码", 0).show();
			res = "";
		} else {
			res = "ok";
		}
		return res;
	}

	/*
	 * 验证手机号并获取验证码
	 */
	private void checkVer() {
		if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
			Toast.makeText(WeibangShoujiActivity.this, "网络请求失败，请检查您的网络设置", 1).show();
		} else {
			// The number is validated here as typed, without trimming, while getSms reads and
			// trims the field again when it builds the request.
			phone_num = et_regist_phone.getText().toString();
			if (CommonUtils.isNull(phone_num) || !CommonUtils.isPhone(phone_num)) {
				Toast.makeText(WeibangShoujiActivity.this, "请填写正确的手机号码", 0).show();
			} else {
				// countDown only prepares mCountDownHelper; it must run before getSms because the
				// OK response calls start() on it.
				countDown();
				getSms();

			}
		}

	}

	/**
	 * 验证码时间
	 */
	private void countDown() {
		btn_register_verification.setTag(0);

		mCountDownHelper = new CountDownHelper(60);
		mCountDownHelper.setOnCountListener(new CountDownHelper.OnCountListener() {
			@Override
			public void onStart(final long remainingTime) {
				// Each listener callback posts its work with runOnUiThread, so the views are
				// updated on the main thread whichever thread the helper calls from.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						btn_register_verification.setText(
								String.format("%d秒后重新获取", (int) Math.ceil(remainingTime / 1000.0)));
						setBack();

					}
				});
			}

			@Override
			public void onCount(final long remainingTime) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						btn_register_verification.setText(
								String.format("%d秒后重新获取", (int) Math.ceil(remainingTime / 1000.0)));
						setBack();
					}
				});
			}

			@Override
			public void onComplete(long remainingTime) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setBackGray();

					}
				});
			}

			@Override
			public void onInterrupt(long remainingTime) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						setBackGray();

					}
				});
			}
		});

	}

	/**
	 * 按钮开关
	 */
	private void setBack() {

		// Runs on every tick, which keeps the button disabled for the whole countdown, so no
		// second code request can be sent until onComplete or onInterrupt.
		btn_register_verification.setClickable(false);
		btn_register_verification.setEnabled(false);
		btn_register_verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.yanzheng_pressed));
		btn_register_verification.setTextColor(0xffffffff);
	}

	/**
	 * 按钮回滚
	 */
	private void setBackGray() {
		btn_register_verification.setTag(0);
		btn_register_verification.setText(getResources().getString(R.string.get_code));
		btn_register_verification.setClickable(true);
		btn_register_verification.setEnabled(true);
		btn_register_verification.setBackgroundDrawable(getResources().getDrawable(R.drawable.yunajiao_bule));
		btn_register_verification.setTextColor(getResources().getColor(R.color.white));

	}

	/**
	 * 获取验证码
	 */
	private void getSms() { // 获取验证码

		GetSmsNumeber mGetSmsNumeber = new GetSmsNumeber();
		mGetSmsNumeber.guid = sp.getString("guid", "");
		mGetSmsNumeber.token = sp.getString("token", "");
		mGetSmsNumeber.mobileNum = et_regist_phone.getText().toString().trim();
		mGetSmsNumeber.mobileType = "P03";
		final String json = JSONObject.toJSONString(mGetSmsNumeber);// 对象转换成json字符串
		LogUtil.e("发送验证码", json);
		context = this;
		if (mRequestQueue == null) {
			if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(context);
		}
		// Both listeners dismiss this dialog. A non-OK reply, a parse failure or a network error
		// never starts the countdown, so the button stays usable.
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle("验证码发送中...");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		mStringRequest = new StringRequest(Request.Method.POST, "http://api.shop.example:8071/member/sendSmsAuth.json", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				LogUtil.e("TAG", "返回的json===>>>>" + response);
				GetSmsNumberResult getSmsNumberResult;
				try {
					getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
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
				Toast.makeText(context, "网络连接异常", 0).show();

			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("data", json);
				LogUtil.e("TAG", "请求的json===>>>>" + json);
				return map;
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
				// The request body is the raw JSON string's bytes in the platform default charset,
				// replacing Volley's form encoding of getParams.
				return json == null ? super.getBody() : json.getBytes();

			}
		};
		// Uses a 10000 ms initial timeout and one retry; with backoff multiplier 1.0 the retry
		// waits 10000 + 10000 × 1.0 = 20000 ms.
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		mRequestQueue.add(mStringRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatchers once the activity is destroyed; the null check covers the
		// case where no SMS was ever requested.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
		}
	}

}
