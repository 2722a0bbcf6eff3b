/*
 * Single-choice list for the sign-up dialog, built from parallel key and label lists.
 * JicaiBaomingActivity's static type3 and str3 hold the selection. Each row shows list_value at
 * its index. A click copies that label to txt, stores the key in str3 and the index in type3, then
 * closes the dialog via ondismiss and redraws.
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

import java.util.List;

public class CityJicaiBaomingAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Keys and labels must have the same length and be aligned by index. The row count comes from
	 * list_key, so a shorter list_value fails on get.
	 */
	private List<String> list_key;
	private List<String> list_value;
	private TextView txt;

	public CityJicaiBaomingAdapter(Context context, List<String> list_key,
			List<String> list_value, TextView txt) {
		super();
		this.context = context;
		this.list_key = list_key;
		this.list_value = list_value;
		this.txt = txt;
	}

	@Override
	public int getCount() {
		return list_key.size();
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

		ViewHolder finalViewHolder1 = viewHolder;

		// Only the row whose index equals type3 shows as selected; the others are cleared because
		// views are recycled.
		if (JicaiBaomingActivity.type3 == i) {
			finalViewHolder1.ib_no_invoice2.setSelected(true);
		} else {
			finalViewHolder1.ib_no_invoice2.setSelected(false);
		}
		finalViewHolder1.tv_zhiliang.setText(list_value.get(i));
		// notifyDataSetChanged after the update redraws the rows so the selection mark moves to
		// the clicked one.
		viewHolder.rl_one.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				txt.setText(list_value.get(i));
				JicaiBaomingActivity.str3 = list_key.get(i);
				JicaiBaomingActivity.type3 = i;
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
