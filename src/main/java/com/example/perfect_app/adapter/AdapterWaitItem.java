/*
 * Binds a list of trade order entries to list rows showing each entry's name, attributes, optional
 * stocking period, struck-through original price, discounted price, quantity and product image.
 * getView inflates a row only when no recycled view is offered, and caches its child views in a
 * ViewHolder kept as the view's tag. It then rewrites every field for the given position. The list
 * is held by reference, so its contents at bind time decide what the rows show.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.perfect_app.R;
import com.example.perfect_app.bean.WaitPayDetailRes_new;
import com.example.perfect_app.util.Arith;

import java.util.List;

public class AdapterWaitItem extends BaseAdapter{
    private Activity ctx;
    private List<WaitPayDetailRes_new.RespBody.TradeOrderApp> tradeOrderLst;

    public AdapterWaitItem(Activity ctx, List<WaitPayDetailRes_new.RespBody.TradeOrderApp> tradeOrderLst) {
        this.ctx = ctx;
        this.tradeOrderLst = tradeOrderLst;
    }

    @Override
    public int getCount() {
        return tradeOrderLst.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position rather than the order entry, so callers must look the entry
        // up in the list themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if(convertView==null){
            convertView =View.inflate(ctx, R.layout.item_shop_comfrim, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_param = (TextView) convertView.findViewById(R.id.tv_param);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_prime_cost = (TextView) convertView.findViewById(R.id.tv_prime_cost);
            viewHolder.tv_current = (TextView) convertView.findViewById(R.id.tv_current);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.iv_shop = (ImageView) convertView.findViewById(R.id.iv_shop);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.tv_name.setText(tradeOrderLst.get(position).skuName);
        // Visibility is set in both branches because a recycled row may still carry another
        // entry's state; an empty or null period hides the stocking-time line.
        if (TextUtils.isEmpty(tradeOrderLst.get(position).deliveryPeriod)){
            viewHolder.tv_time.setVisibility(View.GONE);
        }else {
            viewHolder.tv_time.setVisibility(View.VISIBLE);
            viewHolder.tv_time.setText("备货时间:"+tradeOrderLst.get(position).deliveryPeriod+"天");
        }
        // Each price is shown as "¥" followed by whatever Arith.div_two returns for the raw price,
        // "100" and 2.
        viewHolder.tv_prime_cost.setText("¥"+ Arith.div_two(tradeOrderLst.get(position).originalPrice,"100",2));
        viewHolder.tv_current.setText("¥"+Arith.div_two(tradeOrderLst.get(position).discountPrice,"100",2));
        viewHolder.tv_count.setText("X"+tradeOrderLst.get(position).buyNumber);
        // setFlags replaces all paint flags with strike-through, so anti-aliasing must be switched
        // back on afterwards; swapping these two calls would drop it.
        viewHolder.tv_prime_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
        viewHolder.tv_prime_cost.getPaint().setAntiAlias(true);//抗锯齿
        // The image path is appended to a fixed base URL; Glide shows the placeholder while
        // loading, skips the fade-in and clears any earlier request on this reused ImageView.
        Glide.with(ctx)
                .load("http://www.shop.example/img1/"+tradeOrderLst.get(position).defaultImage)
                .placeholder(R.mipmap.defalt_img_1)
                .centerCrop()
                .dontAnimate()
                .into(viewHolder.iv_shop);
        viewHolder.tv_param.setText(tradeOrderLst.get(position).buyAttr);
        return convertView;
    }
    private class ViewHolder{
        private ImageView iv_shop;
        private TextView tv_name,tv_param,tv_time,tv_prime_cost,tv_current,tv_count;
    }
}
