/*
 * Lists cancelled orders and lets the user delete them. getView fills the shared order-row layout
 * for each order and wires three things: taps that open the detail screen, a horizontal
 * RecyclerView when an order has several items, and a delete button that opens showDeleteDialog.
 * On confirm, orders whose isJiCai is "1" are deleted through an OrderPresenter that receives this
 * adapter as its IView, and DrawSuccess then removes the row stored in deletePos. Every other
 * order is posted directly with Volley in DeleteOrder, which removes its own captured position.
 * Both paths edit orderList in place and call notifyDataSetChanged.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.example.perfect_app.bean.OrderDeletelReq;
import com.example.perfect_app.bean.OrderListRes;
import com.example.perfect_app.nojiekou.DingdanXiangqingActivity;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已取消的订单
 */
public class AlreadyCancelAdapter extends BaseAdapter implements IView {
    /**
     * Kept as an Activity because it is used to build AlertDialogs and progress dialogs and to
     * call startActivity.
     */
    private Activity context;
    /**
     * The caller's list object itself, not a copy, so a successful delete also removes the entry
     * from the caller's list.
     */
    private List<OrderListRes.RespBody.OrderList> orderList;
    /**
     * Created on the first DeleteOrder call and reused for later deletes.
     */
    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Progress dialog from WaitMes for the presenter path. DrawSuccess, DrawFail and the catch
     * block in showDeleteDialog dismiss it when it is showing.
     */
    private ProgressDialog mesDialog;
    /**
     * Row index chosen in showDeleteDialog. DrawSuccess reads it, so it must be set before the
     * presenter request starts.
     */
    private int deletePos;
    /**
     * Supplies guid and token for the collective-order delete. The plain-order delete reads them
     * from MyApplication.sp instead.
     */
    private SharedPreferences sp;

