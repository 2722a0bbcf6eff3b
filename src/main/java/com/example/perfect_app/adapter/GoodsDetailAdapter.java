/*
 * Shows the tiered prices of a goods item as a row of bars and skips the first tier, so row
 * position p displays tier p + 1. Each bar's height shrinks as its tier rises, so later tiers get
 * shorter bars. Its colour is chosen by row position.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.result.GoodsInfoResponseBody;

import java.util.List;

public class GoodsDetailAdapter extends BaseAdapter {

    private Context ctx;
    private List<GoodsInfoResponseBody.RespBody.LinkSkuAppDto.TieredPrice> tieredPriceListDtos;

    public GoodsDetailAdapter(Context ctx, List<GoodsInfoResponseBody.RespBody.LinkSkuAppDto.TieredPrice> tieredPriceListDtos) {
        this.ctx = ctx;
        this.tieredPriceListDtos = tieredPriceListDtos;
    }

    /**
     * There is one row fewer than there are tiers because row p reads tier p + 1. With 4 tiers
     * there are 3 rows, showing tiers 1 to 3.
     */
    @Override
    public int getCount() {
        return tieredPriceListDtos.size() - 1;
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // This offset is the index into the tier list, while position itself still drives the
        // colour choice below.
        final int pos = position + 1;
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.adapter_goods_detail, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_jieti = (ImageView) convertView.findViewById(R.id.iv_jieti);
            viewHolder.tv_buy_price = (TextView) convertView.findViewById(R.id.tv_buy_price);
            viewHolder.tv_acount = (TextView) convertView.findViewById(R.id.tv_acount);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_buy_price.setText(tieredPriceListDtos.get(pos).tieredPrice);
        // The cast requires iv_jieti's parent in adapter_goods_detail to be a LinearLayout.
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) viewHolder.iv_jieti.getLayoutParams(); //取控件当前的布局参数
        // The height in pixels is set on every bind because rows are recycled. Tier 1 gets 220 -
        // 15 = 205, and tier 3 gets 220 - 45 = 175.
        linearParams.height = 220 - 15 * pos;// 控件的高强制设
        viewHolder.iv_jieti.setLayoutParams(linearParams);

        viewHolder.tv_acount.setText("满"+tieredPriceListDtos.get(pos).minNum);
        // Rows 0 to 3 each get their own colour, and row 4 and beyond all share price_5.
        if (position == 0) {
            viewHolder.iv_jieti.setBackgroundResource(R.color.price_0);
        } else if (position == 1) {
            viewHolder.iv_jieti.setBackgroundResource(R.color.price_2);
        } else if (position == 2) {
            viewHolder.iv_jieti.setBackgroundResource(R.color.price_3);
        } else if (position == 3) {
            viewHolder.iv_jieti.setBackgroundResource(R.color.price_4);
        } else {
            viewHolder.iv_jieti.setBackgroundResource(R.color.price_5);
        }

        return convertView;
    }

    private class ViewHolder {

        private ImageView iv_jieti;
        private TextView tv_buy_price;
        private TextView tv_acount;

    }
}
