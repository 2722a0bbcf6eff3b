/*
 * Lists filter categories as tags showing each category name on the gray tag background. Rows
 * recycle without a holder, so the TextView is looked up on every bind.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.result.AppOperatingCategoryResponse;

import java.util.List;

/**
 * 商品筛选里的分类
 */
public class FilterAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference and must not be null, since getCount reads its size directly.
     */
    private List<AppOperatingCategoryResponse> hitCats;

    public FilterAdapter(Context context, List<AppOperatingCategoryResponse> hitCats) {
        this.context = context;
        this.hitCats = hitCats;
    }

    @Override
    public int getCount() {
        return hitCats.size();
    }

    @Override
    public Object getItem(int position) {
        return hitCats.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_filter, null);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        tv_name.setText(hitCats.get(position).catName);
        // Every row uses the gray tag here; unlike FilterarrMapAdapter, this adapter has no
        // checked state.
        tv_name.setBackgroundResource(R.drawable.flag_filter_gray);
        return convertView;
    }
}
