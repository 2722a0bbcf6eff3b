/*
 * Horizontal strip of recommended goods. Each cell loads the item's image through ImageLoader from
 * a fixed prefix plus goodsImg and shows its lower price after a yuan sign. One extra cell after
 * the last item shows a fixed icon with its title hidden. A new item view is inflated on every
 * call and filled through one shared holder instance.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.result.GoodsRecommendDtoListResult;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HorizontalListViewHomeAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<GoodsRecommendDtoListResult.RespBody.IconInfo.GoodsRecommendDto> mDatas;
	private ViewHolder vh = new ViewHolder();
	private Context con;

	public HorizontalListViewHomeAdapter(Context con, List<GoodsRecommendDtoListResult.RespBody.IconInfo.GoodsRecommendDto> datats) {
		this.con = con;
		mInflater = LayoutInflater.from(con);
		mDatas = datats;

	}

	@Override
	public int getCount() {
		// The count is the list size plus one for the trailing icon cell, so position
		// mDatas.size() is that extra cell and never indexes the list.
		return mDatas.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		convertView = mInflater.inflate(R.layout.horizontallistview_item, null);

		vh.im = (ImageView) convertView.findViewById(R.id.iv_pic);
		vh.title = (TextView) convertView.findViewById(R.id.tv_name);

		convertView.setTag(vh);

		if (position == mDatas.size()) {
			vh.im.setImageResource(R.drawable.icon_gengduo1);
			vh.title.setVisibility(View.INVISIBLE);
			vh.im.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

		} else {
			ImageLoader.getInstance().displayImage("http://www.mall.example/img1/" + mDatas.get(position).goodsImg,vh.im);
			// goodsLowerPrice is printed as the raw long with no scaling, so a value of 1999 shows
			// as ¥1999.
			String price = Long.toString(mDatas.get(position).goodsLowerPrice);
			vh.title.setText("¥"+price);
		}

		return convertView;
	}

	private static class ViewHolder {
		private TextView title;
		private TextView tv_lookmany2;
		private ImageView im;
	}
}
