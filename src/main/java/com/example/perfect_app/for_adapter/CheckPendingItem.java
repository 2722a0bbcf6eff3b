/*
 * Adapter for the goods of one sourcing order, shown in a nested list. Each row gives one item's
 * position number, name, category, specification, quantity, budget and description. It reuses the
 * adapter_for_shop row layout with iv_delete and rl_up hidden.
 */
package com.example.perfect_app.for_adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.FortheSingleBody;
import com.example.perfect_app.util.Arith;

import java.util.List;

/**
 * 寻源单里要采购的商品: 名称、分类、规格、数量和预算
 */
public class CheckPendingItem extends BaseAdapter {
    private Context context;
    private List<FortheSingleBody.RespBody.QuerySourcingEntry.SourcingShopOrderSku> skus;

    public CheckPendingItem(Context context, List<FortheSingleBody.RespBody.QuerySourcingEntry.SourcingShopOrderSku> skus) {
        this.context = context;
        this.skus = skus;
    }

    @Override
    public int getCount() {
        // Reads the list's size directly, so the list must not be null.
        return skus.size();
    }

    @Override
    public Object getItem(int position) {
        return skus.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the item's id when there is one, and falls back to the row position.
        return skus.get(position).id == null ? position : skus.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_for_shop, null);
            // Hidden only on first inflate; recycled rows keep the hidden state.
            convertView.findViewById(R.id.iv_delete).setVisibility(View.GONE);
            convertView.findViewById(R.id.rl_up).setVisibility(View.GONE);
        }
        // Labels count from 1, so position 0 shows 商品1:. The budget goes through Arith.div_two
        // with "100" and 2 and is shown after a yen sign; a null budget shows empty text.
        FortheSingleBody.RespBody.QuerySourcingEntry.SourcingShopOrderSku sku = skus.get(position);
        ((TextView) convertView.findViewById(R.id.tv_1)).setText("商品" + (position + 1) + ":");
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(sku.skuName);
        ((TextView) convertView.findViewById(R.id.tv_classify)).setText(sku.managementCategoryName);
        ((TextView) convertView.findViewById(R.id.tv_spec)).setText(sku.specification);
        ((TextView) convertView.findViewById(R.id.tv_count)).setText(sku.sourcingShopNumber);
        ((TextView) convertView.findViewById(R.id.tv_budget)).setText(sku.sourcingShopBudget == null ? ""
                : "\u00A5" + Arith.div_two(sku.sourcingShopBudget + "", "100", 2));
        ((TextView) convertView.findViewById(R.id.tv_describe)).setText(sku.describe);
        return convertView;
    }
}
