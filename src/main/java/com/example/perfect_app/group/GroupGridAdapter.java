/*
 * Backs a multi-select grid in which each cell shows a label from list_value and toggles its
 * image. The keys of the selected cells live in the static list
 * GroupRegistActivity.key_goumai_leixing. getView derives each cell's selected state from whether
 * that list contains the cell's key, so the list, not the view, decides what is shown.
 */
package com.example.perfect_app.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfect_app.R;

import java.util.ArrayList;
import java.util.List;

public class GroupGridAdapter extends BaseAdapter {
	private Context ctx;
	private List<String> list_key;
	private List<String> list_value;
	public String noSece;

	public GroupGridAdapter(Context ctx, List<String> list_key,
			List<String> list_value) {
		this.ctx = ctx;
		this.list_key = list_key;
		this.list_value = list_value;
		// Constructing an adapter replaces the shared list with an empty one, so any earlier
		// selection is dropped.
		GroupRegistActivity.key_goumai_leixing = new ArrayList<String>();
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
		ViewHoder viewHoder = null;
		if (null == convertView) {
			convertView = View.inflate(ctx,
					R.layout.group_ass, null);
			viewHoder = new ViewHoder();
			viewHoder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
			viewHoder.iv_photo = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			viewHoder.tv_typeName = (TextView) convertView
					.findViewById(R.id.tv_typeName);
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}
		
		viewHoder.tv_typeName.setText(list_value.get(position));
		viewHoder.iv_photo.setSelected(GroupRegistActivity.key_goumai_leixing.contains(list_key.get(position)));
		final ViewHoder finalViewHoder = viewHoder;
		viewHoder.iv_photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click flips the view state first and then mirrors it into the list. Selected
				// adds the key and unselected removes one occurrence of it, so two taps on a cell
				// add and then remove its key.
				finalViewHoder.iv_photo.setSelected(!finalViewHoder.iv_photo.isSelected());
				if(finalViewHoder.iv_photo.isSelected()){
					GroupRegistActivity.key_goumai_leixing.add(list_key.get(position));
				}else{
					GroupRegistActivity.key_goumai_leixing.remove(list_key.get(position));
				}
			}
		});
		
		return convertView;
	}

	private class ViewHoder {
		private ImageView iv_photo;
		private TextView tv_typeName;
		private LinearLayout layout;
	}
}
