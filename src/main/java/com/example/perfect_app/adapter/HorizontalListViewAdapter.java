/*
 * Adapter for a horizontal strip of drawable images: it shows one cell per resource id in the
 * list, plus one extra trailing cell with a fixed icon and a hidden title. Each getView inflates a
 * fresh item and fills the single shared holder, so the holder only reflects the cell built most
 * recently.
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

import java.util.List;

public class HorizontalListViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Integer> mdatas;
	private ViewHolder vh = new ViewHolder();
	public HorizontalListViewAdapter(Context con, List<Integer> datats) {
		mInflater = LayoutInflater.from(con);
		mdatas = datats;

	}
	@Override
	public int getCount() {
		// The count is one more than the list size, to make room for the trailing icon cell; with
		// three ids the count is 4 and position 3 is the extra cell.
		return mdatas.size()+1;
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

		convertView = mInflater.inflate(R.layout.horizontallistview_item,null);

		vh.im = (ImageView) convertView.findViewById(R.id.iv_pic);
		vh.title = (TextView) convertView.findViewById(R.id.tv_name);

		convertView.setTag(vh);

		if(position==mdatas.size()){
			vh.im.setImageResource(R.drawable.icon_gengduo1);
			vh.title.setVisibility(View.INVISIBLE);
			vh.im.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});

		}else{
			vh.im.setImageResource(mdatas.get(position));
		}

		return convertView;
	}

	private static class ViewHolder{
		private TextView title;
		private TextView tv_lookmany2;
		private ImageView im;
	}
}
