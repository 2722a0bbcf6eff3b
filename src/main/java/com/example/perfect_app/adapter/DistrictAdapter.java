/*
 * Shows district rows, each pairing a code from dis_key with a name from dis_value at the same
 * index. The two lists are parallel: getCount uses dis_key's size, so dis_value needs at least as
 * many entries. setMessageData replaces both lists without notifying, so the list updates only
 * after notifyDataSetChanged is called.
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

public class DistrictAdapter extends BaseAdapter {

    private Context ctx;
    private List<String> dis_key;
    private List<String> dis_value;

    public DistrictAdapter(Context ctx, List<String> dis_key, List<String> dis_value) {
        this.ctx = ctx;
        this.dis_key = dis_key;
        this.dis_value = dis_value;
    }

    public void setMessageData(List<String> dis_key, List<String> dis_value) {
        this.dis_key = dis_key;
        this.dis_value = dis_value;
    }

    @Override
    public int getCount() {
        return dis_key.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.layout_item_district, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_district_code = (TextView) convertView.findViewById(R.id.tv_district_code);
            viewHolder.tv_district_name = (TextView) convertView.findViewById(R.id.tv_district_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any entry that CommonUtils.isNull flags is shown as an empty string, so both texts are
        // set on every bind and a recycled row never keeps the previous district's text.
        viewHolder.tv_district_code.setText(CommonUtils.isNull(dis_key.get(position)) ? "" : dis_key.get(position));
        viewHolder.tv_district_name.setText(CommonUtils.isNull(dis_value.get(position)) ? "" : dis_value.get(position));
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_district_code;
        private TextView tv_district_name;
    }
}
