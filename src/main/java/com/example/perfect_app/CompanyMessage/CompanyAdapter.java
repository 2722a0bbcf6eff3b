/*
 * Drives a multi-select list of type options where each row shows a display value and a toggle
 * image. The selection lives in two static lists on CompanydataActivty, one for keys and one for
 * display values, rather than in the adapter. Every bind reads the value list to decide whether a
 * row's image is selected. Each tap adds or removes the row's key and value, then rewrites the
 * passed-in TextView with every selected value joined by commas.
 */
package com.example.perfect_app.CompanyMessage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.my.CompanydataActivty;

import java.util.ArrayList;
import java.util.List;

public class CompanyAdapter extends BaseAdapter {
	private Context ctx;
	public String noSece;
	/**
	 * Parallel lists where the same index pairs a key with its display value; getCount sizes by
	 * list_value, so list_key must be at least as long.
	 */
	private List<String> list_key, list_value;
	/**
	 * Receives the comma-joined summary of all current selections after each tap.
	 */
	private TextView txt;
	public CompanyAdapter(Context ctx, List<String> list_key, List<String> list_value, TextView txt) {
		this.ctx = ctx;
		this.list_key = list_key;
		this.list_value = list_value;
		this.txt = txt;
	}
	
	@Override
	public int getCount() {
		return list_value.size();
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
		ViewHoder viewHoder;
		// Inflates and looks up child views only when there is no recycled row; otherwise the
		// holder is read back from the view's tag.
		if(convertView == null){
			convertView = View.inflate(ctx, R.layout.group_ass, null);
			viewHoder = new ViewHoder();
			viewHoder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			viewHoder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			viewHoder.tv_typeName = (TextView) convertView.findViewById(R.id.tv_typeName);
			convertView.setTag(viewHoder);
		}else{
			viewHoder = (ViewHoder) convertView.getTag();
		}
		viewHoder.tv_typeName.setText(list_value.get(position));
		final ViewHoder finalViewHoder = viewHoder;
		// Selection is recomputed from the shared value list on every bind, because a recycled row
		// still carries the selected state of whichever item it showed before.
		if(CompanydataActivty.key_goumai_leixing_value.contains(list_value.get(position))){
			finalViewHoder.iv_photo.setSelected(true);
		}else{
			finalViewHoder.iv_photo.setSelected(false);
		}

		viewHoder.iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The toggle happens first, so the isSelected check below sees the new state.
				finalViewHoder.iv_photo.setSelected(!finalViewHoder.iv_photo.isSelected());
				if(finalViewHoder.iv_photo.isSelected()){
					CompanydataActivty.key_goumai_leixing.add(list_key.get(position));
					CompanydataActivty.key_goumai_leixing_value.add(list_value.get(position));
				}else{
					// List.remove(Object) drops only the first equal element, so if two rows share
					// a key or value, one tap removes one occurrence.
					CompanydataActivty.key_goumai_leixing.remove(list_key.get(position));
					CompanydataActivty.key_goumai_leixing_value.remove(list_value.get(position));
				}
				// Join the selected values with commas for display
				String j = "";
				// For selected values ["A","B","C"], every element except the last gets a trailing
				// comma, giving "A,B,C"; an empty selection leaves j empty and clears txt.
				for (int i = 0; i < CompanydataActivty.key_goumai_leixing_value.size(); i++) {
					if(CompanydataActivty.key_goumai_leixing_value.size()-1 ==i){
						j = j+CompanydataActivty.key_goumai_leixing_value.get(i);
					}else {
						j = j+CompanydataActivty.key_goumai_leixing_value.get(i)+",";
					}
				}
				txt.setText(j);
			}
		});
		return convertView;
	}
	private class ViewHoder{
		private ImageView iv_photo;
		private TextView tv_typeName;
		private LinearLayout layout;
	}

}
