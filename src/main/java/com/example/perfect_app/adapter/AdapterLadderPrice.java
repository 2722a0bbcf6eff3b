/*
 * Renders a SKU's tiered prices, one item_ladder row per tier, with the unit string given at
 * construction appended to the quantities. The last tier shows as open-ended and earlier tiers as
 * a min~max range. Each call inflates a new view instead of reusing convertView.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.result.GoodsInfoResponseBody;
import com.example.perfect_app.util.Arith;

import java.util.List;

/**
 * 阶梯价格 适配器
 */

public class AdapterLadderPrice extends BaseAdapter {

    private Context context;
    private List<GoodsInfoResponseBody.RespBody.LinkSkuAppDto.TieredPrice> tieredPriceListDtos;
    private String unit;
    public AdapterLadderPrice(Context context, List<GoodsInfoResponseBody.RespBody.LinkSkuAppDto.TieredPrice> tieredPriceListDtos, String unit) {
        this.context = context;
        this.tieredPriceListDtos = tieredPriceListDtos;
        this.unit = unit;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getView never touches a null list.
        return tieredPriceListDtos == null ? 0 : tieredPriceListDtos.size();
    }

    @Override
    public Object getItem(int position) {
        return tieredPriceListDtos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_ladder, null);
        TextView tv_count = (TextView) view.findViewById(R.id.tv_count);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        // Example with unit "kg" and tiers 1–9, 10–49 and 50 upward: the rows read "1~9kg",
        // "10~49kg" and "50kg+". The last tier's maxNum is never read.
        if (tieredPriceListDtos.size()-1 == position) {
            tv_count.setText(tieredPriceListDtos.get(position).minNum + unit + "+");
        } else {
            tv_count.setText(tieredPriceListDtos.get(position).minNum + "~" + tieredPriceListDtos.get(position).maxNum + unit);
        }
        // The tier price goes to Arith.div_two with divisor "100" and scale 2, prefixed with the
        // yen sign.
        tv_price.setText("¥" + Arith.div_two(tieredPriceListDtos.get(position).tieredPrice, "100", 2));
        return view;
    }
}
