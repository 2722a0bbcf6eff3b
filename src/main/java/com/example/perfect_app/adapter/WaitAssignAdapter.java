/*
 * Lists collective-purchase orders that are waiting for assignment. Each row has fixed labels, the
 * total amount and the order's goods. A single item shows inline with image, price and name, while
 * several items show in a horizontal RecyclerView driven by OrderListAdapter. Tapping the row, or
 * tapping without dragging inside the item strip, opens DingdanXiangqingActivity with the order's
 * tid, packageId and isJiCai set to true. The touch start point is kept in fields shared by all
 * rows, since only one touch is tracked at a time.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.OrderListRes;
import com.example.perfect_app.nojiekou.DingdanXiangqingActivity;
import com.example.perfect_app.util.Arith;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WaitAssignAdapter extends BaseAdapter {

    private  List<OrderListRes.RespBody.OrderList> orderList;
    private Activity context;
    protected SharedPreferences sp;
    /**
     * These hold the position of the last ACTION_DOWN on any item strip. The matching ACTION_UP
     * compares against them to tell a tap from a drag.
     */
    private float scrollX,scrollY;

    public WaitAssignAdapter(Activity context, List<OrderListRes.RespBody.OrderList> orderList) {
        this.context = context;
        this.orderList = orderList;

        // Opens the private "config" preferences once per adapter, and exposes them to subclasses
        // through the protected field.
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_wait_confirm, null);
            viewHolder = new WaitAssignAdapter.ViewHolder();
            viewHolder.tv_dingdan_binahao = (TextView) convertView.findViewById(R.id.tv_dingdan_binahao);
            viewHolder.tv_daifukuan = (TextView) convertView.findViewById(R.id.tv_daifukuan);
            viewHolder.tv_goods_count = (TextView) convertView.findViewById(R.id.tv_goods_count);
            viewHolder.tv_name_shop_count = (TextView) convertView.findViewById(R.id.tv_name_shop_count);
            viewHolder.tv_buy_price = (TextView) convertView.findViewById(R.id.tv_buy_price);
            viewHolder.tv_quxiao = (TextView) convertView.findViewById(R.id.tv_quxiao);
            viewHolder.tv_quzhifu = (TextView) convertView.findViewById(R.id.tv_quzhifu);
            viewHolder.id_recyclerview = (RecyclerView) convertView.findViewById(R.id.id_recyclerview);
            viewHolder.rl_shop = (RelativeLayout) convertView.findViewById(R.id.rl_shop);
            viewHolder.iv_shop = (ImageView) convertView.findViewById(R.id.iv_shop);
            viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
            viewHolder.tv_shifukuan = (TextView) convertView.findViewById(R.id.tv_shifukuan);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every row is forced into the same pending-assignment look. The count is hidden, the
        // amount label reads "order amount excluding shipping", the action reads "查看" (view), and
        // the status reads "待分派" (pending assignment). Because these are reset on each bind,
        // recycled rows from other layouts cannot leak their own labels.
        viewHolder.tv_goods_count.setVisibility(View.GONE);
        viewHolder.tv_shifukuan.setText("订单金额(不含运费):");
        viewHolder.tv_quzhifu.setText("查看");
        viewHolder.tv_dingdan_binahao.setText("[集采]订单编号: " + orderList.get(position).tid);
        viewHolder.tv_daifukuan.setText("待分派");

        //订单现价
        String price = Arith.div_two(orderList.get(position).tatolAmount + "", "100", 2);
        viewHolder.tv_buy_price.setText(price + "元");

        // A new horizontal layout manager is made per bind, because a RecyclerView may only own
        // one manager, and a new one is attached whenever the strip is used.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        List<OrderListRes.RespBody.OrderList.OrderItem> orderItems = orderList.get(position).orderItem;
        if (orderItems != null && orderItems.size() > 0) {
            // Exactly one item uses the inline block and hides the strip. Two or more items hide
            // the inline block and fill the strip with a fresh OrderListAdapter. A null or empty
            // item list touches neither view.
            if (orderItems.size() == 1) {
                viewHolder.rl_shop.setVisibility(View.VISIBLE);
                viewHolder.id_recyclerview.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + orderItems.get(0).defaultImage, viewHolder.iv_shop);
                // goodsPrice is passed to Arith.div with divisor "100" and scale 2, and the result
                // is prefixed with "¥".
                viewHolder.tv_price.setText("¥" + Arith.div(orderItems.get(0).goodsPrice, "100", 2));
                viewHolder.tv_desc.setText(orderItems.get(0).goodsName);
            } else {
                viewHolder.rl_shop.setVisibility(View.GONE);
                viewHolder.id_recyclerview.setVisibility(View.VISIBLE);
                OrderListAdapter ada = new OrderListAdapter(context, orderItems);
                viewHolder.id_recyclerview.setLayoutManager(linearLayoutManager);
                viewHolder.id_recyclerview.setAdapter(ada);
            }
        }

        // The strip consumes row taps, so taps on it are detected by hand. For example, a down at
        // (100, 40) and an up at (103, 42) differ by 3 and 2, both at most 5, so the detail screen
        // opens. An up at (130, 40) differs by 30, so it is treated as a scroll and nothing opens.
        viewHolder.id_recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollX = event.getX();
                    scrollY = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (Math.abs(scrollX - event.getX()) <= 5 && Math.abs(scrollY - event.getY()) <= 5) {
                        Intent intent = new Intent(context, DingdanXiangqingActivity.class);
                        intent.putExtra("tid", orderList.get(position).tid);
                        intent.putExtra("isJiCai", true);
                        intent.putExtra("Pid", orderList.get(position).packageId);
                        context.startActivity(intent);
                    }
                }
                // Returning false leaves the event to the RecyclerView, so horizontal scrolling
                // still works after the tap check.
                return false;
            }
        });

        // The cancel action is always hidden for orders pending assignment.
        viewHolder.tv_quxiao.setVisibility(View.GONE);

        // A tap on the row outside the strip opens the same detail screen with the same three
        // extras as a tap inside the strip.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,DingdanXiangqingActivity.class);
                intent.putExtra("tid", orderList.get(position).tid);
                intent.putExtra("isJiCai", true);
                intent.putExtra("Pid", orderList.get(position).packageId);
                context.startActivity(intent);
            }
        });

        return convertView;
    }

    private class ViewHolder {
        public TextView tv_dingdan_binahao, tv_daifukuan, tv_quzhifu, tv_quxiao, tv_goods_count,tv_name_shop_count, tv_buy_price;
        public ImageView iv_photo;
        private TextView tv_price, tv_desc,tv_shifukuan;
        private ImageView iv_shop;
        private RecyclerView id_recyclerview;
        private RelativeLayout rl_shop;
    }
}
