package com.example.perfect_app.news;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;

/**
 * 物流消息
 */
public class WuliuXiaoxiActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv;
	private WuliuXinxiAdapter wuliuXinxiAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wuliuxiaoxi);
		init();
	}

	private void init() {
		ImageView iv_left = (ImageView) this.findViewById(R.id.iv_left);
		TextView tv_title = (TextView) this.findViewById(R.id.tv_title);
		TextView tv_right = (TextView) this.findViewById(R.id.tv_right);
		iv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_title.setText(getResources().getString(R.string.wuliuxiaoxi));

		lv = (ListView) this.findViewById(R.id.lv);
		lv.setDivider(null);
		wuliuXinxiAdapter = new WuliuXinxiAdapter();
		lv.setAdapter(wuliuXinxiAdapter);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:

			finish();
			break;

		}

	}

	class WuliuXinxiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null;

			if (convertView == null) {
				convertView = View.inflate(WuliuXiaoxiActivity.this,
						R.layout.item_news, null);

				viewHolder = new ViewHolder();
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewHolder.tv_code = (TextView) convertView
						.findViewById(R.id.tv_code);
				viewHolder.tv_content = (TextView) convertView
						.findViewById(R.id.tv_content);
				viewHolder.iv_goods_pic = (ImageView) convertView
						.findViewById(R.id.iv_goods_pic);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			return convertView;
		}

		private class ViewHolder {
			private TextView tv_time;
			private TextView tv_code;
			private TextView tv_content;
			private ImageView iv_goods_pic;

		}
	}

}
