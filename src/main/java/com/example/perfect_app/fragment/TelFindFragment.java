/*
 * Lets a user recover a password by phone number. One button requests an SMS code and starts a
 * 60-second countdown on that button, and another posts the phone number and entered code to
 * obtain a reset token. Both network calls serialize a bean to a JSON string with fastjson and
 * send it as the raw body of a Volley POST on a shared, lazily created queue, while a
 * non-cancelable progress dialog is shown until either listener dismisses it. A response code of
 * "OK" either confirms the SMS or opens ResetPasswordActivity with the token and guid; any other
 * code shows the server's respShow text.
 */
package com.example.perfect_app.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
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
import com.example.perfect_app.base.BaseFragment;
import com.example.perfect_app.bean.GetSmsNumeber;
import com.example.perfect_app.bean.SmsAuthVerifyReq;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.result.GetTokenForBackPwdRespBody;
import com.example.perfect_app.ui.ResetPasswordActivity;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TelFindFragment extends BaseFragment implements View.OnClickListener {
	private EditText et_phonefind;
	private TextView btn_find_verification;
	/**
	 * Seconds left on the countdown; changeTime decrements it on the UI thread and puts it back to
	 * 60 once it reaches 1, so the next countdown starts fresh.
	 */
	private int currentTime=60;//计时
	/**
	 * Created on first countdown; a single thread makes the queued one-second ticks run strictly
	 * one after another, and onDestroy shuts it down.
	 */
	private ExecutorService executor;
	private EditText find_password;
	/**
	 * Reassigned to the current activity before each request because the error listeners toast
	 * through it rather than calling getActivity().
	 */
	private Context context;
	/**
	 * Built once and reused by both requests; mStringRequest only keeps the most recently created
	 * request.
	 */
	private RequestQueue mRequestQueue;
	private StringRequest mStringRequest;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.fragment_telfind, null);
		init(view);
		return view;
	}
	
	private void init(View view){
		et_phonefind=(EditText)view.findViewById(R.id.et_phonefind);
		btn_find_verification=(TextView)view.findViewById(R.id.btn_find_verification);
		find_password=(EditText)view.findViewById(R.id.find_password);
		Button btn_tijiao=(Button)view.findViewById(R.id.btn_tijiao);
		btn_find_verification.setOnClickListener(this);
		btn_tijiao.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_find_verification:
			checkVer();
			break;
		case R.id.btn_tijiao://正式开始找回，验证
			// These trimmed values are only used to validate; getTokenForResetPwd reads the two
			// fields again itself.
			String phonefind=et_phonefind.getText().toString().trim();
			String code_num=find_password.getText().toString().trim();
			if (!CommonUtils.isNetworkAvailable(getActivity())) {//无网条件下
				Toast.makeText(getActivity(), "网络请求失败，请检查您的网络设置", Toast.LENGTH_LONG).show();
			}else {
				// Checks run in order network, phone, code, and the token request is sent only
				// when all pass; for example a valid phone with an empty code only shows the
				// fill-in-code toast.
				if (!CommonUtils.isNull(phonefind) && CommonUtils.isPhone(phonefind)) {
					if(!CommonUtils.isNull(code_num)){
						getTokenForResetPwd();
					}else {
						Toast.makeText(getActivity(), "请填写验证码", 0).show();
					}
				} else {
					Toast.makeText(getActivity(), "请填写正确的手机号码", 0).show();
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void getTokenForResetPwd() {
		SmsAuthVerifyReq smsAuthVerifyReq=new SmsAuthVerifyReq();
		smsAuthVerifyReq.mobileNum=et_phonefind.getText().toString().trim();
		smsAuthVerifyReq.smsAuthNo=find_password.getText().toString().trim();
		// Serialized once and captured by the anonymous request; because getBody returns these
		// bytes whenever json is non-null, the body on the wire is the JSON itself rather than
		// form-encoded params.
		final String json=JSONObject.toJSONString(smsAuthVerifyReq);
		context=getActivity();
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getActivity());
		// Not cancelable, so it stays until a listener dismisses it; both the success and the
		// error listener do so, ending the dialog on every outcome.
		final ProgressDialog dialog=new ProgressDialog(context);
		dialog.setTitle("验证中...");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		mStringRequest=new StringRequest(Request.Method.POST,
				"http://shop.example:8071/member/getTokenForResetPwd.json", 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (dialog!=null&&dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							// A body that fails to parse, or lacks respHead, falls into the catch
							// and is only printed, so the user sees no message.
							GetTokenForBackPwdRespBody getTokenForBackPwdRespBody=JSONObject.parseObject(response, GetTokenForBackPwdRespBody.class);
							if ("OK".equals(getTokenForBackPwdRespBody.respHead.respCode)) {
								// The token and guid from the response are what
								// ResetPasswordActivity receives to complete the reset.
								Intent intent=new Intent(getActivity(),ResetPasswordActivity.class);
								intent.putExtra("token", getTokenForBackPwdRespBody.respBody.token);
								intent.putExtra("guid", getTokenForBackPwdRespBody.respBody.guid);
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
					public void onErrorResponse(VolleyError error) {
						if (dialog!=null&&dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(context, "网络连接异常", 0).show();
						
					}
				}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> param=new HashMap<String,String>();
				param.put("data", json);
				return param;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String,String> header=new HashMap<String,String>();
				header.put("Charset", "UTF-8");
				header.put("Content-Type", "application/json");
				return header;
			}
			@Override
			public byte[] getBody() throws AuthFailureError {
				return json==null?super.getBody():json.getBytes();
			}
		};
		// Ten-second timeout with one retry; with the default backoff multiplier of 1 the retry's
		// timeout doubles to about 20 seconds.
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequestQueue.add(mStringRequest);
		
	}
	private void checkVer() {
		if (!CommonUtils.isNetworkAvailable(getActivity())) {//无网条件下
			Toast.makeText(getActivity(), "网络请求失败，请检查您的网络设置", Toast.LENGTH_LONG).show();
		}else {
			String phone=et_phonefind.getText().toString();
			if (!CommonUtils.isNull(phone)&&CommonUtils.isPhone(phone)) {
				// The countdown starts before the SMS request is sent and runs whatever the server
				// answers.
				countDown();
				getSms();
			}else {
				Toast.makeText(getActivity(), "请填写正确的手机号码", 0).show();
			}
			
		}
		
	}
	/**
	 * Disables the button, shows "60 秒", then queues 60 tasks that each sleep one second and call
	 * changeTime. Trace: ticks 1 to 59 take currentTime from 60 down to 1, and tick 60 sees 1,
	 * resets to 60 and re-enables the button, so it is locked for about 60 seconds.
	 */
	private void countDown() {
		//防止执行executor.execute(runnable)过程中点击的情况
		btn_find_verification.setClickable(false);
		btn_find_verification.setEnabled(false);
		if (executor==null) {
			//用一个单线程池来管理所有Runnable
			executor=Executors.newSingleThreadExecutor();
		}
		btn_find_verification.setText(currentTime+" 秒");
		// All 60 ticks are queued at once; because the button is disabled until the last tick, a
		// second countdown cannot overlap this one.
		for (int i = 0; i < 60; i++) {
			executor.execute(new Runnable() {
				@Override
				public void run() {
					SystemClock.sleep(1000);
					changeTime();
				}
			});
			
		}
		
	}
	private void changeTime(){
		// A tick that arrives after the fragment has detached is dropped here, before any view or
		// resource is touched.
		if (getActivity() == null)
			return;
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Value 1 marks the final tick: restore the get-code text, clickability and idle
				// styling; every other tick pre-decrements and shows the new number with the
				// pressed styling.
				if (currentTime==1) {
					currentTime=60;
					btn_find_verification.setText(getResources().getString(R.string.get_code));
					btn_find_verification.setClickable(true);
					btn_find_verification.setEnabled(true);
					btn_find_verification.setBackground(getResources().getDrawable(R.drawable.yunajiao_touming));
					btn_find_verification.setTextColor(getResources().getColor(R.color.title_color));
				}else {
					btn_find_verification.setText((--currentTime)+" 秒后重新获取");
					btn_find_verification.setBackground(getResources().getDrawable(R.drawable.yanzheng_pressed));
					btn_find_verification.setTextColor(Color.WHITE);
				}
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (executor!=null) {
			// shutdownNow discards the ticks still queued, so no further countdown updates are
			// scheduled after destruction.
			executor.shutdownNow();
		}
		
	}
	private void getSms() {
		GetSmsNumeber getSmsNumeber=new GetSmsNumeber();
		getSmsNumeber.mobileNum=et_phonefind.getText().toString().trim();
		getSmsNumeber.mobileType="P02";
		// Built the same way as the token request: the bean's JSON string becomes the raw POST
		// body via getBody.
		final String json=JSONObject.toJSONString(getSmsNumeber);
		context=getActivity();
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getActivity());
		final ProgressDialog dialog=new ProgressDialog(context);
		dialog.setTitle("获取中...");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		mStringRequest=new StringRequest(Request.Method.POST,
				"http://shop.example:8071/member/sendSmsAuth.json", 
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						if (dialog!=null&&dialog.isShowing()) {
							dialog.dismiss();
						}
						// Logs the raw response before parsing, so a body that fails to parse can
						// still be inspected.
						LogUtil.e("TAG", "返回的json===>>>>"+response);
						try {
							GetSmsNumberResult getSmsNumberResult=JSONObject.parseObject(response, GetSmsNumberResult.class);
							// "OK" prompts the user to check for the code; any other code shows
							// the server's own respShow message.
							if ("OK".equals(getSmsNumberResult.respHead.respCode)) {
								showToast("请查收验证码");
							}else{
								showToast(getSmsNumberResult.respHead.respShow);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (dialog!=null&&dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(context, "网络连接异常", 0).show();
						
					}
				}){
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String,String> param=new HashMap<String,String>();
				param.put("data", json);
				LogUtil.e("TAG", "请求的json===>>>>"+json);
				return param;
			}
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String,String> header=new HashMap<String,String>();
				header.put("Charset", "UTF-8");
				header.put("Content-Type", "application/json");
				return header;
			}
			@Override
			public byte[] getBody() throws AuthFailureError {
				return json==null?super.getBody():json.getBytes();
			}
		};
		// Same timeout and single retry as the token request.
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequestQueue.add(mStringRequest);
		
	}
}
