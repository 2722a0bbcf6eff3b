/*
 * Shows a paged, pull-to-refresh list of orders awaiting payment. Each page is fetched by POSTing
 * a JSON body with xUtils and parsed with fastjson into WaitPayRes. Page 1 replaces the list and
 * its adapter, later pages append to the same list, and totalPage from the latest response caps
 * paging. A Handler message that re-posts itself recomputes each order's remaining time once a
 * second and refreshes the adapter. An inner BaseAdapter renders AllOrdersRes orders with cancel
 * and pay buttons, cancels through a Volley POST, and then removes the row by position from its
 * own list and the fragment's list.
 */
package com.example.perfect_app.servicefragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.example.perfect_app.adapter.AllOrderAdapter;
import com.example.perfect_app.adapter.WaitPayAdapter;
import com.example.perfect_app.bean.AllOrdersRes;
import com.example.perfect_app.bean.CancelReq;
import com.example.perfect_app.bean.WaitPayRes;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.service.OderDetilActivity;
import com.example.perfect_app.ui.ChoosePayActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.MyRadioGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Fragment that owns the page counter, the order list and the countdown loop; onResume, Refresh
 * and the pull gestures all funnel into getDatabasePath with the current pageNum.
 */
public class ObligationFragment extends Fragment implements View.OnClickListener {


    /**
     * Empty-state view, made visible when an OK response carries no orders and hidden when it
     * carries some.
     */
    private LinearLayout ll_null;
    private SharedPreferences sp;
    /**
     * Page count from the latest OK response; it stays 0 until then, so a pull-up before any
     * success sees pageNum 2 > 0 and rolls back.
     */
    private int totalPage;

    private PullToRefreshListView pulllistview;
    /**
     * One-based page sent as currentPage: reset to 1 by onResume, Refresh and pull-down, raised by
     * pull-up, lowered again after a failed request or past the last page.
     */
    private int pageNum = 1;
    /**
     * Read by the countdown handler on every tick; a page-1 response swaps in a new list object,
     * so the handler always reads the field rather than a cached reference.
     */
    private List<WaitPayRes.RespBody.PackageOrderApp> orderList = new ArrayList<>();
    private WaitPayAdapter waitPayAdapter;

    private int connectTimeout = 25 * 1000;

    /**
     * Parses finalCloseDate as yyyy-MM-dd HH:mm:ss; it is assigned in onCreateView before the
     * first countdown message is sent.
     */
    private SimpleDateFormat df;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled; any other message is ignored.
            switch (msg.what) {
                case 1:
                    //进行时间的格式化
                    try {
                        for (int i = 0; i < orderList.size(); i++) {
                            WaitPayRes.RespBody.PackageOrderApp goods = orderList.get(i);
                            // Uses the close date of the first trade detail only; an empty
                            // tradeDetailList or an unparsable date throws into the catch below,
                            // which also skips the re-post.
                            String finalCloseDate = goods.tradeDetailList.get(0).finalCloseDate;

                            Date parse = df.parse(finalCloseDate);

                            // Milliseconds left until the close time; negative once it has passed.
                            long time = parse.getTime() - (new Date()).getTime();

                            // Example: close at 12:00:10 and now 12:00:05.500 gives 4500, stored
                            // as remainTime "3500"; at 1000 ms or less remainTime becomes an empty
                            // string.
                            if (time > 1000) {
                                time = time - 1000;
                                goods.remainTime = time + "";
                            } else {
                                goods.remainTime = "";
                            }

                        }
                        // The adapter stays null until the first page-1 response with orders, so
                        // early ticks only update the data.
                        if (waitPayAdapter != null) {
                            waitPayAdapter.notifyDataSetChanged(); //做刷新的操作

                        }

                        // Schedules the next tick 1000 ms later; the loop runs until onDestroy
                        // removes message 1 or an exception skips this line.
                        handler.sendEmptyMessageDelayed(1, 1000);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, null, false);

        // token and guid for both request bodies come from this "config" store, so sp must be set
        // before any request is made.
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        init(view);
        // Starts the countdown loop; the list is still empty, so the first tick only re-posts
        // itself.
        handler.sendEmptyMessage(1); //发送消息
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreateView, so the initial load
        // and any reload on returning to the screen both start from page 1.
        pageNum = 1;
        getDatabasePath();
    }

