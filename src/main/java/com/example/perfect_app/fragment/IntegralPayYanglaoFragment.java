/*
 * Shows a notice that pension-points payment is not yet available, followed by a two-color link
 * line built from HTML. Tapping the link opens YanglaoJifenXieyiWeb with the extra "type" set to
 * "001". The preferences are loaded into the inherited sp field before the views are set up.
 */
package com.example.perfect_app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseFragment;
import com.example.perfect_app.my.YanglaoJifenXieyiWeb;

public class IntegralPayYanglaoFragment extends BaseFragment implements View.OnClickListener {
	private TextView tv_tishi;
	private TextView tv_tishi_anniu;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.yanglao_fragment,null);
		sp = getActivity().getSharedPreferences("config",Activity.MODE_PRIVATE);
		init(view);
		return view;
	}
	private void init(View view) {
		String tv_tishi_str = "<font color='#686868'>请耐心积累。详情查看</font><font color= '#289FE3'>《养老积分获取与使用协议》</font>";
		tv_tishi = (TextView) view.findViewById(R.id.tv_tishi);
		tv_tishi_anniu = (TextView) view.findViewById(R.id.tv_tishi_anniu);

		String str = "您的养老积分支付功能尚未达到支付条件,";
		tv_tishi.setText(str);
		// Html.fromHtml turns the font tags into colored spans: grey lead-in text, then the
		// agreement title in blue.
		tv_tishi_anniu.setText(Html.fromHtml(tv_tishi_str));

		tv_tishi_anniu.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.tv_tishi_anniu://跳转到养老积分协议页面
				Intent intent = new Intent(getActivity(), YanglaoJifenXieyiWeb.class);
				intent.putExtra("type","001");
				startActivity(intent);
				break;
			default:
				break;

		}
	}

}
