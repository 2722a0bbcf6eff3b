/*
 * Shows at most five tiered-price cells for a recommended product, each cell with a quantity range
 * and a price. With six or more tiers, the fifth cell shows "..." in both fields to mark
 * truncation; otherwise the final tier is shown open-ended. Rows are recycled through a tag-held
 * ViewHolder. getItem and getItemId return null and 0 for every position.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.FragmentBean;
import com.example.perfect_app.util.Arith;

import java.util.List;

/**
 * 为你推荐 价格 五个  适配器
 */

public class AdapterPriceHome extends BaseAdapter {

    private Context context;
    private List<FragmentBean.RespBody.RecommendGoods.TieredPriceList> tieredPriceList;

    public AdapterPriceHome(Context context, List<FragmentBean.RespBody.RecommendGoods.TieredPriceList> tieredPriceList) {

        this.context = context;
        this.tieredPriceList = tieredPriceList;
    }

    @Override
    public int getCount() {
        // Example: 3 tiers give 3 cells and 8 tiers give 5. The list must be non-null.
        return tieredPriceList.size() <= 5 ? tieredPriceList.size() : 5;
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
            convertView = View.inflate(context, R.layout.adapter_home_price, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_acount = (TextView) convertView.findViewById(R.id.tv_acount);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        String minNum = tieredPriceList.get(position).minNum;
        String maxNum = tieredPriceList.get(position).maxNum;
        String tieredPrice = tieredPriceList.get(position).tieredPrice;
        String tieredClass = String.valueOf(tieredPriceList.get(position).tieredClass);
        // Example with 7 tiers: cells 0 to 3 show "min~max" and a price, and cell 4, the last one
        // getCount allows, shows "...".
        if (tieredPriceList.size() >= 6) {
            if (position == 4) {
                viewHolder.tv_acount.setText("...");
                viewHolder.tv_price.setText("...");
            } else {
                viewHolder.tv_acount.setText(minNum + "~" + maxNum);
                // The price goes to Arith.div_two with divisor "100" and scale 2, then gets a yen
                // sign and a space.
                viewHolder.tv_price.setText("¥ " + Arith.div_two(tieredPrice, "100", 2));
            }
        } else {
            // With at most five tiers, the last tier shows as "min+", e.g. "50+", and its maxNum
            // is not read.
            if (tieredPriceList.size() - 1 == position) {
                viewHolder.tv_acount.setText(tieredPriceList.get(position).minNum + "+");
                viewHolder.tv_price.setText("¥ " + Arith.div_two(tieredPrice, "100", 2));
            } else {
                viewHolder.tv_acount.setText(minNum + "~" + maxNum);
                viewHolder.tv_price.setText("¥ " + Arith.div_two(tieredPrice, "100", 2));
            }
        }


        return convertView;
    }

    private class ViewHolder {
        private TextView tv_acount;
        private TextView tv_price;
    }
}
