/*
 * Confirms a completed binding by showing the phone number passed in the "phone" extra. The back
 * icon and the next button both just close the screen.
 */
package com.example.perfect_app.bangdingshouji;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;

/**
 * 绑定手机成功
 */
public class WeibangdingSeceseesActivity extends BaseActivity implements View.OnClickListener {

	private TextView et_regist_phone;
	private TextView tv_next;
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weibangding_sescess);
		init();
		
		// Read after init() so that et_regist_phone already exists; a missing extra gives null,
		// which the TextView shows as empty text.
		phone = getIntent().getStringExtra("phone");
		et_regist_phone.setText(phone);
	}

	private void init() {
		
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("账号安全");
		iv_left.setOnClickListener(this);
		et_regist_phone = (TextView) findViewById(R.id.et_regist_phone);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_next.setOnClickListener(this);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		// Next does the same as back: it only finishes this screen.
		case R.id.tv_next:
			// 下一步
			finish();
			break;
		}

	}



}
