/*
 * Binds each goods line of an order detail response into a recycled row showing the item's image,
 * name, bought attributes, price and quantity. Tapping a row's image opens FragmentGoods for that
 * product. The adapter reads the list it was given at construction directly, so changes to that
 * list show up on the next redraw.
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
import com.example.perfect_app.bean.OrderDetailRes;
import com.example.perfect_app.fragment.FragmentGoods;
import com.example.perfect_app.util.Arith;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ServiceOderDetilAdapter extends BaseAdapter {
    private Context context;
    private List<OrderDetailRes.RespBody.OrderEvaluateGoodsList> orderEvaluateGoodsLists;

    public ServiceOderDetilAdapter(Context context,List<OrderDetailRes.RespBody.OrderEvaluateGoodsList> goodsLists) {
        this.context=context;
        orderEvaluateGoodsLists=goodsLists;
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
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A fresh row is inflated only when the list has no recycled view to offer. Its child
        // views are looked up once and cached in the tag. Later binds reuse them through getTag,
        // so every field below must be set on every bind or a recycled row would keep the previous
        // item's values.
        if (convertView==null) {
            convertView=View.inflate(context, R.layout.list_confirm,null);
            viewHolder=new ViewHolder();
            viewHolder.mPhoto_des=(ImageView)convertView.findViewById(R.id.photo_des);
            viewHolder.mTv_goods_des=(TextView)convertView.findViewById(R.id.tv_goods_des);
            viewHolder.mCanshu_one=(TextView)convertView.findViewById(R.id.canshu_one);
            viewHolder.mIv_price_con=(TextView)convertView.findViewById(R.id.iv_price_con);
            viewHolder.tv_buy_num=(TextView)convertView.findViewById(R.id.tv_buy_num);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }

        viewHolder.mCanshu_one.setText(orderEvaluateGoodsLists.get(position).buyAttri);

        viewHolder.mTv_goods_des.setText(orderEvaluateGoodsLists.get(position).skuName);
        // The image address is a fixed host prefix joined directly to defaultImage, so the field
        // must hold a relative path without a leading host.
        ImageLoader.getInstance().displayImage("http://www.shop.example/img1/"+orderEvaluateGoodsLists.get(position).defaultImage,viewHolder.mPhoto_des);
        // goodsPrice is turned into a string and passed to Arith.div with divisor "100" and scale
        // 2. If it divides as its name says, a stored 1999 shows as ¥19.99.
        viewHolder.mIv_price_con.setText("¥"+ Arith.div(orderEvaluateGoodsLists.get(position).goodsPrice+"","100",2));
        viewHolder.tv_buy_num.setText("X "+orderEvaluateGoodsLists.get(position).goodsNumber);
        // The listener is replaced on every bind so that it captures this bind's position and not
        // the one the recycled row last showed.
        viewHolder.mPhoto_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FragmentGoods.class);
                // The product's productId travels under the extra key "goodSn", which is the key
                // the receiving screen has to read.
                intent.putExtra("goodSn",orderEvaluateGoodsLists.get(position).productId);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    private class ViewHolder{
        private ImageView mPhoto_des;
        private TextView mTv_goods_des, mCanshu_one, mIv_price_con,tv_buy_num;
    }
}
