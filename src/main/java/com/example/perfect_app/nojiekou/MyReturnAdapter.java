/*
 * Lists the entries of a string map as selectable rows, showing each value and marking the row
 * whose position equals ShenqingTuihuanHuoActivity.type. Tapping a row writes its value into the
 * supplied TextView, stores its key in ShenqingTuihuanHuoActivity.str and its position in type,
 * then redraws so the mark moves to that row.
 */
package com.example.perfect_app.nojiekou;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyReturnAdapter extends BaseAdapter {

	private Context context;
	private Map<String, String> map;
	private List<String> list_key = new ArrayList<String>();
	private List<String> list_value = new ArrayList<String>();
	private Iterator<String> it;
	private TextView txt;

	public MyReturnAdapter(Context context, Map<String, String> map, TextView txt) {
		this.context = context;
		this.map = map;
		this.txt = txt;
	}

	@Override
	public int getCount() {
		// One row per map entry; getItem and getItemId carry no data.
		return map.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.dalog_activity, null);
			vh = new ViewHolder();
			vh.ib_no_invoice2 = (ImageButton) convertView.findViewById(R.id.ib_no_invoice2);
			vh.tv_zhiliang = (TextView) convertView.findViewById(R.id.tv_zhiliang);
			vh.rl_one = (RelativeLayout) convertView.findViewById(R.id.rl_one);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
			// Keys and values are appended in the map's key-set order, so one position picks the
			// same entry from both lists.
			it = map.keySet().iterator();
			while (it.hasNext()) {
				String key = it.next().toString();
				String value = map.get(key);
				list_key.add(key);
				list_value.add(value);
			}
			// The selection lives in a static field of that activity, so it is shared with it and
			// outlasts this adapter.
			if (ShenqingTuihuanHuoActivity.type == position) {
				vh.ib_no_invoice2.setSelected(true);
			} else {
				vh.ib_no_invoice2.setSelected(false);
			}
			vh.tv_zhiliang.setText(list_value.get(position));
			// position is final so the listener acts on the row it was bound for; a recycled view
			// gets a fresh listener on each bind.
			vh.rl_one.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					txt.setText(list_value.get(position));
					ShenqingTuihuanHuoActivity.str = list_key.get(position);
					ShenqingTuihuanHuoActivity.type = position;
					notifyDataSetChanged();

				}
			});

		return convertView;
	}

	class ViewHolder {
		public ImageButton ib_no_invoice2;
		public TextView tv_zhiliang;
		public RelativeLayout rl_one;
	}

}
