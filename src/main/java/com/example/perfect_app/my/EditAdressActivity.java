/*
 * Form for entering a delivery address: recipient, phone, region and detailed address. Tapping the
 * region row opens ProvinceActivity; the agreement icon starts selected and toggles on each tap.
 * Save trims all four fields, then checks network availability, then the phone, then name, region
 * and detail in that order, and shows the message for the first check that fails. When every check
 * passes, the screen closes.
 */
package com.example.perfect_app.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.util.CommonUtils;

/**
 * 
* @Description: 新建地址或编辑地址页面  类似于添加新地址页面
 */
public class EditAdressActivity extends BaseActivity implements View.OnClickListener{
	private RelativeLayout ll_adress;
	private ImageView iv_agree;
	private TextView tv_baocun;//保存
	
	private EditText et_people;//收货人
	private EditText et_phone;//电话
	private EditText et_now_adress;//所在地区
	private EditText et_xiangxi_adress;//详细地址
	
	private String people;//收货人  变量
	private String phone;//电话变量
	private String now_adress;//所在地区变量
	private String xiangxi_adress;//详细地址变量
	private String tmp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_adress);
		init();
	}
	
	private void init(){
		ImageView iv_left=(ImageView)findViewById(R.id.iv_left);
		TextView tv_title=(TextView)findViewById(R.id.tv_title);
		TextView tv_right=(TextView)findViewById(R.id.tv_right);
		tv_title.setText(getResources().getString(R.string.edit_adress));
		
		iv_left.setOnClickListener(this);
		
		ll_adress=(RelativeLayout)findViewById(R.id.ll_adress);
		
		et_people=(EditText)findViewById(R.id.et_people);
		et_phone=(EditText)findViewById(R.id.et_phone);
		et_now_adress=(EditText)findViewById(R.id.et_now_adress);
		et_now_adress.setText(tmp);
		et_xiangxi_adress=(EditText)findViewById(R.id.et_xiangxi_adress);
		
		iv_agree=(ImageView)findViewById(R.id.iv_agree);
		// Selected state is the on state; widgetClick flips it on each tap.
		iv_agree.setSelected(true);
		tv_baocun=(TextView)findViewById(R.id.tv_baocun);
		
		iv_agree.setOnClickListener(this);
		tv_baocun.setOnClickListener(this);
		ll_adress.setOnClickListener(this);
	}
	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.ll_adress:
			Intent intent=new Intent(this,ProvinceActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_agree:
			iv_agree.setSelected(!iv_agree.isSelected());
			break;
		case R.id.tv_baocun:
			// Fields are trimmed before validation, so surrounding spaces never reach the
			// CommonUtils checks.
			people=et_people.getText().toString().trim();
			phone=et_phone.getText().toString().trim();
			now_adress=et_now_adress.getText().toString().trim();
			xiangxi_adress=et_xiangxi_adress.getText().toString().trim();
			// With no network no field is validated; only the network toast appears.
			if (!CommonUtils.isNetworkAvailable(getApplicationContext())) {
				Toast.makeText(this, "网络请求失败，请检查您的网络设置", Toast.LENGTH_LONG).show();
			}else {
				// The phone is checked before everything else: an empty or invalid number shows
				// the phone message even when other fields are also empty.
				if (!CommonUtils.isNull(phone)&&CommonUtils.isPhone(phone)) {
					if (CommonUtils.isNull(people)) {
						Toast.makeText(this, "请填写收货人名字", Toast.LENGTH_SHORT).show();
					}else if (CommonUtils.isNull(now_adress)) {
						Toast.makeText(this, "请填写所在地区", Toast.LENGTH_SHORT).show();
					}else if (CommonUtils.isNull(xiangxi_adress)) {
						Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
					}else {
						// Reached only when the phone is valid and name, region and detail are all
						// non-empty.
						finish();
					}
				}else {
					Toast.makeText(this, "请填手机号码", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
}