    public AlreadyCancelAdapter(Activity context,
                                List<OrderListRes.RespBody.OrderList> orderList) {
        super();
        this.context = context;
        this.orderList = orderList;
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

    /**
     * Recycled rows keep the text, visibility and listeners of their previous order, so every call
     * sets labels, styling and click handlers again.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // The layout is inflated only when no view can be reused. The ViewHolder stored in the tag
        // saves repeating findViewById on recycled rows.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_wait_confirm,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.tv_dingdan_binahao = (TextView) convertView
                    .findViewById(R.id.tv_dingdan_binahao);
            viewHolder.tv_daifukuan = (TextView) convertView
                    .findViewById(R.id.tv_daifukuan);
            viewHolder.tv_goods_count = (TextView) convertView
                    .findViewById(R.id.tv_goods_count);
            viewHolder.tv_name_shop_count = (TextView) convertView
                    .findViewById(R.id.tv_name_shop_count);
            viewHolder.tv_buy_price = (TextView) convertView
                    .findViewById(R.id.tv_buy_price);
            viewHolder.tv_quxiao = (TextView) convertView
                    .findViewById(R.id.tv_quxiao);
            viewHolder.tv_quzhifu = (TextView) convertView
                    .findViewById(R.id.tv_quzhifu);
            viewHolder.id_recyclerview = (RecyclerView) convertView
                    .findViewById(R.id.id_recyclerview);
            viewHolder.rl_shop = (RelativeLayout) convertView
                    .findViewById(R.id.rl_shop);
            viewHolder.iv_shop = (ImageView) convertView
                    .findViewById(R.id.iv_shop);
            viewHolder.tv_price = (TextView) convertView
                    .findViewById(R.id.tv_price);
            viewHolder.tv_desc = (TextView) convertView
                    .findViewById(R.id.tv_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The layout is shared with other order states, so the status text and the two buttons are
        // relabelled here. The re-buy button is hidden and the other button is styled as "delete
        // order".
        viewHolder.tv_daifukuan.setText("已取消");
        viewHolder.tv_quzhifu.setText("再次购买");
        viewHolder.tv_quxiao.setText("删除订单");
        viewHolder.tv_quzhifu.setVisibility(View.GONE);
        viewHolder.tv_quxiao.setBackgroundResource(R.drawable.canshu_one_red);
        viewHolder.tv_quxiao.setTextColor(context.getResources().getColor(
                R.color.title_color));

        viewHolder.tv_goods_count.setText("共有"
                + orderList.get(position).goodsNumber + "件商品");
        if (orderList.get(position).isJiCai.equalsIgnoreCase("1")) {
            viewHolder.tv_dingdan_binahao.setText("[集采]订单编号: "
                    + orderList.get(position).tid);
        } else {
            viewHolder.tv_dingdan_binahao.setText("订单编号: "
                    + orderList.get(position).tid);
        }

        // The order total, the string "100" and a scale of 2 are passed to Arith.div_two, and the
        // result is shown after the ¥ sign.
        viewHolder.tv_buy_price.setText("¥"
                + Arith.div_two(orderList.get(position).tatolAmount, "100", 2));
        // Built fresh for each call because one LayoutManager cannot be attached to two
        // RecyclerViews.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        List<OrderListRes.RespBody.OrderList.OrderItem> orderItems = orderList
                .get(position).orderItem;
        // When orderItem is null or empty, neither branch runs and both views keep the visibility
        // they had before.
        if (orderItems != null && orderItems.size() > 0) {
            // With exactly one item, the inline image, price and name block is shown and the
            // RecyclerView is hidden. With more items, the reverse happens.
            if (orderItems.size() == 1) {
                viewHolder.rl_shop.setVisibility(View.VISIBLE);
                viewHolder.id_recyclerview.setVisibility(View.GONE);
                // The image URL is a fixed base path followed by the item's defaultImage file
                // name.
                ImageLoader.getInstance().displayImage(
                        "http://www.store.example/img1/"
                                + orderItems.get(0).defaultImage,
                        viewHolder.iv_shop);
                viewHolder.tv_price.setText("¥"
                        + Arith.div_two(orderItems.get(0).goodsPrice, "100", 2));
                viewHolder.tv_desc.setText(orderItems.get(0).goodsName);
            } else {
                viewHolder.rl_shop.setVisibility(View.GONE);
                viewHolder.id_recyclerview.setVisibility(View.VISIBLE);
                OrderListAdapter ada = new OrderListAdapter(context, orderItems);
                viewHolder.id_recyclerview.setLayoutManager(linearLayoutManager);
                viewHolder.id_recyclerview.setAdapter(ada);
            }

        }

        // Opens order details for this row, using the final position captured when the row was
        // bound.
        viewHolder.rl_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DingdanXiangqingActivity.class);
                intent.putExtra("tid", orderList.get(position).tid);
                intent.putExtra("refundStatus",
                        orderList.get(position).refundStatus);
                // For packages, the packageId extra carries the order's tid. The order's packageId
                // field is always sent under "Pid".
                if (orderList.get(position).isPackage) {
                    intent.putExtra("packageId", orderList.get(position).tid);
                }
                if (orderList.get(position).isJiCai.equalsIgnoreCase("1")) {
                    intent.putExtra("isJiCai", true);
                }
                intent.putExtra("Pid", orderList.get(position).packageId);
                context.startActivity(intent);
            }
        });

        // Turns a tap on the item strip into a detail-screen open without blocking horizontal
        // scrolling.
        viewHolder.id_recyclerview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Stores where the press began so the release point can be compared with it.
                    scrollX = event.getX();
                    scrollY = event.getY();
                }
                // 抬起时几乎没有移动则视为点击
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Example: a press at (100, 40) released at (103, 42) moves 3 and 2, both
                    // within 5, so the details open. A release at (130, 40) moves 30, counts as a
                    // swipe, and does nothing.
                    if (Math.abs(scrollX - event.getX()) <= 5
                            && Math.abs(scrollY - event.getY()) <= 5) {
                        Intent intent = new Intent(context,
                                DingdanXiangqingActivity.class);
                        // This intent carries the same extras as the single-item click except
                        // refundStatus.
                        intent.putExtra("tid", orderList.get(position).tid);
                        if (orderList.get(position).isPackage) {
                            intent.putExtra("packageId", orderList.get(position).tid);
                        }
                        if (orderList.get(position).isJiCai.equalsIgnoreCase("1")) {
                            intent.putExtra("isJiCai", true);
                        }
                        intent.putExtra("Pid", orderList.get(position).packageId);
                        context.startActivity(intent);
                    }
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls.
                return false;
            }
        });

        viewHolder.tv_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog(position);
            }
        });

        return convertView;
    }

    /**
     * These fields are shared by every row's touch listener. They hold the last ACTION_DOWN
     * coordinates from whichever row was pressed.
     */
    private float scrollY;

    private float scrollX;

    /**
     * Called on the presenter path. It dismisses the progress dialog, and only a non-null result
     * removes the row at deletePos and refreshes the list.
     */
    @Override
    public void DrawSuccess(Object data) {
        if (mesDialog != null && mesDialog.isShowing()) {
            mesDialog.dismiss();
        }
        if (data != null) {
            Toast.makeText(context, "订单删除成功", Toast.LENGTH_SHORT).show();
            orderList.remove(deletePos);
            notifyDataSetChanged();
        }

    }

    /**
     * The returned dialog is stored so the success and failure callbacks can dismiss it.
     */
    @Override
    public void WaitMes(String mes) {
        mesDialog = DialogUtil.creatProgress(context, mes, "请稍后...");
    }

    /**
     * Dismisses any progress dialog and shows the error message from ErrMsgBase as a toast.
     */
    @Override
    public void DrawFail(ErrMsgBase err) {
        if (mesDialog != null && mesDialog.isShowing()) {
            mesDialog.dismiss();
        }
        Toast.makeText(context, err.getErrMsg(), Toast.LENGTH_SHORT).show();
    }

    /**
     * Left empty; delete requests need no progress display.
     */
    @Override
    public void DrawProgress(long pos, long totalSize) {
    }

    private class ViewHolder {
        public TextView tv_dingdan_binahao;
        public TextView tv_daifukuan;
        public ImageView iv_photo;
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
    }

    /**
     * 显示删除订单的dialog
     *
     * @param pos 点击的位置
     */
    private void showDeleteDialog(final int pos) {
        // Saved before the dialog opens because DrawSuccess has no position of its own.
        deletePos = pos;
        AlertDialog alert = new AlertDialog.Builder(context).create();
        alert.setTitle("操作提示");
        alert.setMessage("您确定要删除此订单吗？");
        // The cancel button's listener is empty; pressing it only closes the dialog.
        alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {//删除订单
                        // A value of "1" marks a collective order, which is deleted by packageId
                        // through the presenter. Other orders go through the direct Volley
                        // request.
                        if (orderList.get(pos).isJiCai.equalsIgnoreCase("1")) {//集采订单
                            OrderPresenter orderPresenter = new OrderPresenter(AlreadyCancelAdapter.this);
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("guid", sp.getString("guid", ""));
                            jsonObject.put("token", sp.getString("token", ""));
                            jsonObject.put("packageId", orderList.get(pos).packageId);
                            try {
                                // If DeleteJiCai throws synchronously, the catch dismisses any
                                // open progress dialog and shows a "data error" toast.
                                orderPresenter.DeleteJiCai(jsonObject.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                                if (mesDialog != null && mesDialog.isShowing()) {
                                    mesDialog.dismiss();
                                }
                                Toast.makeText(context, "删除失败,数据异常", Toast.LENGTH_SHORT).show();
                            }
                        } else {//普通订单
                            // Plain orders serialize the request, then post it with the row
                            // position so a success can remove that row.
                            String json = SetDeleteReq(pos);
                            DeleteOrder(json, pos);
                        }
                    }
                });
        alert.show();
    }

