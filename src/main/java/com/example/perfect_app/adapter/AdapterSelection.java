/*
 * Lists sourcing demands on the order-from-sourcing screen, one row per SKU with its name,
 * specification and demanded quantity. Below each row a non-scrolling nested list shows the goods
 * offered for that demand. On every bind a new SelectionShopAdapter is built over that SKU's goods
 * and given the activity. Rows recycle through a ViewHolder kept in the view tag.
 */
package com.example.perfect_app.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.activity.OrderSelectionActivity;
import com.example.perfect_app.bean.SelectionShopRes;
import com.example.perfect_app.widget.NoScrollListview;

import java.util.List;

/**
 * 寻源下单: 每个寻源需求一行, 下面是跟随选购的商品 (SelectionShopAdapter)
 */
public class AdapterSelection extends BaseAdapter {
    /**
     * Serves as the context for inflating rows and is also passed into every nested goods adapter.
     */
    private OrderSelectionActivity orderSelectionActivity;
    private List<SelectionShopRes.RespBody.SourcingOrderSku> skus;

    public AdapterSelection(OrderSelectionActivity orderSelectionActivity, List<SelectionShopRes.RespBody.SourcingOrderSku> skus) {
        this.orderSelectionActivity = orderSelectionActivity;
        this.skus = skus;
    }

    @Override
    public int getCount() {
        return skus.size();
    }

    @Override
    public Object getItem(int position) {
        return skus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(orderSelectionActivity, R.layout.item_selection, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_spec = (TextView) convertView.findViewById(R.id.tv_spec);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.lv_goods = (NoScrollListview) convertView.findViewById(R.id.lv_goods);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SelectionShopRes.RespBody.SourcingOrderSku sku = skus.get(position);
        viewHolder.tv_name.setText(sku.skuName);
        viewHolder.tv_spec.setText(sku.specification);
        viewHolder.tv_count.setText("需求数量: " + sku.sourcingNumber);
        // A null goods list clears the nested adapter so a recycled row does not keep the previous
        // SKU's goods. An empty list still gets an adapter, which shows no rows.
        if (sku.sourcingOrderSkuCartGoodsInfoList != null) {
            // A new nested adapter is created on every bind rather than reused across rows.
            viewHolder.lv_goods.setAdapter(new SelectionShopAdapter(sku.sourcingOrderSkuCartGoodsInfoList, orderSelectionActivity));
        } else {
            viewHolder.lv_goods.setAdapter(null);
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tv_name, tv_spec, tv_count;
        private NoScrollListview lv_goods;
    }
}
