/*
 * Shows a fixed 12 rows of item_fragment and highlights a row once it is clicked, using
 * title_color text and a visible img1. Clicked positions live in a set that getView checks on
 * every bind, so recycled views get the right look back.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfect_app.R;

import java.util.HashSet;
import java.util.Set;

public class NewsListAdapter extends BaseAdapter {
	private Context ctx;
	/**
	 * Positions are only ever added, so a clicked row stays highlighted for the adapter's
	 * lifetime.
	 */
	private Set<Integer> clickedPositions = new HashSet<Integer>();

	public NewsListAdapter(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public int getCount() {

		// The count does not depend on any data.
		return 12;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHoder viewHoder;

		if (convertView == null) {

			convertView = View.inflate(ctx, R.layout.item_fragment, null);

			viewHoder = new ViewHoder();

			viewHoder.ItemText = (TextView) convertView
					.findViewById(R.id.ItemText);
			viewHoder.layout = (LinearLayout) convertView
					.findViewById(R.id.layout);
			viewHoder.img1 = (ImageView) convertView.findViewById(R.id.img1);
			// Captured from a freshly inflated, unhighlighted view, so unclicked rows can be
			// reset. For example, a view reused from clicked row 3 for row 5 gets back these
			// colors and this visibility.
			viewHoder.defaultColors = viewHoder.ItemText.getTextColors();
			viewHoder.defaultImgVisibility = viewHoder.img1.getVisibility();

			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHoder) convertView.getTag();
		}

		if (clickedPositions.contains(position)) {
			viewHoder.ItemText.setTextColor(ctx.getResources()
					.getColor(R.color.title_color));
			viewHoder.img1.setVisibility(View.VISIBLE);
		} else {
			viewHoder.ItemText.setTextColor(viewHoder.defaultColors);
			viewHoder.img1.setVisibility(viewHoder.defaultImgVisibility);
		}

		// The anonymous listener needs an effectively final reference to the holder.
		final ViewHoder finalViewHoder = viewHoder;
		// The click turns the text to title_color and shows img1. getView restores each row's
		// look from the set of clicked positions.
		viewHoder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Recording the position first keeps the highlight after later rebinds. A set
				// ignores repeated clicks.
				clickedPositions.add(position);
				finalViewHoder.ItemText.setTextColor(ctx.getResources()
						.getColor(R.color.title_color));
				finalViewHoder.img1.setVisibility(View.VISIBLE);
			}
		});

		return convertView;
	}

	private class ViewHoder {
		private TextView ItemText;
		private LinearLayout layout;
		private ImageView img1;
		private ColorStateList defaultColors;
		private int defaultImgVisibility;
	}
}
