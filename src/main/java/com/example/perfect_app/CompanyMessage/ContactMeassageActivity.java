/*
 * Displays the saved contact details read from the inherited shared preferences `sp`, under a
 * title bar with a back icon and an edit action. setdata fills the five TextViews and runs both
 * during setup and in onResume, so values saved by ContactMeassageSaveActivity show when the user
 * returns. widgetClick handles clicks from the back icon and the edit action. The other registered
 * rows match no case and do nothing.
 */
package com.example.perfect_app.CompanyMessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;

public class ContactMeassageActivity extends BaseActivity implements
		View.OnClickListener {

	private RelativeLayout rl_xiangxiadress;
	private RelativeLayout rl_company_people;
	private RelativeLayout rl_company_hangye;
	private RelativeLayout rl_acount_reall_name;
	private RelativeLayout rl_acount_zhanghaoanquan;
	/**
	 * Display-only fields; their names do not match what setdata puts in them: et_peo shows the
	 * department, et_hangye the phone, et_xingzhi the mobile and et_caigouleixing the email.
	 */
	private TextView et_nickname;
	/**
	 * Holds the last intent built for the edit screen and is replaced on every tap of the edit
	 * action.
	 */
	private Intent mIntent;
	private TextView et_caigouleixing;
	private TextView et_xingzhi;
	private TextView et_hangye;
	private TextView et_peo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_lianxiren_edit);
		init();
	}

	private void init() {
		ImageView tv_left = (ImageView) findViewById(R.id.iv_left);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_title.setText("联系人信息");
		tv_right.setText("修改");
		rl_xiangxiadress = (RelativeLayout) findViewById(R.id.rl_xiangxiadress);
		rl_company_people = (RelativeLayout) findViewById(R.id.rl_company_people);
		rl_company_hangye = (RelativeLayout) findViewById(R.id.rl_company_hangye);
		rl_acount_reall_name = (RelativeLayout) findViewById(R.id.rl_acount_reall_name);
		rl_acount_zhanghaoanquan = (RelativeLayout) findViewById(R.id.rl_acount_zhanghaoanquan);
		et_nickname = (TextView) findViewById(R.id.et_nickname);
		et_peo = (TextView) findViewById(R.id.et_peo);
		et_hangye = (TextView) findViewById(R.id.et_hangye);
		et_xingzhi = (TextView) findViewById(R.id.et_xingzhi);
		et_caigouleixing = (TextView) findViewById(R.id.et_caigouleixing);

		rl_acount_reall_name.setOnClickListener(this);
		rl_company_hangye.setOnClickListener(this);
		rl_company_people.setOnClickListener(this);
		rl_xiangxiadress.setOnClickListener(this);
		rl_acount_zhanghaoanquan.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		// The first fill happens during onCreate, and onResume refills from the same keys right
		// after, so the screen also updates after returning from the edit screen.
		setdata();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setdata();
	}

	private void setdata() {
		// A missing preference key yields an empty string, so unset fields appear blank instead of
		// failing.
		et_nickname.setText(sp.getString("contanctName", ""));
		et_peo.setText(sp.getString("contractDept", ""));
		et_hangye.setText(sp.getString("contractPhone", ""));
		et_xingzhi.setText(sp.getString("contractMobile", ""));
		et_caigouleixing.setText(sp.getString("contractEmail", ""));

	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_right:
			mIntent = new Intent(this, ContactMeassageSaveActivity.class);
			startActivity(mIntent);
			break;
		// Clicks on the five registered rows land here because only the two title bar ids have
		// cases.
		default:
			break;
		}
	}
}
