/*
 * Lists the values of one filter attribute as tags. Checked values get the filter background and
 * title color, and the others get the gray background and text color. The checked flag lives on
 * each child item, so toggling it and calling notifyDataSetChanged changes the look.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.expand;

import java.util.List;

/**
 * 商品筛选里一组属性的可选值, 选中的高亮
 */
public class FilterarrMapAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference and must not be null; getCount reads its size directly.
     */
    private List<expand.childExpand> children;

    public FilterarrMapAdapter(Context context, List<expand.childExpand> children) {
        this.context = context;
        this.children = children;
    }

    @Override
    public int getCount() {
        return children.size();
    }

    @Override
    public Object getItem(int position) {
        return children.get(position);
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
        expand.childExpand child = children.get(position);
        tv_name.setText(child.getName());
        // Both branches set the background and the text color, so a recycled row cannot keep
        // another value's highlight.
        if (child.isChecked()) {
            tv_name.setBackgroundResource(R.drawable.flag_filter);
            tv_name.setTextColor(context.getResources().getColor(R.color.title_color));
        } else {
            tv_name.setBackgroundResource(R.drawable.flag_filter_gray);
            tv_name.setTextColor(context.getResources().getColor(R.color.text_color));
        }
        return convertView;
    }
}