    /**
     * Public reload from page 1 for callers outside the fragment.
     */
    public void Refresh() {
        pageNum = 1;
        getDatabasePath();
    }

    private void init(View view) {
        ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
        pulllistview = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
        // BOTH enables pull-down (reload page 1) and pull-up (next page).
        pulllistview.setMode(PullToRefreshBase.Mode.BOTH);
        pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉时执行

                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // The last-updated label shows the current date and time, abbreviated.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pageNum = 1;
                getDatabasePath();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //上拉时执行
                pageNum++;
                // Example: totalPage 3 and pageNum 3; pull-up makes 4 > 3, and after 1000 ms
                // pageNum returns to 3, a no-more-data toast shows and the indicator closes
                // without a request.
                if (pageNum > totalPage) {
                    pulllistview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //没有更多页，恢复页码
                            pageNum--;
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            pulllistview.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    getDatabasePath();
                }
            }
        });
    }

    private RequestParams setParams() {
        // JSON POST body carrying credentials, page number, a fixed page size and a type value.
        RequestParams params = new RequestParams("http://www.shop-api.example:8071/order/waitBuyerPay.json");
        params.addHeader("Charset", "UTF-8");
        params.addHeader("Content-Type", "application/json");
        JSONObject js_request = new JSONObject();
        // A missing preference key is sent as an empty string.
        js_request.put("token", sp.getString("token", ""));
        js_request.put("guid", sp.getString("guid", ""));
        js_request.put("currentPage", pageNum);
        // Page size is fixed at 10 orders.
        js_request.put("pageSize", 10);
        js_request.put("type", "service_mall");

        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());

        LogUtil.e("TAG", "历史记录筛选请求的参数===>>>>currentPage=" + pageNum);
        return params;
    }

    /**
     * Builds a progress dialog with the given title that the user cannot dismiss by back or
     * outside touch.
     */
    public ProgressDialog setDialog(String meseage) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(meseage);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        return dialog;
    }


    /**
     * Requests the current pageNum and merges the result into orderList; pageNum must already be
     * set by the caller.
     */
    private void getDatabasePath() {

        RequestParams params = setParams();
        params.setConnectTimeout(connectTimeout);
        LogUtil.e("TAG", "筛选请求的参数===>>>>" + params);
        // A new dialog is created for each request; it is dismissed in onError and again in
        // onFinished, and the isShowing guard makes the second call a no-op.
        final ProgressDialog dialog = setDialog("获取中");
        dialog.show();
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException arg0) {

            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(getActivity(), "请求数据失败!", Toast.LENGTH_SHORT).show();
                pulllistview.onRefreshComplete();
                // Undoes the pull-up increment so the next pull-up asks for the same page again;
                // page 1 stays at 1.
                if (pageNum > 1) {
                    pageNum--;
                }
            }

            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

            }

            @Override
            public void onSuccess(String result) {
                LogUtil.e("TAG", "返回的json===>>>>" + result);
                // Closes the pull indicator before parsing so it stops even if parsing throws.
                pulllistview.onRefreshComplete();
                try {
                    WaitPayRes waitPayRes = JSONObject.parseObject(result, WaitPayRes.class);

                    // A non-OK response changes nothing, neither the list nor totalPage, and shows
                    // no message.
                    if ("OK".equalsIgnoreCase(waitPayRes.respHead.respCode)) {
                        totalPage = waitPayRes.respBody.totalPage;
                        // A null or empty page shows the empty view; only page 1 also clears the
                        // rows already shown.
                        if (waitPayRes.respBody.packageOrderAppList == null || waitPayRes.respBody.packageOrderAppList.size() <= 0) {
                            ll_null.setVisibility(View.VISIBLE);
                            if (pageNum == 1) {
                                orderList.clear();
                                if (waitPayAdapter != null) {
                                    waitPayAdapter.notifyDataSetChanged();
                                }
                            }
                        } else {
                            ll_null.setVisibility(View.GONE);
                            //刷新就走这里了
                            if (pageNum == 1) {
                                // Replaces the list object and builds a new adapter around it,
                                // because the old adapter still holds the previous list.
                                orderList = waitPayRes.respBody.packageOrderAppList;
                                waitPayAdapter = new WaitPayAdapter(getActivity(), orderList, false);
                                pulllistview.setAdapter(waitPayAdapter);
                            } else {
                                // Appends to the list the adapter already holds, so notifying is
                                // enough; this relies on an adapter from an earlier page-1 load,
                                // otherwise the null access lands in the catch below.
                                orderList.addAll(waitPayRes.respBody.packageOrderAppList);
                                waitPayAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Removes by index without notifying any adapter; the guard only skips an empty list, so an
     * out-of-range position throws IndexOutOfBoundsException.
     */
    public void Remove(int position) {
        if (orderList != null && orderList.size() > 0) {
            orderList.remove(position);
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, the handler would keep re-posting and touching orderList after the
        // fragment is destroyed.
        handler.removeMessages(1);
    }

    /**
     * ListView adapter over AllOrdersRes orders; it keeps the fragment for its Activity context
     * and to mirror removals into the fragment's list.
     */
    class ObligetionAdapter extends BaseAdapter {


        /**
         * Shadows the fragment's orderList; inside this class the name means this list, and the
         * fragment's list is reached only through obligationFragment.Remove.
         */
        private List<AllOrdersRes.RespBody.OrderList> orderList;
        //网络请求队列
        private RequestQueue mRequestQueue;
        private StringRequest mStringRequest;
        private ObligationFragment obligationFragment;
        /**
         * Cancel reason code read by SetCancelReq; showpop resets it to "1" and the radio group
         * changes it.
         */
        private String code = "";

        public ObligetionAdapter(List<AllOrdersRes.RespBody.OrderList> orderList, ObligationFragment obligationFragment) {
            this.obligationFragment = obligationFragment;
            this.orderList = orderList;
        }

        @Override
        public int getCount() {
            return orderList.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;

            // View holder pattern: views are inflated and looked up once per row, then reused
            // through the tag.
            if (view == null) {
                view = View.inflate(obligationFragment.getActivity(), R.layout.adapter_service_order_list, null);
                viewHolder = new ViewHolder();
                viewHolder.rl_iv = (RelativeLayout) view.findViewById(R.id.rl_iv);
                viewHolder.tv_dingdan_binahao = (TextView) view.findViewById(R.id.tv_dingdan_binahao);
                viewHolder.tv_daifukuan = (TextView) view.findViewById(R.id.tv_daifukuan);
                viewHolder.id_recyclerview = (RecyclerView) view.findViewById(R.id.id_recyclerview);
                viewHolder.rl_shop_goods = (RelativeLayout) view.findViewById(R.id.rl_shop_goods);
                viewHolder.ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
                viewHolder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
                viewHolder.tv_name_shop = (TextView) view.findViewById(R.id.tv_name_shop);
                viewHolder.tv_shuxing = (TextView) view.findViewById(R.id.tv_shuxing);
                viewHolder.tv_price_shop = (TextView) view.findViewById(R.id.tv_price_shop);
                viewHolder.tv_name_shop_count = (TextView) view.findViewById(R.id.tv_name_shop_count);
                viewHolder.ll_buy_price = (RelativeLayout) view.findViewById(R.id.ll_buy_price);
                viewHolder.tv_goods_count = (TextView) view.findViewById(R.id.tv_goods_count);
                viewHolder.tv_shifukuan = (TextView) view.findViewById(R.id.tv_shifukuan);
                viewHolder.tv_buy_price = (TextView) view.findViewById(R.id.tv_buy_price);
                viewHolder.ll_buy = (RelativeLayout) view.findViewById(R.id.ll_buy);
                viewHolder.tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);
                viewHolder.tv_quzhifu = (TextView) view.findViewById(R.id.tv_quzhifu);
                view.setTag(viewHolder);


            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            // Texts and listeners are set on every bind because a recycled row still carries the
            // previous order's values.
            viewHolder.tv_quxiao.setText("取消订单");
            viewHolder.tv_quzhifu.setText("去支付");
            viewHolder.tv_goods_count.setText("共有" + orderList.get(position).goodsNumber + "件商品");
            viewHolder.tv_dingdan_binahao.setText("订单编号: " + orderList.get(position).tid);
            viewHolder.tv_buy_price.setText(Arith.div(orderList.get(position).tatolAmount, "100", 2) + "元");


            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(obligationFragment.getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            List<AllOrdersRes.RespBody.OrderList.OrderItem> orderItems = orderList.get(position).orderItem;

            // The horizontal item strip gets a layout manager and adapter only when the order has
            // items.
            if (orderItems != null && orderItems.size() > 0) {
                final AllOrderAdapter ada = new AllOrderAdapter(obligationFragment.getActivity(), orderItems);
                viewHolder.id_recyclerview.setLayoutManager(linearLayoutManager);
                viewHolder.id_recyclerview.setAdapter(ada);
                // A tap on any item opens the detail screen for the whole order by tid; the tapped
                // index p is not used.
                ada.setOnItemClickLitener(new AllOrderAdapter.OnItemClickLitener() {

                    @Override
                    public void onItemClick(View view, int p) {
                        Intent intent = new Intent(obligationFragment.getActivity(), OderDetilActivity.class);
                        intent.putExtra("tid", orderList.get(position).tid);
                        obligationFragment.getActivity().startActivity(intent);
                    }
                });
            }

            //代付款的点击事件
            viewHolder.tv_quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured when the row is bound; rebinding replaces the listener,
                    // so a recycled row acts on its current order.
                    showpop(position);
                }
            });
            viewHolder.tv_quzhifu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Pay passes a one-element "tids" list holding this order's tid.
                    Intent i = new Intent(obligationFragment.getActivity(), ChoosePayActivity.class);
                    ArrayList<String> tid1 = new ArrayList<>();
                    tid1.add(orderList.get(position).tid);
                    i.putStringArrayListExtra("tids", tid1);
                    obligationFragment.getActivity().startActivity(i);
                }
            });
            return view;
        }

        private class ViewHolder {
            private RelativeLayout rl_iv;
            private TextView tv_dingdan_binahao;
            private TextView tv_daifukuan;
            private RecyclerView id_recyclerview;

            private RelativeLayout rl_shop_goods;
            private LinearLayout ll_left;
            private ImageView iv_photo;
            private TextView tv_name_shop;
            private TextView tv_shuxing;
            private TextView tv_price_shop;
            private TextView tv_name_shop_count;
            //总价的标签
            private RelativeLayout ll_buy_price;
            private TextView tv_goods_count;
            private TextView tv_shifukuan;
            private TextView tv_buy_price;

            //取消 和 去支付
            private RelativeLayout ll_buy;
            private TextView tv_quxiao;
            private TextView tv_quzhifu;

        }

        /**
         * Serializes guid, token, the current reason code and the tid with fastjson; sp is the
         * fragment's preferences field, so the fragment must have created its view first.
         */
        private String SetCancelReq(String tid) {
            CancelReq cancelReq = new CancelReq();
            cancelReq.guid = sp.getString("guid", "");
            cancelReq.token = sp.getString("token", "");
            cancelReq.cancelCode = code;
            cancelReq.tid = tid;
            return JSONObject.toJSONString(cancelReq);
        }

        /**
         * Holds the most recently shown cancel popup; every dismiss button goes through this
         * field.
         */
        private PopupWindow popupWindow;

        private void showpop(final int pos) {
            // Resets the reason to "1" on each open so an earlier choice does not carry over when
            // nothing is checked.
            code = "1";
            View view = View.inflate(obligationFragment.getActivity(), R.layout.pop_cancel_order, null);
            MyRadioGroup group = (MyRadioGroup) view.findViewById(R.id.my_radio_group);
            group.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                    // Maps each radio id to a code from "1" to "6"; an id not listed leaves code
                    // unchanged.
                    switch (checkedId) {
                        case R.id.no_want_buy:
                            //不想买
                            code = "1";
                            break;
                        case R.id.price:
                            code = "2";
                            break;
                        case R.id.no_goods:
                            //无货
                            code = "3";
                            break;
                        case R.id.message_error:
                            //信息错误
                            code = "4";
                            break;
                        case R.id.can_not_pay:
                            //无法支付
                            code = "5";
                            break;
                        case R.id.other_reason:
                            //其他原因
                            code = "6";
                            break;
                    }
                }
            });
            view.findViewById(R.id.tv_sure_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Dismissing first also fires the dismiss listener, which restores full window
                    // alpha before the request starts.
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                    // The tid is read at confirm time, so pos must still be a valid index in this
                    // adapter's list.
                    String json = SetCancelReq(orderList.get(pos).tid);
                    CancelOrder(json, pos);

                }
            });
            view.findViewById(R.id.tv_no_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        popupWindow.dismiss();
                    }
                }
            });

            // Focusable and outside-touchable, together with a background drawable, let the back
            // key and taps outside close the popup.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // The background colour is fully transparent, so only the window dimming shows behind
            // the popup.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            // Dims the activity window to half alpha while the popup is open; the dismiss listener
            // sets it back to 1.
            backgroundAlpha(0.5f);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override

                public void onDismiss() {
                    backgroundAlpha(1f);

                }

            });

        }

        /**
         * Writes alpha into the activity window's attributes and sets FLAG_DIM_BEHIND; the
         * fragment must be attached or getActivity() returns null.
         */
        public void backgroundAlpha(float bgAlpha) {
            WindowManager.LayoutParams lp = (obligationFragment.getActivity()).getWindow().getAttributes();
            lp.alpha = bgAlpha;
            (obligationFragment.getActivity()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            (obligationFragment.getActivity()).getWindow().setAttributes(lp);

        }

        //取消订单
        private void CancelOrder(final String json, final int position) {

            LogUtil.e("TAG", "请求取消订单的位置===>>>>" + position);

            // The request queue is created lazily, once per adapter, and reused by later cancels.
            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(obligationFragment.getActivity());
            final ProgressDialog dialog = DialogUtil.creatProgress(obligationFragment.getActivity(), "取消中...", "请稍后...");
            dialog.show();
            String smsUrl = "http://www.shop-api.example:8071/order/cancelOrder.json";
            // The POST body is the raw JSON from getBody; callbacks run on the main thread.
            mStringRequest = new StringRequest(Request.Method.POST, smsUrl, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtil.e("TAG", "取消订单返回的json===>>>>" + response);
                    // The dialog is dismissed before parsing so it closes even when the response
                    // is malformed.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    try {
                        GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                        if ("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)) {
                            Toast.makeText(obligationFragment.getActivity(), "订单取消成功", Toast.LENGTH_SHORT).show();
                            // Removes the row from the adapter's list and redraws, then asks the
                            // fragment to remove the same index from its own list.
                            orderList.remove(position);
                            notifyDataSetChanged();
                            obligationFragment.Remove(position);

                        } else {
                            // A non-OK response shows the server's respShow text and leaves the
                            // row in place.
                            Toast.makeText(obligationFragment.getActivity(), getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(obligationFragment.getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                    }

                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Any transport error, including a timeout after the single retry, shows a
                    // network toast; the list is left unchanged.
                    Toast.makeText(obligationFragment.getActivity(), "请查看网络连接", Toast.LENGTH_SHORT).show();
                }
            }) {
                //重写StringRequest中的getParams方法
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // Volley builds a form body from these params only when the default getBody
                    // runs, which here happens only if json is null.
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("data", json);
                    return map;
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
                    // The JSON string is encoded with the platform default charset and sent as the
                    // request body.
                    return json == null ? super.getBody() : json.getBytes();
                }
            };
            //可以设置请求超时，或者请求不重试
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            // The retry policy set just above gives a 10 s timeout, one retry and a backoff
            // multiplier of 1.0; add() queues the request asynchronously.
            mRequestQueue.add(mStringRequest);
        }
    }
}
