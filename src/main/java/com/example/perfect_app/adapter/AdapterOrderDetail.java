/*
 * Shows an order's per-shop groups. Each row holds the shop name, a NoScrollListview of that
 * shop's order lines through AdapterWaitItem, the shipping fee, the shop total, the delivery
 * method and the customer note. Rows are recycled through a ViewHolder built from the inflated
 * item_confirm_for view and kept in its tag. The note EditText is disabled and unfocusable on
 * every bind, so it only displays text, and its block is hidden when no note exists. getItem
 * returns the position itself rather than the record.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.WaitPayDetailRes_new;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.widget.NoScrollListview;

import java.util.List;

/**
 * 订单详情的适配器
 */

public class AdapterOrderDetail extends BaseAdapter {

    private Activity ctx;
    private List<WaitPayDetailRes_new.RespBody.ShopTradeOrderApp> tradeOrderApps;

    public AdapterOrderDetail(Activity ctx, List<WaitPayDetailRes_new.RespBody.ShopTradeOrderApp> tradeOrderApps) {
        this.ctx = ctx;
        this.tradeOrderApps = tradeOrderApps;
    }

    @Override
    public int getCount() {
        // The size is read directly, so tradeOrderApps must be non-null.
        return tradeOrderApps.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_confirm_for, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.pos = position;

        // A new child adapter on each bind, so a recycled row's inner list shows the current
        // shop's tradeOrderLst rather than the previous one.
        AdapterWaitItem adapterConfrimForItem = new AdapterWaitItem(ctx, tradeOrderApps.get(position).tradeOrderLst);
        viewHolder.lv_shop.setAdapter(adapterConfrimForItem);

        // A null or empty shop name hides the label; the other branch sets VISIBLE explicitly
        // because a recycled row may have it hidden.
        if (TextUtils.isEmpty(tradeOrderApps.get(position).shopName)) {
            viewHolder.tv_company_name.setVisibility(View.GONE);
        } else {
            viewHolder.tv_company_name.setText(tradeOrderApps.get(position).shopName);
            viewHolder.tv_company_name.setVisibility(View.VISIBLE);
        }

        // Shipping and shop amount each go to Arith.div_two with divisor "100" and scale 2,
        // prefixed with the yen sign.
        viewHolder.tv_fare.setText("¥" + Arith.div_two(tradeOrderApps.get(position).shipping, "100", 2));
        viewHolder.tv_tol.setText("¥" + Arith.div_two(tradeOrderApps.get(position).shopAmount, "100", 2));

        // Only deliveryType "customerPickup", compared ignoring case so "CUSTOMERPICKUP" also
        // matches, selects the self-pickup label. A null, empty or other value falls back to the
        // merchant-delivery label.
        if (!TextUtils.isEmpty(tradeOrderApps.get(position).deliveryType) && tradeOrderApps.get(position).deliveryType.equalsIgnoreCase("customerPickup")) {
            viewHolder.tv_method.setText("消费者自提");
        } else {
            viewHolder.tv_method.setText("商家配送");
        }

        //字符过滤器
        viewHolder.et_mes.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});
        // Together with the 1000-character length filter, which TextView also applies to setText,
        // this keeps the note display-only and caps its length.
        viewHolder.et_mes.setEnabled(false);
        viewHolder.et_mes.setFocusable(false);
        // With no note the whole rl_mes block is hidden; otherwise the text is set before the
        // block is shown again for a possibly recycled row.
        if (TextUtils.isEmpty(tradeOrderApps.get(position).customerNote)) {
            viewHolder.rl_mes.setVisibility(View.GONE);
        } else {
            viewHolder.et_mes.setText(tradeOrderApps.get(position).customerNote);
            viewHolder.rl_mes.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    private class ViewHolder {

        private TextView tv_company_name;
        private RelativeLayout rl_mes;
        private EditText et_mes;
        private TextView tv_fare_name;
        private RelativeLayout rl_total;
        private TextView tv_method;
        private TextView tv_fare;
        private TextView tv_tol;
        private NoScrollListview lv_shop;
        private int pos;

        /**
         * Runs only when a new row is inflated; it looks up every subview once so later binds skip
         * findViewById.
         */
        public ViewHolder(View convertView) {
            tv_company_name = (TextView) convertView.findViewById(R.id.tv_company_name);
            tv_fare = (TextView) convertView.findViewById(R.id.tv_fare);
            tv_tol = (TextView) convertView.findViewById(R.id.tv_tol);
            lv_shop = (NoScrollListview) convertView.findViewById(R.id.lv_shop);
            et_mes = (EditText) convertView.findViewById(R.id.et_mes);
            tv_fare_name = (TextView) convertView.findViewById(R.id.tv_fare_name);
            rl_total = (RelativeLayout) convertView.findViewById(R.id.rl_total);
            tv_method = (TextView) convertView.findViewById(R.id.tv_method);
            rl_mes = (RelativeLayout) convertView.findViewById(R.id.rl_mes);
        }
    }

}
