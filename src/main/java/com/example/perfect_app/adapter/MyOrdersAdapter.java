/*
 * Backs a list of the user's orders. Each row shows the order number, a status label, the goods
 * (one item inline or several in a horizontal RecyclerView), the amount, and up to two action
 * buttons whose text and behaviour depend on the order's status string. A button tap opens another
 * activity, shows a cancel popup, a confirm-receipt dialog or a delete alert, or sends a request.
 * Some requests go straight through a shared Volley queue; others go through an OrderPresenter
 * that calls back into this adapter's IView methods. Successful cancel, confirm and delete
 * responses change the shared order list and call notifyDataSetChanged, so the row redraws in its
 * new state.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.base.MyApplication;
import com.example.perfect_app.bean.CancelReq;
import com.example.perfect_app.bean.ExpressResult;
import com.example.perfect_app.bean.OfflinePayRes;
import com.example.perfect_app.bean.OrderDeletelReq;
import com.example.perfect_app.bean.OrderDetailReq;
import com.example.perfect_app.bean.OrderListRes;
import com.example.perfect_app.my.WaitJudgeActivity;
import com.example.perfect_app.nojiekou.DingdanXiangqingActivity;
import com.example.perfect_app.nojiekou.ShenqingTuihuanHuoActivity;
import com.example.perfect_app.nojiekou.TuihuanHuoActivity;
import com.example.perfect_app.order.ViewYourProgressActivity;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.ui.ChoosePayActivity;
import com.example.perfect_app.ui.OffOnlinePayActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.MyRadioGroup;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Implements IView so that each OrderPresenter created with this adapter reports its wait message,
 * result and error back here. The cancel reason, the row waiting for deletion and the presenter's
 * progress dialog are kept in fields between the tap and the later callback.
 */
public class MyOrdersAdapter extends BaseAdapter implements IView{
    /**
     * Held as an Activity rather than a plain Context because backgroundAlpha needs its window and
     * the trade_finish secondary button calls finish() on it.
     */
    private Activity context;
    /**
     * Held by reference and written back into by the cancel, confirm and delete handlers, so the
     * caller's list sees those status changes and removals too.
     */
    private List<OrderListRes.RespBody.OrderList> orderList;
    private SharedPreferences sp;
    /**
     * Cancel reason code chosen in the popup from showpop, from "1" to "6". It is read only when
     * SetCancelReq builds the request, so it must be set before the confirm button is tapped.
     */
    private String code = "";
    private PopupWindow popupWindow;
    /**
     * Row index saved when the delete button of a closed order is tapped. Presenter callbacks
     * carry no position, so DrawSuccess uses this to know which row to remove.
     */
    private int deletePos;
    /**
     * Formats a remaining-time value in milliseconds as a clock string; see the constructor for
     * how the time zone affects it.
     */
    private SimpleDateFormat minforamt;
    /**
     * Progress dialog created in WaitMes and dismissed in DrawSuccess, DrawFail and the catch
     * blocks around presenter calls. It is null until WaitMes has run once, hence the null checks
     * before every dismiss.
     */
    private ProgressDialog orderTrackDialog;


