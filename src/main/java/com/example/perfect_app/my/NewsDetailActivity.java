/*
 * Shows the details of a single message whose id arrives as the "id" intent extra. onCreate reads
 * that id, then init binds the title bar and the detail views. getData then posts a JSON request
 * carrying the guid and token from sp together with the message id. A progress dialog the user
 * cannot dismiss stays up until either Volley callback closes it. An "OK" reply fills the sender,
 * title, receiver, creation time and content views and shows or hides the unread marker; any other
 * reply or failure ends in a toast.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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
import com.example.perfect_app.bean.GetMsgListInfoReq;
import com.example.perfect_app.result.GetMessageRespBody;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息具体页面
 *
 */
public class NewsDetailActivity extends BaseActivity implements
View.OnClickListener {
	private TextView tv_send_per;
	private TextView tv_tiltle;
	private TextView tv_content;
	private TextView tv_reciver;
	private TextView tv_create_time;
	private ImageView tv_tureorfalse;
	private Context context;
	private RequestQueue mRequestQueue;
	private StringRequest mStringRequest;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.items_news_info_messages);
		Intent intent = getIntent();
		// Null when the extra is missing; it is passed through unchanged as msgId.
		id = intent.getStringExtra("id");
		// init must run before getData, because the response listener writes into the views that
		// init binds.
		init();
		getData();
	}

	private void init() {
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView view = (TextView) findViewById(R.id.tv_right);
		tv_title.setText(getResources().getString(R.string.my_news_info));
		iv_left.setOnClickListener(this);
		tv_send_per = (TextView) findViewById(R.id.tv_send_per);
		tv_tiltle = (TextView) findViewById(R.id.tv_tiltle);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_create_time = (TextView) findViewById(R.id.tv_create_time);
		tv_tureorfalse = (ImageView) findViewById(R.id.tv_tureorfalse);
		tv_reciver = (TextView) findViewById(R.id.tv_reciver);
	}

	private void getData() {
		GetMsgListInfoReq reqBean = new GetMsgListInfoReq();
		reqBean.guid = sp.getString("guid", "");
		reqBean.token = sp.getString("token", "");
		reqBean.msgId = id;
		String json = JSONObject.toJSONString(reqBean);// 将实体类转换成Json字符串
		// The error listener's toast reads this field, so it has to be assigned before the request
		// is queued.
		context = this;
		// Created on the first call and reused for any later call in this activity.
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle("获取中...");
		dialog.setMessage("请稍后...");
		// The user cannot dismiss the dialog; only the success or error listener closes it.
		dialog.setCancelable(false);
		dialog.show();
		mStringRequest = new StringRequest(Request.Method.POST,
				"http://api.mall.example:8071/member/getMessageAndSetReaded.json", 
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						LogUtil.e("TAG", "返回的json===>>>>" + response);
						try {
							GetMessageRespBody getMessageRespBody = JSONObject
									.parseObject(response,
											GetMessageRespBody.class);
							// Only respCode "OK" fills the views; otherwise the server's respShow
							// text is toasted and the views are left untouched.
							if ("OK".equals(getMessageRespBody.respHead.respCode)) {
								tv_send_per.setText(CommonUtils.isNull(
										getMessageRespBody.respBody.sendUserNickname) ? "":getMessageRespBody.respBody.sendUserNickname);
								tv_tiltle.setText(CommonUtils.isNull(
										getMessageRespBody.respBody.title) ? "":getMessageRespBody.respBody.title);
								// The receiver id is shown as its decimal text, e.g. 1024 becomes
								// "1024".
								String reciver = Long.toString(getMessageRespBody.respBody.receiverUserId);
								tv_reciver.setText(CommonUtils.isNull(
										reciver) ? "":reciver);
								String pattern = "yyyy-MM-dd HH:mm:ss";
								SimpleDateFormat sdf = new SimpleDateFormat(
										pattern);

								// Formats gmtCreate as year-month-day with 24-hour time in the
								// device's default time zone; a value SimpleDateFormat cannot
								// format throws and ends in the catch below.
								String time = sdf
										.format(getMessageRespBody.respBody.gmtCreate);
								tv_create_time.setText(CommonUtils.isNull(
										time) ? "":time);
								tv_content.setText(CommonUtils.isNull(
										getMessageRespBody.respBody.content) ? "":getMessageRespBody.respBody.content);
								//未读
								if (getMessageRespBody.respBody.isUnread == 0) {
									// An isUnread of 0 shows the marker; other values take the
									// else branch, where INVISIBLE hides it but keeps its space in
									// the layout.
									tv_tureorfalse.setVisibility(View.VISIBLE);
								} else {
									//已读，设置透明
									tv_tureorfalse.setVisibility(View.INVISIBLE);
								}
								if ("0".equals(String.valueOf(getMessageRespBody.respBody.isUnread))) {
									tv_tureorfalse.setVisibility(View.VISIBLE);
								} else {
									//已读，设置透明
									tv_tureorfalse.setVisibility(View.INVISIBLE);
								}
							} else {
								showToast(getMessageRespBody.respHead.respShow);
							}
						} catch (Exception e) {
							// Catches parse errors and null respHead or respBody fields alike, and
							// shows one generic failure toast.
							e.printStackTrace();
							showToast("获取信息失败");
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Reached on connection failures, and on a timeout once the retry below is
						// used up.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT)
								.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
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

			@Override
			public byte[] getBody() throws AuthFailureError {
				// The JSON string itself is the request body, matching the application/json
				// Content-Type set in getHeaders.
				return json == null ? super.getBody() : json.getBytes();
			}
		};
		// 防止超时
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		// The retry policy set just above allows 10000 ms per attempt and one retry with backoff
		// multiplier 1.0, so the error listener can fire after roughly 20 seconds.
		mRequestQueue.add(mStringRequest);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		// Only the back arrow is handled; it closes this screen.
		case R.id.iv_left:
			//返回
			finish();
			break;
		}
	}
}
