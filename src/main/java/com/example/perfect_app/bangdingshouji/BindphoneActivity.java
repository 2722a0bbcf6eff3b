/*
 * Shows whether a phone number is bound to the account, using two values read from shared
 * preferences, and sends the user on to bind or re-bind. onCreate reads the stored flag and
 * number, and bindViews wires the views before either the number is shown or the unbound panel is
 * revealed. widgetClick opens the binding or re-verification screen and closes this one.
 */
package com.example.perfect_app.bangdingshouji;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;

/**
 * 绑定手机Activity
 */
public class BindphoneActivity extends BaseActivity implements View.OnClickListener {
	private LinearLayout ll_nobind;
	private TextView tv_chongxinbangding, tv_lijibangding;
	private TextView tv_phone;
	private Intent mIntent;
	/**
	 * Holds the flag stored under the "isphone" key; only "1" counts as bound.
	 */
	private String ismonileVil;
	/**
	 * Holds the number stored under "mobileNum", which is passed on when re-binding.
	 */
	private String isphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		ismonileVil = sp.getString("isphone", "");
		isphone = sp.getString("mobileNum", "");
		// Must run before the branch below, which writes to tv_phone and ll_nobind.
		bindViews();
		// The comparison ignores case; any stored value other than "1", including the "" default,
		// reveals the unbound panel instead of showing a number.
		if (ismonileVil.equalsIgnoreCase("1")) {
			tv_phone.setText(isphone);
		} else {
			ll_nobind.setVisibility(View.VISIBLE);

		}

	}

	private void bindViews() {
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ll_nobind = (LinearLayout) findViewById(R.id.ll_nobind);
		tv_title.setText(getResources().getString(R.string.bind_phone));
		iv_left.setOnClickListener(this);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_chongxinbangding = (TextView) findViewById(R.id.tv_chongxinbangding);
		tv_lijibangding = (TextView) findViewById(R.id.tv_lijibangding);
		tv_chongxinbangding.setOnClickListener(this);
		tv_lijibangding.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_lijibangding:
			// 立即绑定
			mIntent = new Intent(this, WeibangShoujiActivity.class);
			startActivity(mIntent);
			// Each forward path finishes this screen, so going back from the next one does not
			// return here.
			finish();
			break;
		case R.id.tv_chongxinbangding:
			mIntent = new Intent(this, YanzhengShoujiActivity.class);
			// The re-verify screen receives the stored number under the "isphone" extra key.
			mIntent.putExtra("isphone", isphone);
			startActivity(mIntent);
			finish();
			break;
		}

	}
}
