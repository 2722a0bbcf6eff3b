/*
 * Lists the entries of a key-to-label map as single-choice rows in JicaiBaomingActivity's dialog.
 * The selection lives in that activity's static type1 (row index) and str1 (key). A row click
 * writes both, copies the label into txt, calls ondismiss and redraws, so the tick follows type1.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.eroll.JicaiBaomingActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class BaomingProviceAdapter extends BaseAdapter {
	private Context context;
	/**
	 * The row count is the map size; labels are read back through list_key and list_value, which
	 * getView fills from the map.
	 */
	private Map<String, String> map;
	private Iterator<String> it;
	private TextView txt;
	private List<String> list_key = new ArrayList<String>();
	private List<String> list_value = new ArrayList<String>();

	public BaomingProviceAdapter(Context context, Map<String, String> map,
			TextView txt) {
		super();
		this.context = context;
		this.map = map;
		this.txt = txt;
	}

	@Override
	public int getCount() {
		return map.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.dalog_group_provice_activity, null);
			viewHolder = new ViewHolder();
			viewHolder.ib_no_invoice2 = (ImageButton) convertView
					.findViewById(R.id.ib_no_invoice2);
			viewHolder.tv_zhiliang = (TextView) convertView
					.findViewById(R.id.tv_zhiliang);
			viewHolder.rl_one = (RelativeLayout) convertView
					.findViewById(R.id.rl_one);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each call walks the map's key set and appends every key and its value at the same index.
		// This keeps list_key.get(i) and list_value.get(i) paired before index i is read from
		// them.
		it = map.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next().toString();
			String value = map.get(key);
			list_key.add(key);
			list_value.add(value);
		}

		ViewHolder finalViewHolder1 = viewHolder;

		// The button is selected only for the row whose index equals type1. Other rows are
		// cleared, since recycled rows may still carry an old state.
		if (JicaiBaomingActivity.type1 == i) {
			finalViewHolder1.ib_no_invoice2.setSelected(true);
		} else {
			finalViewHolder1.ib_no_invoice2.setSelected(false);
		}
		finalViewHolder1.tv_zhiliang.setText(list_value.get(i));
		// A click stores the chosen label and key, then notifyDataSetChanged reruns getView so the
		// new row shows as selected.
		viewHolder.rl_one.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				txt.setText(list_value.get(i));
				JicaiBaomingActivity.str1 = list_key.get(i);
				JicaiBaomingActivity.type1 = i;
				JicaiBaomingActivity.ondismiss();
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