    public MyOrdersAdapter(Activity context, List<OrderListRes.RespBody.OrderList> packageOrderAppList) {
        this.context = context;
        this.orderList = packageOrderAppList;
        // The private "config" preferences supply the guid and token that are put into every
        // request body this adapter builds.
        sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
        minforamt = new SimpleDateFormat("HH:mm:ss");
        // Using GMT+00:00 makes the formatter render a millisecond count as an elapsed duration
        // instead of a local clock time. For example, 3723000 ms formats as 01:02:03. Because HH
        // is hour of day, a span of 24 hours or more wraps: 90000000 ms (25 hours) shows as
        // 01:00:00.
        minforamt.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    /**
     * Only swaps the list reference. The caller must call notifyDataSetChanged afterwards for the
     * rows to redraw.
     */
    public void setData(List<OrderListRes.RespBody.OrderList> packageOrderAppList){
        this.orderList = packageOrderAppList;
    }

    @Override
    public int getCount() {
        // The list must be non-null; getCount is called by the ListView as soon as the adapter is
        // attached.
        return orderList.size();
    }

    @Override
    public Object getItem(int i) {
        return orderList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when a row is removed by a delete.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        // Standard view-holder reuse: the child views are looked up only when a new row is
        // inflated, then stored in the tag for later binds.
        if (view == null) {
            view = View.inflate(context, R.layout.adapter_dingdan_guanli, null);
            viewHolder = new ViewHolder();
            viewHolder.iv_select_true = (ImageView) view.findViewById(R.id.iv_select_true);
            viewHolder.tv_dingdan_binahao = (TextView) view.findViewById(R.id.tv_dingdan_binahao);
            viewHolder.tv_daifukuan = (TextView) view.findViewById(R.id.tv_daifukuan);
            viewHolder.tv_goods_count = (TextView) view.findViewById(R.id.tv_goods_count);
            viewHolder.tv_name_shop_count = (TextView) view.findViewById(R.id.tv_name_shop_count);
            viewHolder.tv_buy_price = (TextView) view.findViewById(R.id.tv_buy_price);
            viewHolder.tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
            viewHolder.tv_quzhifu = (TextView) view.findViewById(R.id.tv_quzhifu);
            //商品详情
            viewHolder.id_recyclerview = (RecyclerView) view.findViewById(R.id.id_recyclerview);
            viewHolder.rl_shop = (RelativeLayout) view.findViewById(R.id.rl_shop);
            viewHolder.iv_shop = (ImageView) view.findViewById(R.id.iv_shop);
            viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            viewHolder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
            //实付款
            viewHolder.tv_shifukuan = (TextView) view.findViewById(R.id.tv_shifukuan);
            //交易完成
            viewHolder.iv_finish = (ImageView) view.findViewById(R.id.iv_finish);
            //倒计时
            viewHolder.tv_remain_time = (TextView) view.findViewById(R.id.tv_remain_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //倒计时
        viewHolder.tv_remain_time.setVisibility(View.GONE);
        viewHolder.tv_daifukuan.setTextColor(context.getResources().getColor(R.color.title_color));
        viewHolder.tv_quxiao.setBackgroundResource(R.drawable.canshu_one_red);
        viewHolder.tv_quxiao.setTextColor(context.getResources().getColor(R.color.title_color));
        // Captured as final so both click listeners below can switch on the status the row was
        // drawn with.
        final String status = orderList.get(position).status;
        viewHolder.iv_select_true.setVisibility(View.GONE);
        viewHolder.tv_goods_count.setText("共有" + orderList.get(position).goodsNumber + "件商品");
        // isJiCai must be non-null for every order; the "1" value prefixes the order number with a
        // bulk-purchase tag and also changes the extras sent on clicks.
        if (orderList.get(position).isJiCai.equalsIgnoreCase("1")){
            viewHolder.tv_dingdan_binahao.setText("[集采]订单编号: " + orderList.get(position).tid);
        }else {
            viewHolder.tv_dingdan_binahao.setText("订单编号: " + orderList.get(position).tid);
        }
        // The amount line is updated only when tatolAmount is non-empty.
        if (!TextUtils.isEmpty(orderList.get(position).tatolAmount)){
            // Pending-assignment orders hide the goods count and label the amount as excluding
            // shipping. Every other status shows the count and labels the amount as paid.
            if (status.equalsIgnoreCase("wait_distribute")){
                viewHolder.tv_goods_count.setVisibility(View.GONE);
                viewHolder.tv_shifukuan.setText("订单金额(不含运费):");
                // The amount string is passed to Arith.div_two with divisor "100" and scale 2, and
                // the result is prefixed with the yuan sign.
                viewHolder.tv_buy_price.setText("¥" + Arith.div_two(orderList.get(position).tatolAmount, "100", 2));
            }else {
                viewHolder.tv_goods_count.setVisibility(View.VISIBLE);
                viewHolder.tv_shifukuan.setText("实付款:");
                viewHolder.tv_buy_price.setText("¥" + Arith.div_two(orderList.get(position).tatolAmount, "100", 2));
            }
        }
        // A fresh LayoutManager is created for each bind because a LayoutManager can be attached
        // to only one RecyclerView at a time, and the holder's RecyclerView may already hold one
        // from an earlier bind.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //更新商品
        List<OrderListRes.RespBody.OrderList.OrderItem> orderItems = orderList.get(position).orderItem;
        // With exactly one item, the inline layout shows its image, price and name. With two or
        // more, a horizontal RecyclerView lists them through a new OrderListAdapter. A null or
        // empty item list leaves both visibilities untouched.
        if (orderItems != null && orderItems.size()>0 ){
            if (orderItems.size()==1){
                viewHolder.rl_shop.setVisibility(View.VISIBLE);
                viewHolder.id_recyclerview.setVisibility(View.GONE);
                // The image address is a fixed image base path with the item's defaultImage
                // appended; ImageLoader loads it asynchronously into iv_shop.
                ImageLoader.getInstance().displayImage("http://www.shop.example/img1/"+orderItems.get(0).defaultImage,viewHolder.iv_shop);
                viewHolder.tv_price.setText("¥"+Arith.div_two(orderItems.get(0).goodsPrice, "100",2));
                viewHolder.tv_desc.setText(orderItems.get(0).goodsName);
            }else {
                viewHolder.rl_shop.setVisibility(View.GONE);
                viewHolder.id_recyclerview.setVisibility(View.VISIBLE);
                OrderListAdapter ada = new OrderListAdapter(context,orderItems);
                viewHolder.id_recyclerview.setLayoutManager(linearLayoutManager);
                viewHolder.id_recyclerview.setAdapter(ada);
            }
        }
        // Tapping the single-item block opens the order detail screen with the order's ids, refund
        // flag, pay style and close date. For bulk-purchase orders tidList must hold at least one
        // entry, because element 0 is sent as "Tid".
        viewHolder.rl_shop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, DingdanXiangqingActivity.class);
                intent.putExtra("tid", orderList.get(position).tid);
                intent.putExtra("refundStatus", orderList.get(position).refundStatus);
                if (orderList.get(position).isPackage){
                    intent.putExtra("packageId", orderList.get(position).tid);
                }
                if (orderList.get(position).isJiCai.equalsIgnoreCase("1")){
                    intent.putExtra("isJiCai", true);
                    intent.putExtra("Tid",orderList.get(position).tidList.get(0));
                    intent.putExtra("isSendOfflineMsg",orderList.get(position).isSendOfflineMsg);
                }
                intent.putExtra("Pid", orderList.get(position).packageId);
                intent.putExtra("payStyle", orderList.get(position).payStyleCode);
                intent.putExtra("finalCloseDate", orderList.get(position).finalCloseDate);
                context.startActivity(intent);
            }
        });
        // The multi-item RecyclerView consumes taps itself, so this listener tells a tap from a
        // scroll by comparing the down and up coordinates, then opens the same detail screen as
        // the single-item block.
        viewHolder.id_recyclerview.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    // The down position is stored in adapter fields shared by all rows. This works
                    // because only one touch gesture is in progress at a time.
                    scrollX = event.getX();
                    scrollY = event.getY();
                }
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    //点击事件
                    if ((Math.abs(scrollX - event.getX()) <= 5 && Math.abs(scrollY - event.getY()) <= 5))
                    {
                        Intent intent = new Intent(context, DingdanXiangqingActivity.class);
                        intent.putExtra("tid", orderList.get(position).tid);
                        intent.putExtra("refundStatus", orderList.get(position).refundStatus);
                        if (orderList.get(position).isPackage){
                            intent.putExtra("packageId", orderList.get(position).tid);
                        }
                        if (orderList.get(position).isJiCai.equalsIgnoreCase("1")){
                            intent.putExtra("isJiCai", true);
                            intent.putExtra("Tid",orderList.get(position).tidList.get(0));
                            intent.putExtra("isSendOfflineMsg",orderList.get(position).isSendOfflineMsg);
                        }
                        intent.putExtra("Pid", orderList.get(position).packageId);
                        intent.putExtra("payStyle", orderList.get(position).payStyleCode);
                        intent.putExtra("finalCloseDate", orderList.get(position).finalCloseDate);
                        context.startActivity(intent);
                    }
                }
                // Returning false lets the RecyclerView still receive every event, so horizontal
                // scrolling keeps working alongside the tap detection.
                return false;
            }
        });
        final String creditRateStatus = orderList.get(position).creditRateStatus;
        viewHolder.iv_finish.setVisibility(View.GONE);
        // The primary button's red outline and title colour are restored here, because the
        // pending-payment branch below switches it to a filled red background with white text.
        viewHolder.tv_quzhifu.setBackgroundResource(R.drawable.canshu_one_red);
        viewHolder.tv_quzhifu.setTextColor(context.getResources().getColor(R.color.title_color));
        // Status decides the label and the buttons. Pending assignment shows only a view button;
        // pending payment shows pay plus a countdown. Awaiting receipt shows progress and confirm;
        // a finished trade shows review plus the finished stamp. A closed trade shows delete in
        // grey; awaiting shipment shows only progress. Any other status keeps the reset defaults
        // and the previous texts.
        if (status.equalsIgnoreCase("wait_distribute")) {
            //待分派
            viewHolder.tv_daifukuan.setText("待分派");
            viewHolder.tv_quxiao.setVisibility(View.GONE);
            viewHolder.tv_quzhifu.setText("查看");
            viewHolder.tv_quzhifu.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase("wait_buyer_pay")) {
            //待付款
            viewHolder.tv_daifukuan.setText("待付款");
            viewHolder.tv_quxiao.setText("取消订单");
            viewHolder.tv_quzhifu.setText("去支付");
            // The cancel text is set, but the secondary button is hidden in this state, so only
            // the pay button is reachable.
            viewHolder.tv_quxiao.setVisibility(View.GONE);
            viewHolder.tv_quzhifu.setVisibility(View.VISIBLE);
            viewHolder.tv_quzhifu.setBackgroundResource(R.mipmap.btn_pay_red);
            viewHolder.tv_quzhifu.setTextColor(context.getResources().getColor(R.color.white));
            // The countdown shows only when remainTime is present. It must parse as a long, or
            // Long.valueOf throws NumberFormatException during the bind.
            if (!TextUtils.isEmpty(orderList.get(position).remainTime))
            {
                viewHolder.tv_remain_time.setText("剩余时间: "+minforamt.format(Long.valueOf(orderList.get(position).remainTime)));
                viewHolder.tv_remain_time.setVisibility(View.VISIBLE);
            }
        } else if (status.equalsIgnoreCase("wait_buyer_confirm_goods")) {
            //待收货
            viewHolder.tv_daifukuan.setText("待收货");
            viewHolder.tv_quxiao.setText("查看进度");
            viewHolder.tv_quzhifu.setText("确认收货");
            viewHolder.tv_quxiao.setVisibility(View.VISIBLE);
            viewHolder.tv_quzhifu.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase("trade_finish")) {
            //交易完成
            viewHolder.tv_daifukuan.setText("");
            // The refund flag picks the after-sales caption, though the primary button is hidden
            // for finished trades right after.
            if (orderList.get(position).refundStatus) {
                viewHolder.tv_quzhifu.setText("已申请售后");
            } else {
                viewHolder.tv_quzhifu.setText("申请售后");
            }
            viewHolder.tv_quxiao.setText("评价晒单");
            viewHolder.tv_quxiao.setVisibility(View.VISIBLE);
            viewHolder.tv_quzhifu.setVisibility(View.GONE);
            viewHolder.iv_finish.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase("trade_close")) {
            //交易关闭
            viewHolder.tv_daifukuan.setText("已取消");
            viewHolder.tv_quxiao.setText("删除订单");
            viewHolder.tv_quzhifu.setText("再次购买");
            viewHolder.tv_quzhifu.setVisibility(View.GONE);
            viewHolder.tv_quxiao.setVisibility(View.VISIBLE);
            // Closed orders are drawn muted: grey status text and a plain outline with light text
            // on the delete button.
            viewHolder.tv_daifukuan.setTextColor(context.getResources().getColor(R.color.text_color));
            viewHolder.tv_quxiao.setBackgroundResource(R.drawable.canshu_one);
            viewHolder.tv_quxiao.setTextColor(context.getResources().getColor(R.color.text_color_25));
        } else if (status.equalsIgnoreCase("wait_seller_send_goods")){
            //待发货
            viewHolder.tv_daifukuan.setText("待发货");
            viewHolder.tv_quxiao.setText("查看进度");
            viewHolder.tv_quzhifu.setVisibility(View.GONE);
            viewHolder.tv_quxiao.setVisibility(View.VISIBLE);
        }
        viewHolder.iv_select_true.setVisibility(View.GONE);
        // Primary-button action, chosen by the status captured at bind time. Statuses with no case
        // here, such as trade_close and wait_seller_send_goods, make a tap do nothing.
        viewHolder.tv_quzhifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case "wait_distribute":
                        // For a pending-assignment order this opens the detail screen with fewer
                        // extras than the row tap: no Pid, pay style or close date, and only the
                        // bulk flag for bulk orders.
                        Intent i_assign = new Intent(context, DingdanXiangqingActivity.class);
                        i_assign.putExtra("tid", orderList.get(position).tid);
                        i_assign.putExtra("refundStatus", orderList.get(position).refundStatus);
                        if (orderList.get(position).isPackage){
                            i_assign.putExtra("packageId", orderList.get(position).tid);
                        }
                        if (orderList.get(position).isJiCai.equalsIgnoreCase("1")){
                            i_assign.putExtra("isJiCai", true);
                        }
                        context.startActivity(i_assign);
                        break;
                    case "wait_buyer_pay":
                        // Offline bank transfer is used when the pay style code is "2", or when a
                        // bulk order has isSendOfflineMsg equal to "Y". The null check on
                        // isSendOfflineMsg guards only the second condition; payStyleCode itself
                        // must be non-null.
                        if (orderList.get(position).payStyleCode.equalsIgnoreCase("2") ||
                                (orderList.get(position).isSendOfflineMsg != null &&
                                        orderList.get(position).isSendOfflineMsg.equalsIgnoreCase("Y") &&
                                        orderList.get(position).isJiCai.equalsIgnoreCase("1"))
                                ){
                            //线下转账
                            try {
                                // The request body carries the session guid and token from
                                // preferences plus the order's packageId as payPackageId.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("guid",sp.getString("guid",""));
                                jsonObject.put("token",sp.getString("token",""));
                                jsonObject.put("payPackageId",orderList.get(position).packageId);
                                // The presenter reports back through this adapter. An
                                // OfflinePayRes result reaches DrawSuccess, which opens the
                                // offline payment screen with the remittance details.
                                OrderPresenter orderPresenter = new OrderPresenter(MyOrdersAdapter.this);
                                orderPresenter.OffLine_Pay(jsonObject.toString());
                            }catch (Exception e){
                                if (orderTrackDialog != null && orderTrackDialog.isShowing()) {
                                    orderTrackDialog.dismiss();
                                }
                                Toast.makeText(context,"数据异常,获取失败",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            // Online payment passes every tid of the order to the payment chooser.
                            // Bulk orders also pass the first tid and the package id separately.
                            Intent i = new Intent(context, ChoosePayActivity.class);
                            i.putStringArrayListExtra("tids", orderList.get(position).tidList);
                            if (orderList.get(position).isJiCai.equalsIgnoreCase("1")){
                                i.putExtra("isJiCai",true);
                                i.putExtra("Tid",orderList.get(position).tidList.get(0));
                                i.putExtra("Pid",orderList.get(position).packageId);
                            }
                            context.startActivity(i);
                        }
                        break;
                    case "wait_buyer_confirm_goods":
                        // Confirming receipt first asks for confirmation in a dialog; the request
                        // is sent only from its confirm button.
                        showConfirm(position);
                        break;
                    case "trade_finish":
                        //申请售后
                        if (orderList.get(position).refundStatus) {
                            Intent intent = new Intent(context, TuihuanHuoActivity.class);
                            intent.putExtra("Id", orderList.get(position).tid);
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, ShenqingTuihuanHuoActivity.class);
                            intent.putExtra("tid",orderList.get(position).tid);
                            context.startActivity(intent);
                        }
                        break;
                }
            }
        });
        // Secondary-button action, again chosen by the captured status. For pending payment it
        // opens the cancel popup, even though that button is hidden in this state.
        viewHolder.tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (status) {
                    case "wait_buyer_pay":
                        showpop(position);
                        break;
                    case "wait_buyer_confirm_goods":
                        // Both the awaiting-receipt and awaiting-shipment cases build the same
                        // token, guid and tid body and ask the presenter for order tracking.
                        JSONObject js_request = new JSONObject();
                        js_request.put("token",sp.getString("token",""));
                        js_request.put("guid",sp.getString("guid",""));
                        js_request.put("tid",orderList.get(position).tid);
                        try {
                            OrderPresenter orderTrackPresenter = new OrderPresenter(MyOrdersAdapter.this);
                            // A successful tracking result arrives in DrawSuccess as an
                            // ExpressResult, which opens the progress screen; failures arrive in
                            // DrawFail.
                            orderTrackPresenter.OrderTrack(js_request.toString());
                        }catch (Exception e){
                            e.printStackTrace();
                            if (orderTrackDialog != null && orderTrackDialog.isShowing()) {
                                orderTrackDialog.dismiss();
                            }
                            Toast.makeText(context,"查看失败",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "wait_seller_send_goods":
                        JSONObject js_request1 = new JSONObject();
                        js_request1.put("token",sp.getString("token",""));
                        js_request1.put("guid",sp.getString("guid",""));
                        js_request1.put("tid",orderList.get(position).tid);
                        try {
                            OrderPresenter orderTrackPresenter = new OrderPresenter(MyOrdersAdapter.this);
                            orderTrackPresenter.OrderTrack(js_request1.toString());
                        }catch (Exception e){
                            e.printStackTrace();
                            if (orderTrackDialog != null && orderTrackDialog.isShowing()) {
                                orderTrackDialog.dismiss();
                            }
                            Toast.makeText(context,"查看失败",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case "trade_close":
                        // The row is remembered before the dialog opens, because the bulk-order
                        // delete path finishes in DrawSuccess, which has no position of its own.
                        deletePos = position;
                        showDeleteDialog(position);
                        break;
                    case "trade_finish":
                        // Opening the review screen also finishes the hosting activity, so the
                        // order list is closed rather than left in the back stack.
                        Intent intent = new Intent(context, WaitJudgeActivity.class);
                        context.startActivity(intent);
                        context.finish();
                        break;
                }
            }
        });
        return view;
    }
    /**
     * Caches the row's child views, so a recycled row can be rebound without looking them up
     * again. iv_photo is never assigned in getView.
     */
    private class ViewHolder {
        public ImageView iv_photo;
        public ImageView iv_select_true;
        public TextView tv_dingdan_binahao;
        public TextView tv_daifukuan;
        public TextView tv_goods_count;
        public TextView tv_name_shop_count;
        public TextView tv_buy_price;
        public TextView tv_quxiao;
        public TextView tv_quzhifu;

        private RecyclerView id_recyclerview;
        private RelativeLayout rl_shop;
        private ImageView iv_shop;
        private TextView tv_price;
        private TextView tv_desc;

        private TextView tv_shifukuan;
        //交易完成
        private ImageView iv_finish;
        //剩余支付时间
        private TextView tv_remain_time;
    }

    //判定点击时的坐标start
    private float scrollX;
    /**
     * Coordinates of the last ACTION_DOWN on any row's goods list, compared against ACTION_UP to
     * tell a tap from a scroll.
     */
    private float scrollY;
    //判定点击时的坐标end

    private String SetCancelReq(String tid){
        // Builds the cancel request JSON from the session guid and token, the current reason code
        // and the given tid, serialised with fastjson.
        CancelReq cancelReq = new CancelReq();
        cancelReq.guid = sp.getString("guid","");
        cancelReq.token = sp.getString("token","");
        cancelReq.cancelCode = code;
        cancelReq.tid = tid;
        return JSONObject.toJSONString(cancelReq);
    }
    /**
     * Shows the centred cancel-reason popup for the order at pos and dims the window behind it.
     * Confirming dismisses the popup, then sends the cancel request with the reason selected at
     * that moment.
     */
    private void showpop(final int pos) {
        // The code is reset to "1" on every open, so a reason picked in an earlier popup cannot
        // carry over if the user confirms without choosing.
        code = "1";
        View view = View.inflate(context, R.layout.pop_cancel_order, null);
        MyRadioGroup group = (MyRadioGroup) view.findViewById(R.id.my_radio_group);
        group.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                // Each radio id maps to a fixed reason code from "1" to "6". An unknown id leaves
                // the previous code in place.
                switch (checkedId) {
                    case R.id.no_want_buy:
                        code = "1";
                        break;
                    case R.id.price:
                        code = "2";
                        break;
                    case R.id.no_goods:
                        code = "3";
                        break;
                    case R.id.message_error:
                        code = "4";
                        break;
                    case R.id.can_not_pay:
                        code = "5";
                        break;
                    case R.id.other_reason:
                        code = "6";
                        break;
                }
            }
        });
        view.findViewById(R.id.tv_sure_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the request is built. Its dismiss listener
                // therefore restores full window brightness before the progress dialog appears.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                String json = SetCancelReq(orderList.get(pos).tid);
                CancelOrder(json,pos);
            }
        });
        view.findViewById(R.id.tv_no_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // The popup wraps its content and is focusable, so the back key reaches it and outside
        // touches dismiss it.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, here fully transparent, must be set for outside touches and the
        // back key to dismiss a PopupWindow.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        // The window is dimmed to half opacity while the popup shows. The dismiss listener returns
        // it to 1.0 whichever way the popup closes: confirm, cancel, close icon, outside touch or
        // back.
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });
    }
    /**
     * Changes the hosting activity window's alpha. It is called with 0.5 when the popup opens and
     * with 1.0 when it closes; FLAG_DIM_BEHIND is added on every call.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }

    /**
     * Queue created lazily and reused by the cancel, confirm and delete requests. The request
     * field is simply overwritten by each new call.
     */
    private StringRequest mStringRequest;
    private RequestQueue mRequestQueue;
    //取消订单
    private void CancelOrder(final String json, final int position) {
        // Sends the cancel request and shows a progress dialog until a response or error arrives.
        // On an "OK" response code the row's status becomes trade_close and the list redraws, so
        // the row now offers delete.
        LogUtil.e("TAG", "请求取消订单");
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(context);
        ProgressDialog dialog = DialogUtil.creatProgress(context, "取消中...", "请稍后...");
        dialog.show();
        // The progress dialog is a local captured by both listeners. Each request therefore closes
        // its own dialog, even if another request has replaced mStringRequest meanwhile.
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/order/cancelOrder.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("TAG", "取消订单返回的json===>>>>" + response);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                    // The response code is compared to "OK" ignoring case; any other code shows
                    // the server's respShow text. A missing respHead or bad JSON throws and is
                    // caught, which shows a generic data error.
                    if("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)){
                        Toast.makeText(context, "订单取消成功", Toast.LENGTH_SHORT).show();
                        //改变数据,刷新界面
                        orderList.get(position).status = "trade_close";
                        // Only the in-memory status is changed. The next getView for this row
                        // redraws it in the closed style with the delete button.
                        notifyDataSetChanged();
                    }else {
                        Toast.makeText(context, getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context,"数据异常",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Any Volley failure, including timeout after the retry, shows a
                // check-your-network toast.
                Toast.makeText(context, "请查看网络连接", Toast.LENGTH_SHORT).show();
            }
        }) {
            // getParams is reached only through super.getBody, which runs only when json is null.
            // Normally the JSON string itself is sent as the body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                return param;
            }

            // Headers declare UTF-8 and JSON content to the server.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The JSON string is sent as the raw request body. getBytes() uses the platform
                // default charset, which is UTF-8 on Android.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // Each attempt waits 10000 ms, with one retry and a backoff multiplier of 1.0, so the
        // second attempt also waits 10 s: up to about 20 s before the error listener runs.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Builds the confirm-receipt JSON with Gson from the order's tid and the guid and token in
     * MyApplication.sp.
     */
    private String setRequest(final int pos) {
        OrderDetailReq orderDetailReq = new OrderDetailReq();
        orderDetailReq.tid = orderList.get(pos).tid;
        orderDetailReq.guid = MyApplication.sp.getString("guid", "");
        orderDetailReq.token = MyApplication.sp.getString("token", "");
        Gson gson = new Gson();
        return gson.toJson(orderDetailReq);
    }

    //确认收货
    private void Confirm(final int pos) {
        // Sends the confirm-receipt request. On an "OK" code the row's status becomes trade_finish
        // and the list redraws with the review button and finished stamp; other codes show the
        // server message.
        String json = setRequest(pos);
        LogUtil.e("TAG", "请求确认收货");
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(context);
        ProgressDialog dialog = DialogUtil.creatProgress(context, "确认中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/order/confirmOrderGoods.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("TAG", "提交确认收货的json===>>>>" + response);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    Gson gson = new Gson();
                    GetSmsNumberResult getSmsNumberResult = gson.fromJson(response, GetSmsNumberResult.class);
                    if("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)){
                        orderList.get(pos).status = "trade_finish";
                        notifyDataSetChanged();
                    }else {
                        Toast.makeText(context, getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context,"数据异常",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            // On a network error this request only closes its progress dialog; unlike cancel and
            // delete, no toast is shown.
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }
    /**
     * Asks before deleting a closed order. Both buttons close the alert automatically, so the
     * negative handler needs no body.
     */
    private void showDeleteDialog(final int pos) {
        AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setTitle("操作提示");
        alert.setMessage("您确定要删除此订单吗？");
        alert.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        alert.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Bulk-purchase orders are deleted by package id through the presenter, with the
                // row removed later in DrawSuccess using deletePos. Other orders go through a
                // direct Volley request that removes the row itself.
                if (orderList.get(pos).isJiCai.equalsIgnoreCase("1")){
                    OrderPresenter orderPresenter = new OrderPresenter(MyOrdersAdapter.this);
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("guid",sp.getString("guid",""));
                    jsonObject.put("token",sp.getString("token",""));
                    jsonObject.put("packageId",orderList.get(pos).packageId);
                    try {
                        // Errors thrown while starting the presenter call close any shown progress
                        // dialog and report the failure in a toast.
                        orderPresenter.DeleteJiCai(jsonObject.toString());
                    }catch (Exception e){
                        e.printStackTrace();
                        if (orderTrackDialog != null && orderTrackDialog.isShowing()) {
                            orderTrackDialog.dismiss();
                        }
                        Toast.makeText(context,"删除失败,数据异常",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    //删除订单
                    String json = SetDeleteReq(pos);
                    DeleteOrder(json,pos);
                }
            }
        });
        alert.show();
    }

    /**
     * The delete body sends the order's whole tidList as tid, together with guid and token from
     * MyApplication.sp, serialised with fastjson.
     */
    private String SetDeleteReq(int pos){
        OrderDeletelReq orderDeletelReq = new OrderDeletelReq();
        orderDeletelReq.guid = MyApplication.sp.getString("guid","");
        orderDeletelReq.token = MyApplication.sp.getString("token","");
        orderDeletelReq.tid = orderList.get(pos).tidList;
        return JSONObject.toJSONString(orderDeletelReq);
    }

    /**
     * Sends the delete request. On an "OK" code it removes the row at position from the shared
     * list and redraws; other codes show the server message.
     */
    private void DeleteOrder(final String json, final int position) {
        LogUtil.e("TAG", "请求删除订单");
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(context);
        ProgressDialog dialog = DialogUtil.creatProgress(context, "删除中...", "请稍后...");
        dialog.show();
        mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/order/deleteOrderGoods.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtil.e("TAG", "删除订单返回的json===>>>>" + response);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                    if("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)){
                        //成功删除
                        Toast.makeText(context, "订单删除成功", Toast.LENGTH_SHORT).show();
                        //改变数据,刷新界面
                        orderList.remove(position);
                        // Removing the entry shifts every later row up by one. Positions captured
                        // by listeners on other rows stay stale until getView runs again after
                        // this redraw.
                        notifyDataSetChanged();
                    }else {
                        Toast.makeText(context, getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(context,"数据异常",Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(context, "请查看网络连接", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Shows the confirm-receipt dialog for the order at pos. The close icon and cancel button only
     * dismiss it; the confirm button dismisses it and then sends the request.
     */
    private void showConfirm(final int pos) {
        final Dialog dialog= new Dialog(context, R.style.ActionSheetDialogStyle);
        View view = View.inflate(context, R.layout.pop_confirm_order, null);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()){
                    dialog.dismiss();
                }
                Confirm(pos);
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Receives presenter results and acts on the result's class. A GetSmsNumberResult removes the
     * row at deletePos, an ExpressResult opens the progress screen, and an OfflinePayRes opens the
     * offline payment screen. Other classes and null are ignored apart from closing the progress
     * dialog.
     */
    @Override
    public void DrawSuccess(Object data) {
        if (orderTrackDialog != null && orderTrackDialog.isShowing()) {
            orderTrackDialog.dismiss();
        }
        if (data != null ){
            // data.getClass().isAssignableFrom(X) is true when the runtime class of data is X or a
            // supertype of X. For these result types it matches results of exactly that class.
            if (data.getClass().isAssignableFrom(GetSmsNumberResult.class)){
                Toast.makeText(context, "订单删除成功", Toast.LENGTH_SHORT).show();
                //改变数据,刷新界面
                orderList.remove(deletePos);
                // This removal relies on deletePos still naming the row whose delete was
                // confirmed.
                notifyDataSetChanged();
            }else if (data.getClass().isAssignableFrom(ExpressResult.class)){
                //查看物流进度
                Intent intent = new Intent(context, ViewYourProgressActivity.class);
                context.startActivity(intent);
            }else if (data.getClass().isAssignableFrom(OfflinePayRes.class)){
                // The remittance code, phone, amount and package id from the response body are
                // passed on as extras to the offline payment screen.
                OfflinePayRes offlinePayRes = (OfflinePayRes)data;
                Intent choosePay = new Intent(context, OffOnlinePayActivity.class);
                choosePay.putExtra("offlineRemitCode",offlinePayRes.respBody.offlineRemitCode);
                choosePay.putExtra("mobil",offlinePayRes.respBody.mobil);
                choosePay.putExtra("amount",offlinePayRes.respBody.amount);
                choosePay.putExtra("packageId",offlinePayRes.respBody.packageId);
                context.startActivity(choosePay);
            }
        }
    }

    /**
     * Stores a progress dialog built with the presenter's message, so the success, failure and
     * catch paths can close it later.
     */
    @Override
    public void WaitMes(String mes) {
        orderTrackDialog = DialogUtil.creatProgress(context,mes,"请稍后...");
    }

    /**
     * Closes the presenter's progress dialog if it is showing and shows the error text from the
     * presenter.
     */
    @Override
    public void DrawFail(ErrMsgBase err) {
        if (orderTrackDialog != null && orderTrackDialog.isShowing()) {
            orderTrackDialog.dismiss();
        }
        Toast.makeText(context,err.getErrMsg(),Toast.LENGTH_SHORT).show();
    }

    /**
     * Progress updates from the presenter are not used by this list.
     */
    @Override
    public void DrawProgress(long pos, long totalSize) {

    }

    /**
     * Refreshes only the countdown of one visible row, without a full rebind. itemIndex is one
     * more than the list index, so itemIndex 3 reads the order at index 2, and itemIndex must be
     * at least 1.
     */
    public void updateView(View view,int itemIndex) {
        if (view != null){
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder != null){
                // The countdown stays visible only while the order still has a remaining time and
                // is still awaiting payment. Otherwise it is hidden, for example after a cancel
                // has set the status to trade_close.
                if (!TextUtils.isEmpty(orderList.get(itemIndex-1).remainTime) && "wait_buyer_pay".equalsIgnoreCase(orderList.get(itemIndex-1).status)){
                    holder.tv_remain_time.setText("剩余时间: "+minforamt.format(Long.valueOf(orderList.get(itemIndex-1).remainTime)));
                    holder.tv_remain_time.setVisibility(View.VISIBLE);
                }else {
                    holder.tv_remain_time.setVisibility(View.GONE);
                }
            }
        }
    }
}
