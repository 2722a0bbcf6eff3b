/*
 * Shows a paged history list of service-mall orders, requested with status "2" and ten orders per
 * page, and lets the user delete closed orders or move on to review, after-sales and detail
 * screens. onResume, Refresh and both pull gestures set pageNum and call getDatabasePath, which
 * builds the request JSON in setParams and hands it to a new OrderPresenter. The presenter answers
 * through the IView callbacks: WaitMes, then DrawSuccess or DrawFail. Those callbacks either
 * replace orderList and rebuild the inner ObligetionAdapter, or append to it. The adapter renders
 * each order and posts delete or cancel requests itself through Volley, dropping the row by
 * position when the server replies OK. Both classes work on one shared orderList, and the fragment
 * also owns pageNum, totalPage and the touch coordinates.
 */
package com.example.perfect_app.servicefragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.example.perfect_app.base.MyApplication;
import com.example.perfect_app.bean.AllOrdersRes;
import com.example.perfect_app.bean.CancelReq;
import com.example.perfect_app.bean.OrderDeletelReq;
import com.example.perfect_app.my.WaitJudgeActivity;
import com.example.perfect_app.nojiekou.ShenqingTuihuanHuoActivity;
import com.example.perfect_app.nojiekou.TuihuanHuoActivity;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.service.OderDetilActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.MyRadioGroup;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HistoryFragment extends Fragment implements View.OnClickListener,IView {
    private SharedPreferences sp;
    private PullToRefreshListView pulllistview;
    private LinearLayout ll_null;
    private int pageNum = 1;//记录页码 从1开始
    private int totalPage; // 总页数
    /**
     * After a page-1 load this is the same list object the adapter holds, so appending here also
     * changes what the adapter shows.
     */
    private List<AllOrdersRes.RespBody.OrderList> orderList = new ArrayList<AllOrdersRes.RespBody.OrderList>();
    /**
     * Created by WaitMes and dismissed by DrawSuccess, DrawFail or the exception path in
     * getDatabasePath, whichever comes first.
     */
    private ProgressDialog mesDialog;
    /**
     * Rebuilt on every page-1 load; later pages only call notifyDataSetChanged on it.
     */
    private ObligetionAdapter obligetionAdapter;

    private int connectTimeout = 25000;
    /**
     * Inflates the list layout and loads the "config" preferences before init. setParams reads the
     * token and guid from those preferences, so they must be set before any request is built.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.listview, null);
        sp = getActivity().getSharedPreferences("config", getActivity().MODE_PRIVATE);
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment reloads from the first page, which drops any extra pages
        // appended before.
        pageNum = 1;
        getDatabasePath();
    }

    /**
     * Lets the host reload page 1 from outside, with the same effect as onResume.
     */
    public void Refresh(){
        pageNum = 1;
        getDatabasePath();
    }
    private void init(View view) {
        ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
        pulllistview = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
        // BOTH turns on pull-down, which reloads page 1, and pull-up, which loads the next page.
        pulllistview.setMode(PullToRefreshBase.Mode.BOTH);
        pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down always restarts at page 1, so DrawSuccess replaces the list instead of
                // appending to it.
                pageNum = 1;
                getDatabasePath();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // pageNum is raised before the check so that a successful load keeps the new
                // value. DrawFail and the exception path in getDatabasePath lower it again if the
                // load fails.
                ++pageNum;
                // totalPage stays 0 until the first DrawSuccess, so a pull-up before any response
                // goes straight to the "no more data" branch. Example: with totalPage 3 and
                // pageNum 3, pageNum becomes 4 and no request is sent.
                if (pageNum > totalPage) {
                    pulllistview.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // Undoes the increment so that the last valid page stays current. In
                            // the example above pageNum returns to 3 one second later, along with
                            // the toast and the end of the refresh animation.
                            --pageNum;
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            // 加载完后调用onRefreshComplete方法，停止加载
                            pulllistview.onRefreshComplete();
                        }
                    }, 1000);
                } else
                    getDatabasePath();
            }
        });
    }

    @Override
    public void DrawSuccess(Object data) {
        // The dialog and the pull animation are ended before the type check, so they stop even
        // when the data is rejected.
        if (mesDialog != null && mesDialog.isShowing()) mesDialog.dismiss();
        pulllistview.onRefreshComplete();
        // Quietly ignores null results and results whose class is not AllOrdersRes. totalPage and
        // the list then stay as they were.
        if (data == null || !data.getClass().isAssignableFrom(AllOrdersRes.class))
            return;
        AllOrdersRes orderListRes = (AllOrdersRes) data;
        // Saved on every success so that later pull-ups can compare pageNum against the latest
        // count from the server.
        totalPage = orderListRes.respBody.totalPage;
        // An empty or missing list swaps the whole list for the empty view and returns early. This
        // happens for any page number, not only the first.
        if (orderListRes.respBody.orderList == null || orderListRes.respBody.orderList.size() <= 0) {
            ll_null.setVisibility(View.VISIBLE);
            pulllistview.setVisibility(View.GONE);
            return;
        } else {
            ll_null.setVisibility(View.GONE);
            pulllistview.setVisibility(View.VISIBLE);
        }
        if (pageNum == 1) {
            // The response list itself becomes orderList and is passed to the new adapter, so both
            // hold the same object from here on.
            orderList = orderListRes.respBody.orderList;
            obligetionAdapter = new ObligetionAdapter(orderList,this);
            pulllistview.setAdapter(obligetionAdapter);
        } else {
            // Later pages add into the shared list, and notifyDataSetChanged makes the existing
            // adapter redraw with the added rows.
            orderList.addAll(orderListRes.respBody.orderList);
            obligetionAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void WaitMes(String mes) {
        // Only stores the dialog built by DialogUtil; the Draw callbacks dismiss it later if it is
        // showing.
        mesDialog = DialogUtil.creatProgress(getActivity(), mes, "请稍后...");
    }

    @Override
    public void DrawFail(ErrMsgBase err) {
        if (mesDialog != null && mesDialog.isShowing()) mesDialog.dismiss();
        pulllistview.onRefreshComplete();
        // Rolls back the page that failed so the next pull-up asks for it again. Example: page 3
        // fails, pageNum goes back to 2, and the next pull-up requests 3. Page 1 is never lowered
        // below 1.
        if (pageNum > 1)
            --pageNum;
        Toast.makeText(getActivity(), err.getErrMsg(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void DrawProgress(long pos, long totalSize) {

    }

    /**
     * 筛选的请求参数
     *
     * @return
     */
    private String setParams() {
        JSONObject js_request = new JSONObject();
        js_request.put("token", sp.getString("token", ""));
        js_request.put("guid", sp.getString("guid", ""));
        // pageNo is read from pageNum at build time, so callers must set pageNum before calling
        // getDatabasePath.
        js_request.put("pageNo", pageNum);
        js_request.put("onePageCount", 10);
        js_request.put("mallType", "service_mall");
        // Both mallType and status are fixed here, so this screen only ever asks for this one
        // order status and mall type.
        js_request.put("status", "2");
        // 日志中不输出token
        JSONObject logParams = (JSONObject) js_request.clone();
        // The log copy is a separate map from the fastjson clone, so removing the token there
        // leaves it in the string that is returned for the request.
        logParams.remove("token");
        LogUtil.e("TAG","历史记录筛选请求的参数===>>>>"+logParams.toString());
        return js_request.toString();
    }



    /**
     * Builds a progress dialog that the user cannot cancel, with the given title; the caller must
     * show it.
     */
    public ProgressDialog setDialog(String meseage) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle(meseage);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        return dialog;
    }

    private void getDatabasePath(){
        String json = setParams();
        try {
            // A fresh presenter is made for each load with this fragment as its view, so results
            // come back through DrawSuccess or DrawFail.
            OrderPresenter orderPresenter = new OrderPresenter(this);
            orderPresenter.GetOrderList_Old(json);
        } catch (Exception e) {
            e.printStackTrace();
            e.printStackTrace();
            // Only exceptions thrown while the request is being set up land here. The cleanup
            // mirrors DrawFail: dismiss the dialog, roll back the page, and show a toast.
            if (mesDialog != null && mesDialog.isShowing()) mesDialog.dismiss();
            if (pageNum > 1)
                --pageNum;
            Toast.makeText(getActivity(), "数据异常,获取失败!", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onClick(View v) {

    }

    /**
     * Adapter for the history rows. It holds the shared order list and a reference back to the
     * fragment, which it uses for the Activity, for starting screens, and for Remove after a
     * cancel.
     */
    class ObligetionAdapter extends BaseAdapter {


        private List<AllOrdersRes.RespBody.OrderList> orderList;
        /**
         * Created on the first delete or cancel and reused by every later request from this
         * adapter.
         */
        private RequestQueue mRequestQueue;
        private StringRequest mStringRequest;
        /**
         * The cancel-reason popup that showpop creates. The popup's own buttons check it before
         * dismissing.
         */
        private PopupWindow popupWindow;  // 取消订单的弹框
        /**
         * 1、不想买了
         * 2、价格不满意
         * 3、缺少商品
         * 4、信息填写错误
         * 5、不能付款
         * 6、其他原因
         */
        private String code = "";
        /**
         * Every Activity lookup, screen start and finish() in the adapter goes through this
         * reference.
         */
        private HistoryFragment historyFragment;
        public ObligetionAdapter(List<AllOrdersRes.RespBody.OrderList> orderList,HistoryFragment historyFragment) {
            this.historyFragment = historyFragment;
            this.orderList = orderList;
        }

        @Override
        public int getCount() {
            // Row count comes straight from the shared list, so removals and additions made by
            // either class show after notifyDataSetChanged.
            return orderList.size();
        }

        @Override
        public Object getItem(int i) {
            // getItem and getItemId are not used for lookups; rows are found by position in
            // orderList instead.
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // Views are looked up only when a row is first inflated. Recycled rows reuse the
            // cached ViewHolder from the tag.
            if (view == null) {
                view = View.inflate(historyFragment.getActivity(), R.layout.adapter_service_order_list, null);
                holder = new ViewHolder();
                holder.rl_iv = (RelativeLayout) view.findViewById(R.id.rl_iv);  // 能点击跳转的布局
                holder.tv_dingdan_binahao = (TextView) view.findViewById(R.id.tv_dingdan_binahao);  // 可用于gone的布局
                holder.tv_daifukuan = (TextView) view.findViewById(R.id.tv_daifukuan);  // 可用于gone的布局
                holder.id_recyclerview = (RecyclerView) view.findViewById(R.id.id_recyclerview);

                holder.rl_shop_goods = (RelativeLayout) view.findViewById(R.id.rl_shop_goods);
                holder.ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
                holder.iv_photo = (ImageView) view.findViewById(R.id.iv_photo);  // 商品图片
                holder.tv_name_shop = (TextView) view.findViewById(R.id.tv_name_shop);  // 名字
                holder.tv_shuxing = (TextView) view.findViewById(R.id.tv_shuxing);  // 属性
                holder.tv_price_shop = (TextView) view.findViewById(R.id.tv_price_shop);  // 商品价格


                holder.tv_name_shop_count = (TextView) view.findViewById(R.id.tv_name_shop_count);  // 有一个竖线 name和个数用这个包住了

                holder.ll_buy_price = (RelativeLayout) view.findViewById(R.id.ll_buy_price);  // 商品个数和购买的钱

                holder.tv_goods_count = (TextView) view.findViewById(R.id.tv_goods_count);  // 共有XX件商品
                holder.tv_shifukuan = (TextView) view.findViewById(R.id.tv_shifukuan);  // 实付款
                holder.tv_buy_price = (TextView) view.findViewById(R.id.tv_buy_price);  // 购买价格

                holder.ll_buy = (RelativeLayout) view.findViewById(R.id.ll_buy);  // 全部可gone的布局
                holder.tv_quxiao = (TextView) view.findViewById(R.id.tv_quxiao);  // 第一个按钮
                holder.tv_quzhifu = (TextView) view.findViewById(R.id.tv_quzhifu);  // 第二个按钮
                holder.iv_finish = (ImageView) view.findViewById(R.id.iv_finish);
                holder.rl_shop = (RelativeLayout) view.findViewById(R.id.rl_shop);
                holder.iv_shop = (ImageView)view.findViewById(R.id.iv_shop);
                holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
                holder.tv_desc = (TextView) view.findViewById(R.id.tv_desc);
                holder.tv_remain_time = (TextView) view.findViewById(R.id.tv_remain_time);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Recycled rows still carry the previous order's state, so the finish icon, remaining
            // time, status colour and first-button style are reset before each bind.
            holder.iv_finish.setVisibility(View.GONE);
            holder.tv_remain_time.setVisibility(View.GONE);
            holder.tv_daifukuan.setTextColor(getResources().getColor(R.color.title_color));
            holder.tv_quxiao.setBackgroundResource(R.drawable.canshu_one_red);
            holder.tv_quxiao.setTextColor(getResources().getColor(R.color.title_color));
            final String status = orderList.get(position).status;

            // "trade_close" is compared without regard to case here, but the button setup below
            // uses an exact match. A status that differs only in case gets the closed look here
            // and the review buttons below.
            if (orderList.get(position).status.equalsIgnoreCase("trade_close")) {  // 已取消的订单
                holder.tv_daifukuan.setText("已取消");
                holder.tv_daifukuan.setTextColor(getResources().getColor(R.color.text_color));
                holder.tv_quxiao.setBackgroundResource(R.drawable.canshu_one);
                holder.tv_quxiao.setTextColor(getResources().getColor(R.color.text_color_25));
            } else {
                holder.tv_daifukuan.setText("");
                holder.iv_finish.setVisibility(View.VISIBLE);
            }
            // Closed orders get a "delete order" button. Every other status gets "review" plus an
            // after-sales label chosen from refundStatus.
            final String status2 = orderList.get(position).status;
            if ("trade_close".equals(status2)) {
                holder.tv_quxiao.setVisibility(View.VISIBLE);
                holder.tv_quxiao.setText("删除订单");
                holder.tv_quzhifu.setText("再次购买");
                // tv_quzhifu is hidden in both branches, though its text is still set so that its
                // click listener and label match refundStatus.
                holder.tv_quzhifu.setVisibility(View.GONE);
            }else {
                holder.tv_quxiao.setText("评价晒单");
                holder.tv_quxiao.setVisibility(View.VISIBLE);
                holder.tv_quzhifu.setVisibility(View.GONE);
                if (orderList.get(position).refundStatus) {  // 申请过
                    holder.tv_quzhifu.setText("已申请售后");
                } else {  //未申请过
                    holder.tv_quzhifu.setText("申请售后");
                }
            }
            // The count, order number and total come from the order itself, not from the number of
            // items in orderItem.
            holder.tv_goods_count.setText("共有" + orderList.get(position).goodsNumber + "件商品");  // 商品总数
            holder.tv_dingdan_binahao.setText("订单编号: "+orderList.get(position).tid);
            // The total is passed to Arith.div with "100" and a scale of 2 before "元" is added,
            // and each item price below uses the same call.
            holder.tv_buy_price.setText(Arith.div(orderList.get(position).tatolAmount,"100",2) + "元");

            // A new horizontal manager is made on every bind and attached only in the multi-item
            // branch, so no two RecyclerViews ever share a manager.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(historyFragment.getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            final List<AllOrdersRes.RespBody.OrderList.OrderItem> orderItems = orderList.get(position).orderItem;
            // A null or empty item list changes neither the single-item view nor the RecyclerView,
            // so both keep the visibility they had from the last bind.
            if (orderItems!=null && orderItems.size()>0){
                // One item shows the single product block with its image, price and name. Two or
                // more items show a horizontal strip through AllOrderAdapter.
                if (orderItems.size()==1){
                    holder.rl_shop.setVisibility(View.VISIBLE);
                    holder.id_recyclerview.setVisibility(View.GONE);
                    ImageLoader.getInstance().displayImage("http://www.shop-mall.example/img1/"+orderItems.get(0).defaultImage,holder.iv_shop);

                    holder.tv_price.setText("¥"+Arith.div(orderItems.get(0).goodsPrice,"100",2));
                    holder.tv_desc.setText(orderItems.get(0).goodsName);
                }else {
                    holder.rl_shop.setVisibility(View.GONE);
                    holder.id_recyclerview.setVisibility(View.VISIBLE);
                    AllOrderAdapter ada = new AllOrderAdapter(historyFragment.getActivity(),orderItems);
                    holder.id_recyclerview.setLayoutManager(linearLayoutManager);
                    holder.id_recyclerview.setAdapter(ada);
                }
            }

            /**单件商品跳转详情*/
            holder.rl_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set again on every bind so that it captures this row's
                    // position and opens details for the right tid.
                    Intent intent = new Intent(historyFragment.getActivity(),OderDetilActivity.class);
                    intent.putExtra("tid",orderList.get(position).tid);
                    historyFragment.getActivity().startActivity(intent);
                }
            });
            /**多件商品跳转详情*/
            holder.id_recyclerview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // scrollX and scrollY are fragment fields, so the latest ACTION_DOWN from any
                    // row is what the following ACTION_UP compares against.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        scrollX = event.getX();
                        scrollY = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // A tap counts only if the finger moved at most 5 px on both axes.
                        // Example: down at (100,40) and up at (103,42) opens details, but up at
                        // (160,40) is a swipe of the strip and does nothing.
                        if (Math.abs(scrollX - event.getX()) <= 5 && Math.abs(scrollY - event.getY()) <= 5) {
                            Intent intent = new Intent(historyFragment.getActivity(),OderDetilActivity.class);
                            intent.putExtra("tid",orderList.get(position).tid);
                            historyFragment.getActivity().startActivity(intent);
                        }
                    }
                    // Returning false leaves the event to the RecyclerView, so horizontal
                    // scrolling still works.
                    return false;
                }
            });

            /** 删除订单 或者 评价晒单*/
            holder.tv_quxiao.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses status2 as it was at bind time, so a closed order asks for confirmation
                    // before deleting and any other order goes to the review screen.
                    if ("trade_close".equals(status2)){//删除订单
                        showDeleteDialog(position);
                    }else {//立即评价
                        Intent intent = new Intent(historyFragment.getActivity(), WaitJudgeActivity.class);
                        historyFragment.getActivity().startActivity(intent);
                        // Finishing the host Activity means the user does not come back to this
                        // list from the review screen.
                        historyFragment.getActivity().finish();
                    }
                }
            });

            /** 申请售后 或者 已申请售后 */
            holder.tv_quzhifu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Orders that already have an after-sales request open the progress screen
                    // with the tid under the "Id" key. Others open the application screen with the
                    // tid under the "tid" key.
                    if (orderList.get(position).refundStatus) {  // 已申请售后
                        Intent intent = new Intent(historyFragment.getActivity(), TuihuanHuoActivity.class);
                        intent.putExtra("Id", orderList.get(position).tid);
                        historyFragment.getActivity().startActivity(intent);
                    } else {  // 申请售后
                        Intent intent = new Intent(historyFragment.getActivity(), ShenqingTuihuanHuoActivity.class);
                        intent.putExtra("tid", orderList.get(position).tid);
                        historyFragment.getActivity().startActivity(intent);
                    }
                    // Runs for both branches, so either after-sales screen replaces the current
                    // Activity.
                    historyFragment.getActivity().finish();
                }
            });

            return view;
        }

        /**
         * 取消订单的请求参数
         */

        private String SetCancelReq(String tid){
            CancelReq cancelReq = new CancelReq();
            cancelReq.guid = sp.getString("guid","");
            cancelReq.token = sp.getString("token","");
            // The reason code is read when the request is built, so it is whatever the radio group
            // last set, or "1" as set when the popup opened.
            cancelReq.cancelCode = code;
            cancelReq.tid = tid;
            return JSONObject.toJSONString(cancelReq);
        }
        private void showDeleteDialog(final int pos){
            // The negative button's listener is empty, so "cancel" only closes the dialog. Nothing
            // is sent until the user confirms.
            AlertDialog alert = new AlertDialog.Builder(getActivity()).create();
            alert.setTitle("操作提示");
            alert.setMessage("您确定要删除此订单吗？");
            alert.setButton(AlertDialog.BUTTON_NEGATIVE,"取消",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            alert.setButton(AlertDialog.BUTTON_POSITIVE,"确定",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // pos is the row position captured when the dialog was shown, and DeleteOrder
                    // later removes that same index on success.
                    String json = SetDeleteReq(pos);
                    DeleteOrder(json,pos);
                }
            });
            alert.show();
        }
        private String SetDeleteReq(int pos){
            OrderDeletelReq orderDeletelReq = new OrderDeletelReq();
            // The server takes a list of tids, so the single order is wrapped in a one-element
            // list.
            List<String> tids = new ArrayList<>();
            tids.add(orderList.get(pos).tid);
            // Credentials come from MyApplication.sp here, while setParams and SetCancelReq read
            // the fragment's own "config" preferences.
            orderDeletelReq.guid = MyApplication.sp.getString("guid","");
            orderDeletelReq.token = MyApplication.sp.getString("token","");
            orderDeletelReq.tid = tids;
            return  JSONObject.toJSONString(orderDeletelReq);
        }
        private void DeleteOrder(final String json, final int position){
            // 日志中不输出token
            JSONObject logJson = JSONObject.parseObject(json);
            // The token is removed from a parsed copy, and the json string that is posted still
            // carries it.
            logJson.remove("token");
            LogUtil.e("TAG","请求删除订单的json===>>>>"+logJson);
            // The queue is created once, on first use, and shared with CancelOrder.
            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(historyFragment.getActivity());
            // The blocking progress dialog stays up until the success or error listener dismisses
            // it.
            final ProgressDialog dialog = DialogUtil.creatProgress(historyFragment.getActivity(),"删除中...","请稍后...");
            dialog.show();
            // POSTs the delete request. onResponse decides the outcome from the server's respCode,
            // and onErrorResponse covers network and HTTP failures.
            mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop-mall.example:8071/order/deleteOrderGoods.json", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtil.e("TAG","删除订单返回的json===>>>>"+response);
                    if (dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    try {
                        // Parses the reply as GetSmsNumberResult to read respHead. A malformed
                        // reply or a missing respHead throws, and the catch below turns that into
                        // the generic data-error toast.
                        GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                        // "OK" is matched without regard to case. Any other code shows the
                        // server's respShow text and leaves the list as it was.
                        if ("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)) {
                            Toast.makeText(historyFragment.getActivity(), "订单删除成功", Toast.LENGTH_SHORT).show();
                            // Removes by the position captured at click time. The shared list is
                            // also the fragment's orderList, so the fragment sees the deletion
                            // too.
                            orderList.remove(position);
                            notifyDataSetChanged();
                        } else {
                            Toast.makeText(historyFragment.getActivity(), getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(historyFragment.getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On a network or HTTP error the dialog is closed and a toast is shown; the
                    // row stays.
                    if (dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    Toast.makeText(historyFragment.getActivity(), "请查看网络连接", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    // These form parameters are read only when getBody falls back to
                    // super.getBody(), which happens only when json is null.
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
                    // Sends the raw JSON string as the body whenever one is given, to match the
                    // JSON Content-Type header. getBytes uses the platform charset, which is UTF-8
                    // on Android.
                    return json == null ? super.getBody() : json.getBytes();
                }
            };
            // The arguments are a 10000 ms initial timeout, one retry and a backoff multiplier of
            // 1. Volley then allows 10000 ms for the first try and 10000 + 10000×1 = 20000 ms for
            // the retry.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    // 设置超时的重连尝试
                    10000,
                    //retry one time
                    1,
                    1));
            // The request runs on Volley's threads, and both listeners are called back on the main
            // thread, which is why they can touch the dialog and the adapter.
            mRequestQueue.add(mStringRequest);
        }
        private void showpop(final int pos) {
            /** 默认取消原因为第1个单选框*/
            code = "1";
            // The popup content is inflated fresh on each call, so the radio group always starts
            // with the layout's default choice, which matches the code set above.
            View view = View.inflate(historyFragment.getActivity(), R.layout.pop_cancel_order, null);
            MyRadioGroup group = (MyRadioGroup) view.findViewById(R.id.my_radio_group);
            group.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                    // Maps each radio button to its reason code "1" to "6", as listed on the code
                    // field. An unknown id leaves the code as it was.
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
                        default:
                            break;
                    }
                }
            });
            /**                        确认撤销按钮                     */
            view.findViewById(R.id.tv_sure_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing())
                        popupWindow.dismiss();
                    // The popup is dismissed before the request is built, and the tid comes from
                    // the position captured when showpop was called.
                    String Json = SetCancelReq(orderList.get(pos).tid);
                    CancelOrder(Json,pos);
                }
            });
            /**                         不撤销按钮                                 */
            view.findViewById(R.id.tv_no_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing())
                        popupWindow.dismiss();
                }
            });
            /**                         取消按钮                                 */
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing())
                        popupWindow.dismiss();
                }
            });

            // Focusable plus outside-touchable lets a tap outside the popup or the back key
            // dismiss it, and that dismissal runs the alpha reset below.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置点击非PopWindow区域，PopWindow会消失
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // 实例化一个透明的ColorDrawable
            ColorDrawable dw = new ColorDrawable(0x00000000);
            // PopupWindow needs a background drawable before touches outside it are handled, so a
            // fully transparent one is set to keep the popup's own look.
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            // The dimming starts after the popup is shown. Every way of closing it goes through
            // dismiss, so the OnDismissListener restores full opacity.
            backgroundAlpha(0.5f);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Resets the window alpha to 1 after any dismissal, whether from a button, an
                    // outside tap or the back key.
                    backgroundAlpha(1f);
                }
            });
        }
        /**
         * 设置添加屏幕的背景透明度
         *
         * @param bgAlpha
         */
        public void backgroundAlpha(float bgAlpha) {
            // Changes the host Activity's window attributes, so the whole screen behind the popup
            // fades. setAttributes is required for the new alpha to take effect.
            android.view.WindowManager.LayoutParams lp = historyFragment.getActivity().getWindow().getAttributes();
            lp.alpha = bgAlpha; //0.0-1.0
            // FLAG_DIM_BEHIND is added on every call and never cleared here, including when
            // backgroundAlpha(1f) restores opacity.
            historyFragment.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            historyFragment.getActivity().getWindow().setAttributes(lp);
        }

        private void CancelOrder(final String json, final int position){
            // 日志中不输出token
            JSONObject logJson = JSONObject.parseObject(json);
            // As in DeleteOrder, only the logged copy loses the token; the posted string keeps it.
            logJson.remove("token");
            LogUtil.e("TAG","请求取消订单的json===>>>>"+logJson);
            // Shares the lazily created queue with DeleteOrder, so whichever request comes first
            // creates it.
            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(historyFragment.getActivity());
            final ProgressDialog dialog = DialogUtil.creatProgress(historyFragment.getActivity(),"取消中...","请稍后...");
            dialog.show();
            mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop-mall.example:8071/order/cancelOrder.json", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtil.e("TAG","取消订单返回的json===>>>>"+response);
                    if (dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    try {
                        GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
                        if ("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)) {
                            Toast.makeText(historyFragment.getActivity(), "订单取消成功", Toast.LENGTH_SHORT).show();
                            // Same success handling as DeleteOrder: drop the row by its captured
                            // position and redraw the list.
                            orderList.remove(position);
                            notifyDataSetChanged();
                            // Also calls the fragment's Remove with the same index, which works on
                            // the fragment's orderList field.
                            historyFragment.Remove(position);
                        } else {
                            Toast.makeText(historyFragment.getActivity(), getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(historyFragment.getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                    Toast.makeText(historyFragment.getActivity(), "请查看网络连接", Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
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
                    return json == null ? super.getBody() : json.getBytes();
                }
            };
            // Same policy as the delete request: 10000 ms for the first try, then one retry
            // allowed 20000 ms.
            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    // 设置超时的重连尝试
                    10000,
                    //retry one time
                    1,
                    1));
            mRequestQueue.add(mStringRequest);
        }
        /**
         * Caches every row view once per inflated row. getView resets the visibility and colours
         * that differ between orders on each bind.
         */
        private class ViewHolder {

            private LinearLayout ll_left;
            private RelativeLayout rl_shop_goods;
            private RelativeLayout rl_iv;
            private ImageView iv_photo;
            private TextView tv_name_shop;
            private TextView tv_shuxing;
            private TextView tv_price_shop;
            private TextView tv_name_shop_count;
            private RelativeLayout ll_buy_price;
            private TextView tv_goods_count;
            private TextView tv_shifukuan;
            private TextView tv_buy_price;
            private RelativeLayout ll_buy;
            private TextView tv_quxiao;
            private TextView tv_quzhifu;
            private TextView tv_dingdan_binahao;
            private TextView tv_daifukuan;
            private ImageView iv_finish;
            private RelativeLayout rl_shop;
            private ImageView iv_shop;
            private TextView tv_price;
            private TextView tv_desc;
            private RecyclerView id_recyclerview;
            private TextView tv_remain_time;

        }
    }
    /**
     * Last ACTION_DOWN coordinates from any row's RecyclerView, kept at fragment level and
     * compared on ACTION_UP to tell a tap from a swipe.
     */
    private float scrollX;
    private float scrollY;
    public void Remove(int position){
        // Only a null or empty list is guarded; a position at or beyond the size still throws
        // IndexOutOfBoundsException.
        if (orderList!=null && orderList.size()>0){
            orderList.remove(position);
        }
    }
}
