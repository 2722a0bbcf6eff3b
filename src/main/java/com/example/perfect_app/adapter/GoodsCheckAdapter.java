/*
 * Binds each cart entry in cartlist to a list_confirm row showing its image, sku name, one
 * attribute value, price and purchase quantity. Rows reuse a view holder stored in the tag. Every
 * field, including the attribute and price text, is rebuilt on each bind.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.GoodsCheckRes;
import com.example.perfect_app.util.Arith;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Iterator;
import java.util.List;

public class GoodsCheckAdapter extends BaseAdapter {
    private Context context;
    private List<GoodsCheckRes.RespBody.CartGoodsInfo> cartlist;
    /**
     * Kept as a field; it is cleared before each row is bound, so a row with no attributes shows nothing.
     */
    private String value;

    public GoodsCheckAdapter(Context context, List<GoodsCheckRes.RespBody.CartGoodsInfo> cartlist) {
        this.context = context;
        this.cartlist = cartlist;
    }

    @Override
    public int getCount() {
        return cartlist.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike the grid adapters in this package, this returns the actual cart entry at that
        // position.
        return cartlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.list_confirm, null);
            viewHolder = new ViewHolder();
            viewHolder.mPhoto_des = (ImageView) convertView.findViewById(R.id.photo_des);
            viewHolder.mTv_goods_des = (TextView) convertView.findViewById(R.id.tv_goods_des);
            viewHolder.mCanshu_one = (TextView) convertView.findViewById(R.id.canshu_one);
            viewHolder.mIv_price_con = (TextView) convertView.findViewById(R.id.iv_price_con);
            viewHolder.tv_buy_num = (TextView) convertView.findViewById(R.id.tv_buy_num);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        value = null;
        // Walks every key but keeps only the value of the last key visited. With several
        // attributes only one is shown, and which one depends on the map's iteration order.
        Iterator<String> it = cartlist.get(position).buyAttribute.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            value = cartlist.get(position).buyAttribute.get(key);
        }
        viewHolder.mCanshu_one.setText(value);
        viewHolder.mTv_goods_des.setText(cartlist.get(position).skuName);
        ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + cartlist.get(position).defaultImage, viewHolder.mPhoto_des);
        // discountPrice is passed as text, together with "100" and 2, to Arith.div_two, and the
        // result is shown after the yuan sign.
        viewHolder.mIv_price_con.setText("¥" + Arith.div_two(cartlist.get(position).discountPrice + "", "100", 2));
        // Shows the quantity as "X " followed by buyNumber, so buyNumber 3 gives "X 3".
        viewHolder.tv_buy_num.setText("X " + cartlist.get(position).buyNumber);

        return convertView;
    }

    private class ViewHolder {
        private ImageView mPhoto_des;
        private TextView mTv_goods_des;
        private TextView mCanshu_one;
        private TextView tv_buy_num;
        private TextView mIv_price_con;

    }
}
