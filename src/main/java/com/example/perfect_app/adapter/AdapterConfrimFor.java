/*
 * Lists one block per shop in an order confirmation. Each block holds a nested goods list bound
 * through AdapterConfrimForItem, shipping and shop totals in hundredths, and a message box. Text
 * typed into a row's message box is kept in hashMap under the row's position, which getView reads
 * back whenever that row is shown again. Each holder remembers the position it currently shows, so
 * its single text watcher writes into the right entry. When isJiCai is set, the fare and total
 * parts are hidden.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.ConfrimRes;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.NoScrollListview;

import java.util.HashMap;
import java.util.List;

public class AdapterConfrimFor extends BaseAdapter {
    private Activity ctx;
    private List<ConfrimRes.RespBody.CartOrderInfo> CartOrderInfoList;
    private boolean isJiCai;
    /**
     * Holds the buyer message per row, keyed by list position. It is public so the hosting screen
     * can read the entered messages, and it persists messages while rows scroll out and back.
     */
    public  HashMap<Integer,String> hashMap = new HashMap<>();


    public AdapterConfrimFor(Activity ctx, List<ConfrimRes.RespBody.CartOrderInfo> CartOrderInfoList, boolean isJiCai) {
        this.ctx = ctx;
        this.CartOrderInfoList = CartOrderInfoList;
        this.isJiCai = isJiCai;
    }

    @Override
    public int getCount() {
        return CartOrderInfoList.size();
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.item_confirm_for, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Must be set before the message text is restored below: setText triggers
        // afterTextChanged, which stores under pos, so a stale pos would copy this row's text into
        // the previously shown row's entry.
        viewHolder.pos = position;
        // A fresh inner adapter is built on every bind, so the nested list always shows this
        // shop's goods even in a recycled row.
        AdapterConfrimForItem adapterConfrimForItem = new AdapterConfrimForItem(ctx, CartOrderInfoList.get(position).CartGoodsInfo);
        viewHolder.lv_shop.setAdapter(adapterConfrimForItem);
        if (TextUtils.isEmpty(CartOrderInfoList.get(position).shopName)) {
            viewHolder.tv_company_name.setVisibility(View.GONE);
        } else {
            viewHolder.tv_company_name.setText(CartOrderInfoList.get(position).shopName);
            viewHolder.tv_company_name.setVisibility(View.VISIBLE);
        }

        // Amounts arrive in hundredths and are divided by 100 with scale argument 2, so a shipping
        // value of "1250" shows as ¥12.50.
        viewHolder.tv_fare.setText("\u00A5" + Arith.div_two(CartOrderInfoList.get(position).shipping, "100", 2));
        viewHolder.tv_tol.setText("\u00A5" + Arith.div_two(CartOrderInfoList.get(position).shopAmount, "100", 2));
        // No branch makes these views visible again, because isJiCai is fixed for the adapter's
        // lifetime and every row is in the same state.
        if (isJiCai) {
            viewHolder.tv_fare_name.setVisibility(View.GONE);
            viewHolder.tv_fare.setVisibility(View.GONE);
            viewHolder.rl_total.setVisibility(View.GONE);
        }
        // Restores this row's message or clears the box, so a recycled EditText never keeps
        // another row's text. Clearing also stores "" for this position through the watcher.
        if (hashMap.get(position)!=null){
            viewHolder.et_mes.setText(hashMap.get(position));
        }else {
            viewHolder.et_mes.setText("");
        }
        return convertView;
    }


    private class ViewHolder {
        private TextView tv_company_name, tv_fare, tv_tol,tv_fare_name;
        private NoScrollListview lv_shop;
        private EditText et_mes;
        private RelativeLayout rl_total;
        private int pos;

        public ViewHolder(View v) {
            tv_company_name = (TextView) v.findViewById(R.id.tv_company_name);
            tv_fare = (TextView) v.findViewById(R.id.tv_fare);
            tv_tol = (TextView) v.findViewById(R.id.tv_tol);
            lv_shop = (NoScrollListview) v.findViewById(R.id.lv_shop);
            et_mes = (EditText) v.findViewById(R.id.et_mes);
            tv_fare_name = (TextView) v.findViewById(R.id.tv_fare_name);
            rl_total = (RelativeLayout) v.findViewById(R.id.rl_total);

            // Attached once per inflated row in the constructor, not per bind, so a recycled
            // EditText never gathers extra watchers. The watcher reads pos only when the text
            // changes.
            et_mes.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the trimmed text, so typing "  ok " saves "ok" while the box keeps
                    // the spaces.
                    hashMap.put(pos, s.toString().trim());
                    LogUtil.e("---" + pos, "---" + s.toString().trim());
                }
            });
        }
    }

}
