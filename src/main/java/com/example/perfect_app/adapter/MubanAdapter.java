/*
 * Lists each string of list_value as a tappable row. A tap copies that value into the supplied
 * TextView, stores the key at the same index in JicaiBaomingActivity's static str7, and then calls
 * its static ondismiss. list_key and list_value are parallel lists, so list_key needs at least as
 * many entries as list_value.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.eroll.JicaiBaomingActivity;

import java.util.List;

/**
 * Description : 模板适配器
 */
public class MubanAdapter extends BaseAdapter {

    private Context context;
    private TextView textView;
    private List<String> list_key;
    private List<String> list_value;

    public MubanAdapter(Context context,TextView textView,List<String> list_key,List<String> list_value){
        this.context = context;
        this.textView = textView;
        this.list_key = list_key;
        this.list_value = list_value;
    }

    @Override
    public int getCount() {
        // The row count comes from list_value alone.
        return list_value.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView==null){
            convertView = View.inflate(context, R.layout.item_moban,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_yes=(TextView) convertView.findViewById(R.id.tv_yes);
            convertView.setTag(viewHolder);

        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // 设置数据
        viewHolder.tv_yes.setText(list_value.get(position));
        // The listener is rebound on every bind so that a recycled row captures its current
        // position rather than a stale one.
        viewHolder.tv_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(list_value.get(position));
                // The key is stored before ondismiss runs, so it is already in place when the
                // dismissal happens.
                JicaiBaomingActivity.str7 = list_key.get(position);
                JicaiBaomingActivity.ondismiss();
            }
        });

        return convertView;
    }

    private class ViewHolder{
        private TextView tv_yes;
    }
}
