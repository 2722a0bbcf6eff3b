/*
 * Lists orders, each row showing the order number, goods count, total amount, a check mark and a
 * horizontal RecyclerView of the order's items through AllOrderAdapter. Selection is stored on
 * each OrderList entry through isCheck and setIsCheck, so it survives row recycling, and every
 * bind sets the check mark again from the entry. Tapping a row opens DingdanXiangqingActivity with
 * no extras.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.AllOrdersRes;
import com.example.perfect_app.nojiekou.DingdanXiangqingActivity;

import java.util.List;

public class DingdanGunaliAdapter extends BaseAdapter {
    private Context context;
    /**
     * Shared by reference with the caller; getView reads and writes the check flag on these
     * entries.
     */
    List<AllOrdersRes.RespBody.OrderList> orderList;

    public DingdanGunaliAdapter(Context context,List<AllOrdersRes.RespBody.OrderList> orderList) {
        this.context = context;
        this.orderList=orderList;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView =  View.inflate( context, R.layout.adapter_dingdan_guanli, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_select_true = (ImageView) convertView.findViewById(R.id.iv_select_true);
            viewHolder.tv_dingdan_binahao = (TextView) convertView.findViewById(R.id.tv_dingdan_binahao);
            viewHolder.tv_daifukuan = (TextView) convertView.findViewById(R.id.tv_daifukuan);
            viewHolder.tv_goods_count = (TextView) convertView.findViewById(R.id.tv_goods_count);
            viewHolder.tv_name_shop_count = (TextView) convertView.findViewById(R.id.tv_name_shop_count);
            viewHolder.tv_buy_price = (TextView) convertView.findViewById(R.id.tv_buy_price);

            viewHolder.tv_quxiao = (TextView) convertView.findViewById(R.id.tv_quxiao);//取消订单
            viewHolder.tv_quzhifu = (TextView) convertView.findViewById(R.id.tv_quzhifu);//取支付
            viewHolder.id_recyclerview = (RecyclerView) convertView.findViewById(R.id.id_recyclerview);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every bind rebuilds the texts from the entry at this position, overwriting what a
        // recycled row held.
        viewHolder.tv_goods_count.setText("共有"+orderList.get(position).goodsNumber+"件商品");//共计多少个商品
        viewHolder.tv_dingdan_binahao.setText("订单编号: "+orderList.get(position).tid);//订单编号
        viewHolder.tv_buy_price.setText(orderList.get(position).tatolAmount+"元");//商品实付金额
        // Each bind creates a new layout manager, set horizontal so the order's items scroll
        // sideways.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        final List<AllOrdersRes.RespBody.OrderList.OrderItem> orderItems = orderList.get(position).orderItem;
        // A new AllOrderAdapter is attached only when the order has at least one item; with a null
        // or empty orderItem, the RecyclerView keeps whatever adapter and layout manager it
        // already had.
        if (orderItems != null && orderItems.size() > 0) {
            AllOrderAdapter ada = new AllOrderAdapter(context,orderItems);
            viewHolder.id_recyclerview.setLayoutManager(linearLayoutManager);
            viewHolder.id_recyclerview.setAdapter(ada);
        }

        // A final copy of the holder, so the click listener can reach the check mark view.
        final ViewHolder viewHolder_choose=viewHolder;
        // The check mark is set from the model because a recycled row may have shown another
        // order.
        if(orderList.get(position).isCheck()){
            viewHolder_choose.iv_select_true.setSelected(true);
        }else{
            viewHolder_choose.iv_select_true.setSelected(false);
        }
        viewHolder.iv_select_true.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model flag is set to the opposite of the view's current state, and then the
                // view is flipped to match, keeping the two in step; for example, a cleared mark
                // sets isCheck true and becomes selected.
                if(!viewHolder_choose.iv_select_true.isSelected()){
                    orderList.get(position).setIsCheck(true);
                }else{
                    orderList.get(position).setIsCheck(false);
                }
                viewHolder_choose.iv_select_true.setSelected(!viewHolder_choose.iv_select_true.isSelected());
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(context,DingdanXiangqingActivity.class);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
    /**
     * Cached child views of one order row, stored as the row's tag.
     */
    private class ViewHolder {
        public ImageView iv_photo;//商铺图片
        public ImageView iv_select_true;
        public TextView tv_dingdan_binahao;//单表编号
        public TextView tv_goods_count;//总共有多少个产品
        public TextView tv_daifukuan;//待付款
        public TextView tv_name_shop_count;

        public TextView tv_buy_price;

        public TextView tv_quxiao;//取消订单
        public TextView tv_quzhifu;//去支付
        private RecyclerView id_recyclerview;//底部的
    }


}
