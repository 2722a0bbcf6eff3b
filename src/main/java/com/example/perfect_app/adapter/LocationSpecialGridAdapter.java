/*
 * Grid of eight fixed categories: a switch maps each position to its own icon drawable and label,
 * and no data list is involved. Cells use the same home cell layout and holder pattern as
 * HomeGridAdapter, but here the icon is set as the image view's background.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;

public class LocationSpecialGridAdapter extends BaseAdapter {
    private Context ctx;
	public LocationSpecialGridAdapter(Context ctx) {
		this.ctx = ctx;
	}
	@Override
	public int getCount() {
		// This count must stay in step with the switch below, where positions 0 through 7 each
		// have a case.
		return 8;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertview, ViewGroup parent) {
		ViewHoder viewHoder;
		if(convertview==null){
			convertview = View.inflate(ctx, R.layout.adapter_home_fragment, null);
			viewHoder = new ViewHoder();
			viewHoder.iv_z = (ImageView) convertview.findViewById(R.id.iv_z);
			viewHoder.tv_style = (TextView) convertview.findViewById(R.id.tv_style);
			convertview.setTag(viewHoder);
		}else{
			viewHoder = (ViewHoder) convertview.getTag();
		}
		// Every position in range has a case, so each bind overwrites both icon and text and a
		// recycled cell never keeps an earlier category; position 3, for example, gets buy_icon_4
		// and its label.
		switch (position) {
		case 0:
			viewHoder.iv_z.setBackgroundResource(R.drawable.buy_icon_1);
			viewHoder.tv_style.setText("特色名吃");
			break;
		case 1:
			viewHoder.iv_z.setBackgroundResource(R.drawable.buy_icon_2);
			viewHoder.tv_style.setText("营养保健");
			break;
		case 2:
			viewHoder.iv_z.setBackgroundResource(R.drawable.buy_icon_3);
			viewHoder.tv_style.setText("果蔬时鲜");
			break;
		case 3:
			viewHoder.iv_z.setBackgroundResource(R.drawable.buy_icon_4);
			viewHoder.tv_style.setText("粮油调味");
			break;
		case 4:
			viewHoder.iv_z.setBackgroundResource(R.drawable.buy_icon_5);
			viewHoder.tv_style.setText("手工艺品");
			break;
		case 5:
			viewHoder.iv_z.setBackgroundResource(R.drawable.buy_icon_6);
			viewHoder.tv_style.setText("民俗文化");
			break;
		case 6:
			viewHoder.iv_z.setBackgroundResource(R.drawable.buy_icon_7);
			viewHoder.tv_style.setText("工艺制品");
			break;
		case 7:
			viewHoder.iv_z.setBackgroundResource(R.drawable.buy_icon_8);
			viewHoder.tv_style.setText("非物质文化");
			break;
		}
		return convertview;
	}
	private class ViewHoder{
		private TextView tv_style;
		private ImageView iv_z;
	}
}
