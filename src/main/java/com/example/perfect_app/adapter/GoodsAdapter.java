/*
 * Shows search-result goods with an image, a title, a price and a sales count. Prices are Long
 * values in cents, shown divided by 100 to two places through Arith.div_two. The list can be
 * swapped through setMessageData and may be null, in which case no rows are shown. Rows recycle
 * through a ViewHolder kept in the view tag.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.result.AppEmallGoods;
import com.example.perfect_app.util.Arith;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 搜索结果的商品列表
 */
public class GoodsAdapter extends BaseAdapter {
    private Context context;
    private List<AppEmallGoods> goodsList;

    public GoodsAdapter(Context context, List<AppEmallGoods> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    /**
     * Only swaps the reference; the caller must call notifyDataSetChanged for the list to redraw.
     */
    public void setMessageData(List<AppEmallGoods> goodsList) {
        this.goodsList = goodsList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is not reached for it.
        return goodsList == null ? 0 : goodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return goodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goods, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_sale = (TextView) convertView.findViewById(R.id.tv_sale);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AppEmallGoods goods = goodsList.get(position);
        // The image path is appended to a fixed image base URL and loaded asynchronously by
        // Universal Image Loader.
        ImageLoader.getInstance().displayImage("http://shop.example/img1/" + goods.originalImg, viewHolder.iv_pic);
        viewHolder.tv_name.setText(goods.title);
        // lowPrice wins when present, otherwise goodsPrice is used, e.g. a null lowPrice with a
        // goodsPrice of 1999 shows 19.99 after the yuan sign.
        Long price = goods.lowPrice != null ? goods.lowPrice : goods.goodsPrice;
        // When both prices are null the price text is empty instead of a division on "null".
        viewHolder.tv_price.setText(price == null ? "" : "\u00A5" + Arith.div_two(price + "", "100", 2));
        // A missing sales count leaves the text blank rather than showing the word null.
        viewHolder.tv_sale.setText(goods.saleNumber == null ? "" : "已售" + goods.saleNumber);
        return convertView;
    }

    private class ViewHolder {
        private ImageView iv_pic;
        private TextView tv_name, tv_price, tv_sale;
    }
}
