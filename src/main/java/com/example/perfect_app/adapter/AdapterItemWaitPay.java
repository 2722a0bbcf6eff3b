/*
 * Lists pending-payment trade records, each row showing the order id, item count, pay amount and a
 * horizontal RecyclerView of that trade's orders through WaitOrderAdapter. Taps are detected on
 * the nested RecyclerView itself by a touch listener that counts a down/up pair moving at most 5
 * px on each axis as a click. The is_shopping_mall flag chosen at construction picks the detail
 * screen: DingdanXiangqingActivity with extra "daifukuan" set to "1", or OderDetilActivity. Both
 * receive the trade's tid. scrollX and scrollY are shared by every row's listener.
 */
package com.example.perfect_app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.bean.WaitPayRes;
import com.example.perfect_app.nojiekou.DingdanXiangqingActivity;
import com.example.perfect_app.service.OderDetilActivity;
import com.example.perfect_app.util.Arith;

import java.util.List;

public class AdapterItemWaitPay extends BaseAdapter {

    private Context context;
    private List<WaitPayRes.RespBody.PackageOrderApp.TradeDetailApp> orderItems;
    /**
     * Fixed at construction; decides which detail Activity a tap opens.
     */
    private boolean is_shopping_mall;
    /**
     * Down-event coordinates shared by all rows; each ACTION_DOWN overwrites them and the
     * following ACTION_UP is measured against them.
     */
    private float scrollX;
    private float scrollY;

    public AdapterItemWaitPay(Context c, List<WaitPayRes.RespBody.PackageOrderApp.TradeDetailApp> orderItems, boolean is_shopping_mall) {
        this.context = c;
        this.orderItems = orderItems;
        this.is_shopping_mall = is_shopping_mall;
    }


    @Override
    public int getCount() {
        // A null or empty list yields 0 rows, so getView is never reached in that case.
        return orderItems == null || orderItems.size() == 0 ? 0 : orderItems.size();
    }

    @Override
    public Object getItem(int position) {
        return orderItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_wait_pay, null);
            viewHolder = new ViewHolder();
            viewHolder.id_recyclerview = (RecyclerView) convertView.findViewById(R.id.id_recyclerview);
            viewHolder.tv_code = (TextView) convertView.findViewById(R.id.tv_code);
            viewHolder.tv_goods_count = (TextView) convertView.findViewById(R.id.tv_goods_count);
            viewHolder.tv_buy_price = (TextView) convertView.findViewById(R.id.tv_buy_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.tv_code.setText("订单号:" + orderItems.get(position).tid);
        viewHolder.tv_goods_count.setText("共有" + orderItems.get(position).sumBuyNum + "件商品");
        // The total pay amount goes to Arith.div with divisor "100" and scale 2, then gets the yen
        // prefix.
        viewHolder.tv_buy_price.setText("¥" + Arith.div(orderItems.get(position).totalPayAmount, "100", 2));
        // A new horizontal layout manager and child adapter are built on every bind, so a recycled
        // row's RecyclerView is pointed at the current trade's tradeOrderLst.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        if (orderItems != null && orderItems.size() > 0) {
            WaitOrderAdapter ada = new WaitOrderAdapter(context, orderItems.get(position).tradeOrderLst);
            viewHolder.id_recyclerview.setLayoutManager(linearLayoutManager);
            viewHolder.id_recyclerview.setAdapter(ada);
            viewHolder.id_recyclerview.setVisibility(View.VISIBLE);
        } else {
            viewHolder.id_recyclerview.setVisibility(View.GONE);
        }

        // Replaced on every bind; the captured final position makes a tap open the trade at this
        // row's index.
        viewHolder.id_recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    scrollX = motionEvent.getX();
                    scrollY = motionEvent.getY();
                }
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    // Example: down at (100, 40) and up at (103, 44) differ by 3 and 4, both
                    // within 5, so it counts as a tap. An up at (130, 40) differs by 30, is
                    // treated as a scroll, and opens nothing.
                    if (Math.abs(scrollX - motionEvent.getX()) <= 5 && Math.abs(scrollY - motionEvent.getY()) <= 5) {

                        Intent intent;
                        if (is_shopping_mall) {
                            intent = new Intent(context, DingdanXiangqingActivity.class);
                            intent.putExtra("daifukuan", "1");
                        } else {
                            intent = new Intent(context, OderDetilActivity.class);
                        }
                        intent.putExtra("tid", orderItems.get(position).tid);
                        context.startActivity(intent);

                    }
                }

                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // horizontally and its children still receive touches.
                return false;
            }
        });

        return convertView;
    }

    private class ViewHolder {
        private TextView tv_code;
        private RecyclerView id_recyclerview;
        private TextView tv_goods_count;
        private TextView tv_buy_price;
    }

}