    /**
     * 构建请求信息
     *
     * @param pos 请求的位置
     * @return json
     */
    private String SetDeleteReq(int pos) {
        // Builds the delete body from the stored guid and token plus the order's tidList, then
        // serializes it to JSON with fastjson.
        OrderDeletelReq orderDeletelReq = new OrderDeletelReq();
        orderDeletelReq.guid = MyApplication.sp.getString("guid", "");
        orderDeletelReq.token = MyApplication.sp.getString("token", "");
        orderDeletelReq.tid = orderList.get(pos).tidList;
        return JSONObject.toJSONString(orderDeletelReq);
    }

    /**
     * 请求删除订单的网络操作
     *
     * @param json     请求信息
     * @param position 删除成功后移除集合上的点
     */
    private void DeleteOrder(final String json, final int position) {

        // Uses its own local progress dialog, not mesDialog, so the DrawSuccess and DrawFail
        // callbacks play no part in this path.
        LogUtil.e("TAG", "请求删除订单");

        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(context);
        final ProgressDialog dialog = DialogUtil.creatProgress(context, "删除中...", "请稍后...");
        dialog.show();

        mStringRequest = new StringRequest(Request.Method.POST,
                "http://www.store.example:8071/order/deleteOrderGoods.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.e("TAG", "删除订单返回的json===>>>>" + response);
                        // Both listeners dismiss the dialog first, so it closes whatever the
                        // outcome.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        try {
                            // The response is parsed into GetSmsNumberResult. Only a respCode
                            // equal to "OK", ignoring case, counts as success. Any other code
                            // shows respShow.
                            GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                            if ("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)) {
                                Toast.makeText(context, "订单删除成功", Toast.LENGTH_SHORT).show();
                                // Removes the position captured when the request was made, not the
                                // current deletePos.
                                orderList.remove(position);
                                notifyDataSetChanged();
                            } else {
                                Toast.makeText(context, getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
                        }

                    }
                },
                new Response.ErrorListener() {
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
                // Wraps the JSON under the form key "data". Volley builds the body from this map
                // only when getBody falls back to the superclass.
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // json is final and set at call time. When it is non-null, the raw JSON bytes in
                // the platform default charset are sent instead of the form-encoded params.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // 10000 ms timeout, one retry, backoff multiplier 1.0. DefaultRetryPolicy adds timeout ×
        // multiplier on each retry, so the second attempt waits 20000 ms, for at most two
        // attempts.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        mRequestQueue.add(mStringRequest);
    }
}
