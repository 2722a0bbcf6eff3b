/*
 * Renders the position names as a strip of selectable text items. The item whose index equals the
 * static FragmentMessage.pos_xunazhong is coloured title_color and the others text_color_25.
 * Tapping an item stores its index there and calls Onrefersh on the owning FragmentMessage. It
 * then redraws the strip so the colours follow the new selection.
 */
package com.example.perfect_app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.FragmentBean;
import com.example.perfect_app.home.FragmentMessage;

import java.util.List;

public class GoodsDetailGridAdapter extends BaseAdapter {
    private FragmentMessage ctx;
    private List<FragmentBean.RespBody.APPIndexAdPositionName> appIndexs;
    private int pos = -1;

    public GoodsDetailGridAdapter(FragmentMessage ctx, List<FragmentBean.RespBody.APPIndexAdPositionName> appIndexs) {
        this.ctx = ctx;
        this.appIndexs = appIndexs;
    }

    @Override
    public int getCount() {
        return appIndexs.size();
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
            convertView = View.inflate(ctx.getActivity(), R.layout.item_style, null);
            viewHoder = new ViewHoder();
            viewHoder.tv_style = (TextView) convertView.findViewById(R.id.tv_style);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        viewHoder.tv_style.setText(appIndexs.get(position).positionName);

        // The selection lives in a static field, so it is shared by every instance of this adapter
        // and outlives any one adapter.
        if (FragmentMessage.pos_xunazhong == position) {
            viewHoder.tv_style.setTextColor(ctx.getResources().getColor(R.color.title_color));
        } else {
            viewHoder.tv_style.setTextColor(ctx.getResources().getColor(R.color.text_color_25));
        }

        // A new listener is set on each bind, so the captured position always matches the row that
        // this recycled view now shows.
        viewHoder.tv_style.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentMessage.pos_xunazhong = position;
                ctx.Onrefersh();
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private class ViewHoder {
        private TextView tv_style;
    }
}
