/*
 * Shows paired province code and name strings, one pair per row. list gives the row count and the
 * names, while lists gives the code at the same index, so lists must be at least as long as list.
 * Values for which CommonUtils.isNull returns true are shown as empty text.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.util.CommonUtils;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter {

	private List<String> list;
	private List<String> lists;
	private Context ctx;

	/**
	 * The constructor takes codes first and then names, while setMessageData takes names first and
	 * then codes.
	 */
	public ProvinceAdapter(Context ctx, List<String> lists, List<String> list) {
		this.ctx = ctx;
		this.lists = lists;
		this.list = list;
	}

	/**
	 * Replaces both lists but does not notify the view; the caller must call notifyDataSetChanged
	 * to refresh.
	 */
	public void setMessageData(List<String> list, List<String> lists) {
		this.list = list;
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a string from either list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(ctx, R.layout.layout_item_province, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_province_code = (TextView) convertView
					.findViewById(R.id.tv_province_code);
			viewHolder.tv_province_name = (TextView) convertView
					.findViewById(R.id.tv_province_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_province_code.setText(CommonUtils.isNull(lists
				.get(position)) ? "" : lists.get(position));
		viewHolder.tv_province_name.setText(CommonUtils.isNull(list
				.get(position)) ? "" : list.get(position));
		return convertView;
	}

	private class ViewHolder {
		private TextView tv_province_code;
		private TextView tv_province_name;
	}
}
