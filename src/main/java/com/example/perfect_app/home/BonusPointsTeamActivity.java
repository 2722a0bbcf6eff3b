/*
 * Shows the bonus-points team screen with a link to JiangliJifenActivity, and can fetch the
 * member's invite QR code from the server. getMemberQrCode posts the saved guid and token as JSON
 * and shows a blocking progress dialog while waiting. On an OK response it passes the QR image
 * path, invite id and market URL to showSetting. showSetting saves the two URLs to preferences and
 * opens a dialog with the QR image and the invite code. It also offers two buttons that share the
 * market URL to WeChat, one to a chat and one to Moments, through the api client set up in
 * onCreate.
 */
package com.example.perfect_app.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.my.JiangliJifenActivity;
import com.example.perfect_app.result.ZxingResult;
import com.example.perfect_app.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class BonusPointsTeamActivity extends BaseActivity implements View.OnClickListener {
	private ImageView zxing;
	private TextView tv_detlet;
	private TextView tv_my_code;
	private ProgressDialog settingDialog;
	private ImageView iv_1;
	private ImageView iv_2;
	private IWXAPI api;
	private TextView tv_tuiguang_adress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bonuspointsteam);
		// The WeChat client must be created and registered before any share handler in showSetting
		// calls isWXAppInstalled or sendReq on it.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		init();
	}

	private void init() { 
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		TextView tv_team = (TextView) findViewById(R.id.tv_team);
		tv_team.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(BonusPointsTeamActivity.this, JiangliJifenActivity.class);
				startActivity(intent);
			}
		});
		// The HTML splits the message over two lines and colours the quoted destination red, apart
		// from the grey text around it.
		tv_team.setText(Html.fromHtml("<font color=\"#686868\">您还没有奖励积分团队,<br/>可以前往</font><font color=\"#c02120\">“我的推广”</font><font color=\"#686868\">邀请好友参与~</font>"));
		tv_title.setText("奖励积分团队");
		iv_left.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		}
	}

	private RequestParams setParams() {
		RequestParams params = new RequestParams("http://www.shop.example:8071/qrcode/getMemberQrCode.json");
		params.addHeader("Charset", "UTF-8");
		params.addHeader("Content-Type", "application/json");
		JSONObject js_request = new JSONObject();
		// A missing guid or token is sent as an empty string rather than left out of the body.
		js_request.put("guid", sp.getString("guid", ""));
		js_request.put("token", sp.getString("token", ""));
		params.setAsJsonContent(true);
		params.setBodyContent(js_request.toString());
		return params;
	}

	public ProgressDialog setDialog(String meseage) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle(meseage);
		dialog.setMessage("请稍候...");
		// The dialog is not cancelable, so the back key cannot close it and only the request
		// callbacks dismiss it.
		dialog.setCancelable(false);
		return dialog;
	}

	public void getMemberQrCode() {
		RequestParams params = setParams();
		final ProgressDialog dialog = setDialog("获取中");
		dialog.show();
		x.http().post(params, new Callback.CommonCallback<String>() {

			@Override
			public void onCancelled(Callback.CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// The dialog is dismissed here and again in onFinished, and the isShowing check
				// makes the second call do nothing.
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(BonusPointsTeamActivity.this, "请求数据失败!", 0).show();
			}

			@Override
			public void onFinished() {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}

			@Override
			public void onSuccess(String result) {
				LogUtil.e("TAG", "返回的json===>>>>" + result);
				try {
					ZxingResult zxingResult = JSONObject.parseObject(result, ZxingResult.class);
					// A parse failure or missing field throws into the catch below, which only
					// prints the stack trace, so the user then sees no message.
					if ("OK".equals(zxingResult.respHead.respCode)) {
						if (zxingResult != null) {
							showSetting(zxingResult.respBody.qRCodeUrl, zxingResult.respBody.introducerId,zxingResult.respBody.marketUrl);
						}
					} else {
						showToast("获取数据失败!");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void showSetting(String url,String introducerId,final String makeurl) {
		SharedPreferences.Editor et= sp.edit();
		et.putString("qRCodeUrl", url);
		et.putString("marketUrl", makeurl);
		// commit writes the preferences synchronously before the dialog opens.
		et.commit();
		settingDialog = new ProgressDialog(this);
		settingDialog.setCanceledOnTouchOutside(true);
		// show comes before setContentView because a ProgressDialog installs its own layout when
		// first shown. Setting the custom layout afterwards replaces it, and the findViewById
		// calls below only find views once that layout is in place.
		settingDialog.show();
		settingDialog.setContentView(R.layout.diolog_jianglijifen);
		tv_detlet =  (TextView) settingDialog.findViewById(R.id.tv_detlet);
		zxing = (ImageView) settingDialog.findViewById(R.id.zxing);
		tv_my_code = (TextView) settingDialog.findViewById(R.id.tv_my_code);
		tv_tuiguang_adress = (TextView) settingDialog.findViewById(R.id.tv_tuiguang_adress);
		iv_1 = (ImageView) settingDialog.findViewById(R.id.iv_1);
		iv_2 = (ImageView) settingDialog.findViewById(R.id.iv_2);
		// The response gives a relative image path, which is appended to the image host.
		ImageLoader.getInstance().displayImage("http://www.shop.example/img1/"+url, zxing);
		tv_my_code.setText("我的邀请码:  "+introducerId);
		tv_tuiguang_adress.setText("推广地址:  www.shop.example");
		tv_detlet.setOnClickListener(this);
		iv_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!api.isWXAppInstalled()) {
					Toast.makeText(BonusPointsTeamActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
					return;
				}
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = makeurl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "优品汇-开启全民创富新时代";
				msg.description = "点击注册，成为优品汇奖励积分会员，购物送积分，积分当钱花！";
				Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
				msg.setThumbImage(thumb);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds serves as the request's transaction id.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				// WXSceneSession sends to a single chat. The iv_2 handler differs only in using
				// WXSceneTimeline to post to Moments.
				req.scene = SendMessageToWX.Req.WXSceneSession;
				api.sendReq(req);
			}
		});
		iv_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!api.isWXAppInstalled()) {
					Toast.makeText(BonusPointsTeamActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
					return;
				}
				WXWebpageObject webpage = new WXWebpageObject();
				webpage.webpageUrl = makeurl;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title = "优品汇-开启全民创富新时代";
				msg.description = "点击注册，成为优品汇奖励积分会员，购物送积分，积分当钱花！";
				Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
				msg.setThumbImage(thumb);
				SendMessageToWX.Req req = new SendMessageToWX.Req();
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg;
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				api.sendReq(req);
			}
		});
	}
	
}
