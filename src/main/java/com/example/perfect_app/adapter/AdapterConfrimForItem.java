/*
 * Renders the goods inside one shop block of the confirmation list. Each row shows the name, an
 * optional stocking time, a struck-through original price, a discount price and the quantity as
 * "X" plus buyNumber. It also loads an image with Glide from a fixed base URL plus defaultImage,
 * and shows the buy attribute values joined by spaces. Views are cached in a ViewHolder tag and
 * every field is reset on each bind.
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
import com.example.perfect_app.bean.ConfrimRes;
import com.example.perfect_app.util.Arith;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AdapterConfrimForItem extends BaseAdapter {
    private Activity ctx;
    private List<ConfrimRes.RespBody.CartGoodsInfo> cartGoodsInfo;

    public AdapterConfrimForItem(Activity ctx, List<ConfrimRes.RespBody.CartGoodsInfo> cartGoodsInfo) {
        this.ctx = ctx;
        this.cartGoodsInfo = cartGoodsInfo;
    }

    @Override
    public int getCount() {
        return cartGoodsInfo.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the goods entry.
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
            convertView = View.inflate(ctx, R.layout.item_shop_comfrim, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_param = (TextView) convertView.findViewById(R.id.tv_param);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_prime_cost = (TextView) convertView.findViewById(R.id.tv_prime_cost);
            viewHolder.tv_current = (TextView) convertView.findViewById(R.id.tv_current);
            viewHolder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.iv_shop = (ImageView) convertView.findViewById(R.id.iv_shop);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_name.setText(cartGoodsInfo.get(position).skuName);
        // The stocking time line is hidden when deliveryPeriod is null or empty. For a period of
        // "3", the text reads 备货时间:3天.
        if (TextUtils.isEmpty(cartGoodsInfo.get(position).deliveryPeriod)) {
            viewHolder.tv_time.setVisibility(View.GONE);
        } else {
            viewHolder.tv_time.setVisibility(View.VISIBLE);
            viewHolder.tv_time.setText("备货时间:"+cartGoodsInfo.get(position).deliveryPeriod + "天");
        }
        // Prices are in hundredths: an originalPrice of "9900" shows as ¥99.00.
        viewHolder.tv_prime_cost.setText("\u00A5"+Arith.div_two(cartGoodsInfo.get(position).originalPrice,"100",2));
        viewHolder.tv_current.setText("\u00A5"+Arith.div_two(cartGoodsInfo.get(position).discountPrice,"100",2));
        viewHolder.tv_count.setText("X"+cartGoodsInfo.get(position).buyNumber);
        // setFlags replaces all paint flags rather than adding one, which drops anti-aliasing, so
        // the next line turns it back on.
        viewHolder.tv_prime_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
        viewHolder.tv_prime_cost.getPaint().setAntiAlias(true);

        // The placeholder shows until the image loads and stays if loading fails. dontAnimate
        // avoids a fade on recycled rows, and Glide.with(ctx) ties the request to the activity's
        // lifecycle.
        Glide.with(ctx).load("http://www.shop-images.example/img1/" + cartGoodsInfo.get(position).defaultImage).placeholder(R.mipmap.defalt_img_1).centerCrop().dontAnimate().into(viewHolder.iv_shop);
        // buyAttribute must be non-null. Only the values are used and the keys are ignored, and
        // their order follows the map's own iteration order.
        Map<String,String> map = cartGoodsInfo.get(position).buyAttribute;
        Iterator<String> iter = map.keySet().iterator();
        // Builds e.g. "red L " from the values red and L, before the trailing space is dropped
        // below.
        String  attribute = "";
        while (iter.hasNext()) {
            String key = iter.next();
            String val = map.get(key);
            attribute = attribute+val+" ";
        }
        // drop the trailing space, if any attribute was added
        viewHolder.tv_param.setText(attribute.isEmpty() ? attribute : attribute.substring(0,attribute.length()-1));

        return convertView;
    }


    private class ViewHolder {
        private TextView tv_name, tv_param, tv_time, tv_prime_cost, tv_current, tv_count;
        private ImageView iv_shop;
    }

}
