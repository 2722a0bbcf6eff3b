/*
 * Lists ordered goods from OrderEvaluateGoodsList entries, one row each with an image, name,
 * attributes, price, quantity and one action button. getCount, getItem and getView all read the
 * list passed to the constructor. The button's label and target depend on creditRateStatus: "0"
 * opens EvaluationDryingSheetActivity with price, image, name, tid and skuId, and any other value
 * opens AlreadyCommentActivity with tid, skuId and the status. Prices go through Arith.div with
 * "100" and 2 before display.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.EvalauteRes;
import com.example.perfect_app.goods.AlreadyCommentActivity;
import com.example.perfect_app.goodsdetial.EvaluationDryingSheetActivity;
import com.example.perfect_app.util.Arith;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class DaipingjiaAdapter extends BaseAdapter {
    private Context context;
    /**
     * Keeps the caller's list by reference, so changes the caller makes show on the next redraw or
     * notify.
     */
    private List<EvalauteRes.RespBody.OrderEvaluateGoodsList> orderEvaluateGoodsLists;

    public DaipingjiaAdapter(Context context, List<EvalauteRes.RespBody.OrderEvaluateGoodsList> orderEvaluateGoodsLists) {
        this.context = context;
        this.orderEvaluateGoodsLists = orderEvaluateGoodsLists;
    }

    @Override
    public int getCount() {
        return orderEvaluateGoodsLists.size();
    }

    @Override
    public Object getItem(int position) {
        return orderEvaluateGoodsLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflates adapter_dai_pingjia once per row view and caches its children in a ViewHolder
        // kept in the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_dai_pingjia, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
            viewHolder.tv_name_shop = (TextView) convertView.findViewById(R.id.tv_name_shop);
            viewHolder.tv_shuxing = (TextView) convertView.findViewById(R.id.tv_shuxing);
            viewHolder.tv_price_shop = (TextView) convertView.findViewById(R.id.tv_price_shop);
            viewHolder.tv_name_shop_count = (TextView) convertView.findViewById(R.id.tv_name_shop_count);
            viewHolder.tv_buy_price = (TextView) convertView.findViewById(R.id.tv_buy_price);

            viewHolder.tv_quxiao = (TextView) convertView.findViewById(R.id.tv_quxiao);
            viewHolder.tv_quzhifu = (TextView) convertView.findViewById(R.id.tv_quzhifu);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final EvalauteRes.RespBody.OrderEvaluateGoodsList orderEvaluateGoodsList = orderEvaluateGoodsLists.get(position);
        // The stored image path is appended to a fixed base URL, and ImageLoader loads it into the
        // reused ImageView.
        ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + orderEvaluateGoodsList.defaultImage, viewHolder.iv_photo);
        viewHolder.tv_name_shop.setText(orderEvaluateGoodsList.skuName);
        viewHolder.tv_shuxing.setText(orderEvaluateGoodsList.buyAttri);
        // The same Arith.div expression, with ¥ put in front, is sent as the price extra when the
        // button is clicked.
        viewHolder.tv_price_shop.setText(Arith.div(orderEvaluateGoodsList.goodsPrice, "100", 2) + "元");
        viewHolder.tv_name_shop_count.setText("x" + orderEvaluateGoodsList.goodsNumber);
        // The cancel button is hidden on every row; only tv_quzhifu carries an action.
        viewHolder.tv_quxiao.setVisibility(View.GONE);
        // Captured as final so the listener sees this row's status; it must not be null, because
        // equalsIgnoreCase is called on it.
        final String creditRateStatus = orderEvaluateGoodsList.creditRateStatus;
        if (creditRateStatus.equalsIgnoreCase("0")) {//未评价
            viewHolder.tv_quzhifu.setText("评价晒单");
        } else {
            viewHolder.tv_quzhifu.setText("查看");
        }
        // Each bind sets a new listener, so a recycled row always launches with the entry captured
        // in this call.
        viewHolder.tv_quzhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (creditRateStatus.equalsIgnoreCase("0")) {//未评价
                    Intent i = new Intent(context, EvaluationDryingSheetActivity.class);
                    i.putExtra("price", "¥" + Arith.div(orderEvaluateGoodsList.goodsPrice, "100", 2));
                    i.putExtra("image", orderEvaluateGoodsList.defaultImage);
                    i.putExtra("name", orderEvaluateGoodsList.skuName);
                    i.putExtra("tid", orderEvaluateGoodsList.tid);
                    i.putExtra("skuId", orderEvaluateGoodsList.skuId);
                    context.startActivity(i);
                } else {
                    Intent i = new Intent(context, AlreadyCommentActivity.class);
                    i.putExtra("tid", orderEvaluateGoodsList.tid);
                    i.putExtra("skuId", orderEvaluateGoodsList.skuId);
                    i.putExtra("creditRateStatus", creditRateStatus);
                    context.startActivity(i);
                }
            }
        });
        return convertView;
    }

    /**
     * Cached child views of one row, stored as the row's tag.
     */
    private class ViewHolder {
        public ImageView iv_photo;//商铺图片
        public TextView tv_name_shop;//商品名称
        public TextView tv_shuxing;
        public TextView tv_price_shop;
        public TextView tv_name_shop_count;

        public TextView tv_buy_price;
        public TextView tv_quxiao;//取消订单
        public TextView tv_quzhifu;//去支付
    }

}
