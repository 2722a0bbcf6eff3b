/*
 * Base for sourcing-order lists. Each row shows the text from code(order) and a non-scrolling
 * nested list whose adapter comes from items(order, position); subclasses supply both. The row
 * layout's tv_quanbuxiadan view is hidden whenever a row is inflated.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.widget.NoScrollListview;

import java.util.List;

/**
 * 寻源单列表: 每单一行, 显示单号, 下面是这一单的商品
 */
public abstract class OrderRowsAdapter<T> extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference and must not be null, since getCount reads its size directly.
     */
    private List<T> orders;

    protected OrderRowsAdapter(Context context, List<T> orders) {
        this.context = context;
        this.orders = orders;
    }

    /** 单号那一行的文字 */
    protected abstract String code(T order);

    /** 这一单的商品 */
    protected abstract ListAdapter items(T order, int position);

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_daixiadan, null);
            // Hidden only at inflation; a recycled row was inflated here already, so the view
            // stays hidden.
            convertView.findViewById(R.id.tv_quanbuxiadan).setVisibility(View.GONE);
        }
        T order = orders.get(position);
        ((TextView) convertView.findViewById(R.id.tv_code)).setText(code(order));
        ((NoScrollListview) convertView.findViewById(R.id.lv_listview)).setAdapter(items(order, position));
        return convertView;
    }
}
