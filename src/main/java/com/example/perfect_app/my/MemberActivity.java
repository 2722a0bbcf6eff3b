/*
 * Runs a member-promotion screen that shows an invite code, the inviter's nickname and a QR image,
 * all taken from the starting Intent. The top-right button opens a bottom share sheet. Its WeChat
 * entries call shareWX, which sends a web-page message to a chat (style 0) or to the timeline (any
 * other style). The WeChat API object is created and registered in onCreate, and the share
 * handlers depend on it.
 */
package com.example.perfect_app.my;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MemberActivity extends BaseActivity implements View.OnClickListener {
	private ImageView iv_left;
	private TextView tv_title;
	private ImageView tv_right;
	private Dialog dialog;
	private View inflate;
	private ImageView iv_weibo;
	private ImageView iv_weixin;
	public String share_url = "http://portal.example/shop/index.html";
	private ImageView iv_pengyouquan;
	private ImageView iv_qq;
	private ImageView iv_kongjian;
	private TextView tv_quxiao;
	private TextView tv_code;
	private IWXAPI api;
	private String code;
	private ImageView iv_mag_qr;
	private String qr;
	private TextView tv_nickname;
	private String nickname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_occrui);
		// Registration has to happen before isWXAppInstalled or sendReq are used in the share
		// sheet.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		// The extras "code", "nickname" and "qr" feed the text views and the QR image path built
		// in init.
		code = getIntent().getStringExtra("code");
		nickname = getIntent().getStringExtra("nickname");
		qr = getIntent().getStringExtra("qr");
		init();
	}
	
	private void init() {
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_nickname = (TextView) findViewById(R.id.tv_nickname);
		tv_right = (ImageView) findViewById(R.id.tv_right);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_code = (TextView) findViewById(R.id.tv_code);
		iv_mag_qr = (ImageView) findViewById(R.id.iv_mag_qr);
		iv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_nickname.setText("邀请人: " +nickname);
		tv_title.setText("会员推广");
		tv_code.setText(code);
		// The QR file name from the Intent is appended to a fixed image base path and loaded
		// asynchronously into iv_mag_qr.
		ImageLoader.getInstance().displayImage("http://shop.example/img1/" + qr,iv_mag_qr);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			show();
			break;

		default:
			break;
		}
	}
	private void show() {
		// A new dialog and layout are created on every show() call, and the fields are overwritten
		// each time.
		dialog = new Dialog(this, R.style.ActionSheetDialogStyle1);
		// 填充对话框的布局
		inflate = LayoutInflater.from(this).inflate(R.layout.dalog_share_goods, null);
		// 初始化控件
		iv_weixin = (ImageView) inflate.findViewById(R.id.iv_weixin);
		iv_pengyouquan = (ImageView) inflate.findViewById(R.id.iv_pengyouquan);
		iv_qq = (ImageView) inflate.findViewById(R.id.iv_qq);
		iv_weibo = (ImageView) inflate.findViewById(R.id.iv_weibo);
		iv_kongjian = (ImageView) inflate.findViewById(R.id.iv_kongjian);
		tv_quxiao = (TextView) inflate.findViewById(R.id.tv_quxiao);

		// A view keeps only one click listener, so for iv_weixin, iv_pengyouquan and tv_quxiao the
		// activity listener set here is replaced by the anonymous listeners below.
		iv_weixin.setOnClickListener(this);
		tv_quxiao.setOnClickListener(this);
		iv_pengyouquan.setOnClickListener(this);
		iv_qq.setOnClickListener(this);
		iv_weibo.setOnClickListener(this);
		iv_kongjian.setOnClickListener(this);
		dialog.setContentView(inflate);
		Window dialogWindow = dialog.getWindow();
		// Pins the sheet to the bottom of the screen at full width and with the height of its
		// content.
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialog.show();

		iv_weixin.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sharing is skipped with a toast when WeChat is not installed, and the sheet
				// stays open.
				if (!api.isWXAppInstalled()) {
					Toast.makeText(MemberActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
				} else {
					shareWX(0);
					dialog.dismiss();
				}
			}
		});
		iv_pengyouquan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!api.isWXAppInstalled()) {
					Toast.makeText(MemberActivity.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
				} else {
					shareWX(1);
					dialog.dismiss();
				}
			}
		});
		tv_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	private void shareWX(int style) {
		WXWebpageObject webpage = new WXWebpageObject();
		// The shared link is the "marketUrl" value from sp, or an empty string if it is not set.
		webpage.webpageUrl = sp.getString("marketUrl", "");

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "完美购-开启全民创富新时代";
		msg.description = "点击注册，成为完美购奖励积分会员，购物送积分，积分当钱花！";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// A millisecond timestamp gives each request its own transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// 0 selects a chat session; any other value, such as the 1 from iv_pengyouquan, posts to
		// the timeline.
		if (style == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);
	}
}
