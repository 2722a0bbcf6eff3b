/*
 * Shows a paged, pull-to-refresh list of service-mall orders and lets the user confirm an order as
 * complete. onResume, Refresh and a pull-down set pageNum to 1 and call getDatabasePath.
 * getDatabasePath builds the JSON request and passes it to OrderPresenter, with this fragment as
 * the IView. DrawSuccess replaces or extends orderList, and DrawFail moves pageNum back. The inner
 * adapter draws each order from that same list. Its confirm button opens a dialog that calls
 * Confirm, which posts the order's tid with Volley; on an OK reply it drops the row and calls
 * ChangePage on the host ServiceOrderActivity.
 */
package com.example.perfect_app.servicefragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import com.example.perfect_app.bean.OrderDetailReq;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.service.OderDetilActivity;
import com.example.perfect_app.service.ServiceOrderActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.MyRadioGroup;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.RequestParams;

/**
 * Holds the paging state (pageNum, totalPage) and the order list that both the fragment and its
 * adapter read and change. The host activity must be a ServiceOrderActivity because onAttach casts
 * it.
 */
public class ToBeConfirmedFragment extends Fragment implements View.OnClickListener, IView {
    /**
     * Created lazily by the first Confirm call and reused for later requests.
     */
    private RequestQueue mRequestQueue;
    /**
     * Overwritten by each Confirm request; it only holds the most recent request object.
     */
    private StringRequest mStringRequest;
    private PullToRefreshListView pulllistview;
    /**
     * The first page's response list is assigned here and handed to the adapter, and later pages
     * are appended to it, so fragment and adapter share one list object.
     */
    private List<AllOrdersRes.RespBody.OrderList> orderList = new ArrayList<>();
    private LinearLayout ll_null;
    /**
     * One-based page number sent as pageNo. It is moved forward on pull-up and moved back when a
     * load fails or runs past totalPage.
     */
    private int pageNum = 1;
    private ProgressDialog mesDialog;
    private int connectTimeout = 25000;
    /**
     * Page count from the latest successful response. Until the first response arrives it is 0, so
     * a pull-up before then counts as past the last page.
     */
    private int totalPage;
    /**
     * The "config" preferences, read for the token and guid put into each list request.
     */
    private SharedPreferences sp;
    private ObligetionAdapter obligetionAdapter;
    private ServiceOrderActivity serviceOrderActivity;
    /**
     * Touch-down coordinates saved by the row RecyclerView touch listener. They are shared by
     * every row, and each touch-down overwrites them.
     */
    private float scrollX;
    private float scrollY;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the fragment is attached to any other activity; Confirm
        // relies on this reference to call ChangePage.
        serviceOrderActivity=(ServiceOrderActivity)activity;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout parameters are not applied;
        // the view is returned for the fragment container to attach.
        View view=inflater.inflate(R.layout.listview,null);
        // sp must be set before init and before any load, because setRequest reads the token and
        // guid from it.
        sp= getActivity().getSharedPreferences("config",Context.MODE_PRIVATE);
        init(view);
        return view;
    }

    @Override
    public void onResume() {

        super.onResume();

        // Each return to the foreground reloads from the first page, so orders confirmed elsewhere
        // drop out of the list.
        pageNum=1;

        getDatabasePath();

    }
    /**
     * Public entry for other classes to force a reload; it does the same as onResume: reset to
     * page 1 and fetch.
     */
    public void Refresh(){

        pageNum=1;

        getDatabasePath();

    }
    private void init(View view) {
        ll_null = (LinearLayout) view.findViewById(R.id.ll_null);
        pulllistview = (PullToRefreshListView)view. findViewById(R.id.pulllistview);
        // BOTH enables pull-down (reload page 1) and pull-up (load the next page) on the same
        // list.
        pulllistview.setMode(PullToRefreshBase.Mode.BOTH);
        pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // The label shows the abbreviated current date and time, so the pull header shows
                // when the list was last reloaded.
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);

                // Update the LastUpdatedLabel
                pullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pageNum=1;
                getDatabasePath();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

                // pageNum is moved forward before the check. For example, with pageNum 3 and
                // totalPage 3 it becomes 4, 4 > 3, and the delayed task puts it back to 3.
                pageNum=pageNum+1;
                if(pageNum>totalPage){
                    // The one-second delay lets the pull-up animation run before onRefreshComplete
                    // closes it; calling it at once could leave the loading footer stuck.
                    pulllistview.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageNum=pageNum-1;
                            Toast.makeText(getActivity(),"没有更多数据了",Toast.LENGTH_SHORT).show();
                            pulllistview. onRefreshComplete();


                        }
                    },1000);
                }else {

                    // Loads the page now in pageNum; DrawSuccess will append it because pageNum is
                    // above 1.
                    getDatabasePath();

                }
            }
        });

    }

    @Override
    public void DrawSuccess(Object o) {

        // Closes the progress dialog created in WaitMes, if it is showing, before the result is
        // drawn.
        if ((mesDialog != null) && mesDialog.isShowing()){

            mesDialog.dismiss();
        }

        // Ends the pull animation whatever the result is, including the early return below.
        pulllistview.onRefreshComplete();
        // isAssignableFrom is tested on o's own class, so this passes only when o is exactly
        // AllOrdersRes or an instance of one of its supertypes; an instance of a subclass of
        // AllOrdersRes is rejected here.
        if (o==null||(!o.getClass().isAssignableFrom(AllOrdersRes.class)))
            return;

        AllOrdersRes orderListRes=(AllOrdersRes)o;
        // totalPage is updated before the empty check, so the pull-up limit follows the server
        // even when this page has no orders.
        totalPage=orderListRes.respBody.totalPage;

        // A null or empty orderList in the response shows ll_null in place of the list.
        if(orderListRes.respBody.orderList!=null&&orderListRes.respBody.orderList.size()>0){
            ll_null. setVisibility(View.GONE);
            pulllistview. setVisibility(View.VISIBLE);

            // Page 1 takes the response list as the new shared list and builds a fresh adapter
            // around it, so earlier rows are dropped. Later pages append to that same list, and
            // notifyDataSetChanged is enough because the adapter holds the same reference.
            if (pageNum==1){
                orderList=orderListRes.respBody.orderList;
                obligetionAdapter = new ObligetionAdapter(orderList,this);
                pulllistview. setAdapter(obligetionAdapter);
            }else {
                orderList.addAll(orderListRes.respBody.orderList);
                obligetionAdapter. notifyDataSetChanged();
            }

        }else {
            ll_null. setVisibility(View.VISIBLE);
            pulllistview. setVisibility(View.GONE);
        }
    }

    @Override
    public void WaitMes(String wait) {


        // Kept in mesDialog so DrawSuccess and DrawFail can dismiss it; the title comes from the
        // caller and the message is fixed.
        mesDialog = DialogUtil.creatProgress(getActivity(),wait,"请稍后...");

    }

    @Override
    public void DrawProgress(long l, long l1) {

    }

    @Override
    public void DrawFail(ErrMsgBase errMsgBase) {

        if ((mesDialog != null) && mesDialog.isShowing()){

            mesDialog.dismiss();
        }

        // Stops the pull animation so the user can pull again after an error.
        pulllistview.onRefreshComplete();
        // Undoes the advance made on pull-up so the same page is requested on the next try. Page 1
        // is never moved below 1, so pageNum stays within 1..totalPage.
        if(pageNum>1){
            pageNum=pageNum-1;
        }

        // Shows the error text supplied in ErrMsgBase.
        Toast.makeText(getActivity(),errMsgBase.getErrMsg(),Toast.LENGTH_SHORT).show();
    }


    private RequestParams setParams() {
        RequestParams requestParams = new RequestParams("http://www.wanmeigou.com:8071/order/orderList.json");
        requestParams.addHeader("Charset", "UTF-8");
        requestParams.addHeader("Content-Type", "application/json");
        JSONObject js_request = new JSONObject();
        js_request.put("token", sp.getString("token", ""));
        js_request.put("guid", sp.getString("guid", ""));
        js_request.put("pageNo",pageNum);
        js_request.put("onePageCount",10);
        js_request.put("mallType","service_mall");
        js_request.put("status","wait_buyer_confirm_goods");
        requestParams.setAsJsonContent(true);
        requestParams.setBodyContent(js_request.toString());
        LogUtil.e("TAG", "待确认订单筛选请求的参数===>>>>");
        return requestParams;
    }
    public ProgressDialog setDialog(String meseage){
        ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(meseage);

        progressDialog.setMessage("请稍候...");
        progressDialog.setCancelable(false);
        return progressDialog;

    }
    /**
     * Builds the list request body: token and guid from sp (empty strings if missing), the current
     * pageNo, 10 orders per page, and fixed mallType and status filter values. Because pageNo is
     * read here, pageNum must be set before the call.
     */
    private String setRequest(){
        JSONObject js_request = new JSONObject();
        js_request.put("token", sp.getString("token", ""));
        js_request.put("guid", sp.getString("guid", ""));

        js_request.put("pageNo",pageNum);
        js_request.put("onePageCount",10);
        js_request.put("mallType","service_mall");
        js_request.put("status","wait_buyer_confirm_goods");
        return js_request.toString();
    }

    /**
     * Starts a page load for the current pageNum. A new OrderPresenter is created on each call
     * with this fragment as its view; DrawSuccess and DrawFail, the IView methods above, handle
     * what comes back.
     */
    private void getDatabasePath(){
        String json=setRequest();
        LogUtil.e("TAG","请求获取待收货订单的json===>>>>");
        // Only exceptions thrown while building or calling the presenter land here. The handler
        // does the same cleanup as DrawFail: close the dialog, move the page back, show a toast.
        try{

            OrderPresenter orderPresenter=new OrderPresenter(this);
            orderPresenter.GetOrderList_Old(json);

        }catch (Exception e){
            e.printStackTrace();
            e.printStackTrace();
            if ((mesDialog != null) && mesDialog.isShowing()) {
                mesDialog.dismiss();
            }
            if (pageNum>1){
                pageNum=pageNum-1;
            }
            Toast.makeText(getActivity(),"数据异常,获取失败!",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Removes one row from the shared list; an empty or null list is left alone. A position
     * outside the list throws IndexOutOfBoundsException from List.remove. It does not notify the
     * adapter itself.
     */
    public void Remove(int position){
        if (orderList!=null&&orderList.size()>0){
            orderList.remove(position);
        }

    }
    @Override
    public void onClick(View view) {

    }
    /**
     * Inner (non-static) adapter, so it can call the fragment's getActivity, sp and Confirm
     * directly. Each row shows one order: number, total, item count, and either a single goods
     * panel or a horizontal RecyclerView of items.
     */
    class ObligetionAdapter extends BaseAdapter {

        private List<AllOrdersRes.RespBody.OrderList> orderList;
        private ToBeConfirmedFragment toBeConfirmedFragment;
        private RequestQueue mRequestQueue;
        private StringRequest mStringRequest;
        private  String code="";
        private PopupWindow popupWindow;

        /**
         * Stores the caller's list reference, not a copy, so rows removed from the fragment's
         * orderList vanish here after notifyDataSetChanged.
         */
        public ObligetionAdapter(List<AllOrdersRes.RespBody.OrderList> orderList, ToBeConfirmedFragment toBeConfirmedFragment) {
            this.toBeConfirmedFragment=toBeConfirmedFragment;
            this.orderList=orderList;
        }

        @Override
        public int getCount() {
            // Row count is the live size of the shared list, so removing an element and notifying
            // is enough to drop a row.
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {

            // Uses the ViewHolder pattern: child views are looked up once when a row is inflated
            // and fetched from the tag when ListView recycles it.
            ViewHolder viewHolder=null;
            if (convertView==null){
                convertView=View.inflate(toBeConfirmedFragment.getActivity(),R.layout.adapter_service_order_list,null);

                viewHolder=new ViewHolder();
                viewHolder.rl_iv=(RelativeLayout)convertView.findViewById(R.id.rl_iv);
                viewHolder.tv_dingdan_binahao=(TextView)convertView.findViewById(R.id.tv_dingdan_binahao);
                viewHolder.tv_daifukuan=(TextView)convertView.findViewById(R.id.tv_daifukuan);
                viewHolder.id_recyclerview=(RecyclerView)convertView.findViewById(R.id.id_recyclerview);
                viewHolder.rl_shop_goods=(RelativeLayout)convertView.findViewById(R.id.rl_shop_goods);
                viewHolder.ll_left=(LinearLayout)convertView.findViewById(R.id.ll_left);
                viewHolder.iv_photo=(ImageView)convertView.findViewById(R.id.iv_photo);
                viewHolder.tv_name_shop=(TextView)convertView.findViewById(R.id.tv_name_shop);
                viewHolder.tv_shuxing=(TextView)convertView.findViewById(R.id.tv_shuxing);
                viewHolder.tv_price_shop=(TextView)convertView.findViewById(R.id.tv_price_shop);
                viewHolder.tv_name_shop_count=(TextView)convertView.findViewById(R.id.tv_name_shop_count);
                viewHolder.ll_buy_price=(RelativeLayout)convertView.findViewById(R.id.ll_buy_price);
                viewHolder.tv_goods_count=(TextView)convertView.findViewById(R.id.tv_goods_count);
                viewHolder.tv_shifukuan=(TextView)convertView.findViewById(R.id.tv_shifukuan);
                viewHolder.tv_buy_price=(TextView)convertView.findViewById(R.id.tv_buy_price);
                viewHolder.ll_buy=(RelativeLayout)convertView.findViewById(R.id.ll_buy);
                viewHolder.tv_quxiao=(TextView)convertView.findViewById(R.id.tv_quxiao);
                viewHolder.tv_quzhifu=(TextView)convertView.findViewById(R.id.tv_quzhifu);
                viewHolder.rl_shop=(RelativeLayout)convertView.findViewById(R.id.rl_shop);
                viewHolder.iv_shop=(ImageView)convertView.findViewById(R.id.iv_shop);
                viewHolder.tv_price=(TextView)convertView.findViewById(R.id.tv_price);
                viewHolder.tv_desc=(TextView) convertView.findViewById(R.id.tv_desc);
                convertView.setTag(viewHolder);

            }else {
                viewHolder=(ViewHolder)convertView.getTag();
            }
            // Every rebound row gets its status, button texts and visibility set again, because a
            // recycled view still holds the previous row's values.
            viewHolder.tv_daifukuan.setText("待确认完成");

            viewHolder.tv_quxiao.setVisibility(View.GONE);
            viewHolder.tv_quxiao.setText("查看详情");
            viewHolder.tv_quzhifu.setText("确认完成");
            viewHolder.tv_goods_count.setText("共有"+orderList.get(position).goodsNumber+"件商品");
            viewHolder.tv_dingdan_binahao.setText("订单编号: "+orderList.get(position).tid);
            // Passes the order's tatolAmount, the divisor "100" and scale 2 to Arith.div, then
            // appends the currency suffix; tv_price below does the same for one item's goodsPrice.
            viewHolder.tv_buy_price.setText(Arith.div(orderList.get(position).tatolAmount,"100",2)+"元");

            // A new horizontal layout manager is built for each bind because a RecyclerView's
            // layout manager cannot be attached to two RecyclerViews at once.
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(toBeConfirmedFragment.getActivity());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

            // One item shows the rl_shop panel with image, price and name. Two or more show the
            // horizontal RecyclerView with a new AllOrderAdapter. Each branch hides the other
            // view, since the row may be recycled.
            final List<AllOrdersRes.RespBody.OrderList.OrderItem> orderItems = orderList. get(position).orderItem;
            if (orderItems!=null&&orderItems.size()>0){
                if(orderItems.size()==1){
                    viewHolder.rl_shop.setVisibility(View.VISIBLE);
                    viewHolder.id_recyclerview.setVisibility(View.GONE);
                    // The image address is the fixed image base path joined with the item's
                    // defaultImage, loaded through the shared ImageLoader instance.
                    ImageLoader.getInstance().displayImage("http://www.wanmeigou.com/img1/"+orderItems.get(0).defaultImage,viewHolder.iv_shop);
                    viewHolder.tv_price.setText("¥"+ Arith.div(orderItems.get(0).goodsPrice,"100",2));
                    viewHolder.tv_desc.setText(orderItems.get(0).goodsName);

                }else {
                    viewHolder.rl_shop.setVisibility(View.GONE);
                    viewHolder.id_recyclerview.setVisibility(View.VISIBLE);
                    AllOrderAdapter ada = new AllOrderAdapter(toBeConfirmedFragment.getActivity(),orderItems);
                    viewHolder.id_recyclerview.setLayoutManager(linearLayoutManager);
                    viewHolder.id_recyclerview.setAdapter(ada);
                }

            }
            // Listeners are set again on every bind so they capture this bind's position and not
            // the one from a recycled row.
            viewHolder.rl_shop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent=new Intent(toBeConfirmedFragment.getActivity(), OderDetilActivity.class);
                    intent.putExtra("tid", orderList.get(position).tid);
                    toBeConfirmedFragment.getActivity().startActivity(intent);

                }
            });
            // The RecyclerView takes the touch events, so a tap on it is detected by hand to open
            // the same detail screen as rl_shop.
            viewHolder.id_recyclerview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction()==MotionEvent.ACTION_DOWN){
                        scrollX=motionEvent.getX();
                        scrollY=motionEvent.getY();

                    }
                    if (motionEvent.getAction()==MotionEvent.ACTION_UP){
                        // Counts as a tap only if the finger moved at most 5 pixels on each axis.
                        // For example, down at (100, 50) and up at (103, 52) gives 3 and 2, so the
                        // details open; up at (140, 50) counts as a swipe.
                        if (Math.abs(scrollX-motionEvent.getX())<=5 && Math.abs(scrollY-motionEvent.getY())<=5) {
                            Intent intent=new Intent(toBeConfirmedFragment.getActivity(), OderDetilActivity.class);
                            intent.putExtra("tid", orderList.get(position).tid);
                            toBeConfirmedFragment.getActivity().startActivity(intent);
                        }

                    }

                    // Returning false leaves the event unconsumed, so the RecyclerView still
                    // scrolls horizontally.
                    return false;
                }
            });

            // The confirm button goes through showConfirm, so Confirm runs only after the user
            // agrees in the dialog.
            viewHolder.tv_quzhifu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showConfirm(position);

                }
            });
            return convertView;
        }
        /**
         * Builds a modal Dialog with the ActionSheetDialogStyle theme from pop_confirm_order. The
         * close icon and the cancel text only dismiss it; the confirm text dismisses it and then
         * calls the outer fragment's Confirm with the same position.
         */
        private void showConfirm(final int pos) {
            final Dialog dialog=new Dialog(getActivity(),R.style.ActionSheetDialogStyle);
            View view=View.inflate(getActivity(),R.layout.pop_confirm_order,null);
            TextView tv_1=(TextView)view.findViewById(R.id.tv_1);
            TextView tv_2=(TextView)view.findViewById(R.id.tv_2);
            tv_1. setText("     尊敬的用户您好,如果您已经接受被订单服务,请确认完成。");
            tv_2. setText("     ·未接受服务请勿确认完成,可能导致人财两空。");
            final TextView tv_confirm=(TextView)view. findViewById(R.id.tv_confirm);
            tv_confirm. setText("确认完成");
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog!=null&&dialog.isShowing()){
                        dialog.dismiss();
                    }

                }
            });
            view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog!=null&&dialog.isShowing()){
                        dialog.dismiss();
                    }

                }
            });
            tv_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (dialog!=null&&dialog.isShowing()){
                        dialog.dismiss();
                    }
                    // Runs after dismiss so the progress dialog shown by Confirm is not stacked
                    // under this dialog.
                    Confirm(pos);
                }
            });

            dialog.setContentView(view);
            dialog.show();
        }
        private String SetCancelReq(String tid){
            CancelReq cancelReq=new CancelReq();
            cancelReq. guid = sp.getString("guid", "");
            cancelReq. token = sp.getString("token", "");
            cancelReq. cancelCode = code;
            cancelReq. tid = tid;
            return JSONObject.toJSONString(cancelReq);
        }

        private void showpop(final int pos) {
            code="1";
            View view = View.inflate(toBeConfirmedFragment.getActivity(), R.layout.pop_cancel_order, null);
            MyRadioGroup myRadioGroup=(MyRadioGroup)view.findViewById(R.id.my_radio_group);
            myRadioGroup.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(MyRadioGroup group, int checkedId) {
                    // 根据选中的单选按钮设置取消原因
                    switch (checkedId) {
                        case R.id.no_want_buy:
                            code="1";
                            break;
                        case R.id.price:
                            code="2";
                            break;
                        case R.id.no_goods:
                            code="3";
                            break;
                        case R.id.message_error:
                            code="4";
                            break;
                        case R.id.can_not_pay:
                            code="5";
                            break;
                        case R.id.other_reason:
                            code="6";
                            break;
                    }
                }
            });

            view.findViewById(R.id.tv_sure_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow!=null&&popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                    String json=SetCancelReq(orderList.get(pos).tid);
                    CancelOrder(json,pos);
                }
            });
            view.findViewById(R.id.tv_no_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow!=null&&popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }
                }
            });
            view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (popupWindow!=null&&popupWindow.isShowing()){
                        popupWindow.dismiss();
                    }

                }
            });
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0x00);
            popupWindow.setBackgroundDrawable(dw);
            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
            // 设置背景颜色变暗
            backgroundAlpha(0.5f);
            // 设置PopupWindow消失监听
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    backgroundAlpha(1f);
                }
            });

        }public void backgroundAlpha(float bgAlpha) {
            WindowManager.LayoutParams lp = toBeConfirmedFragment.getActivity().getWindow().getAttributes();
            lp.alpha = bgAlpha;
            toBeConfirmedFragment.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            toBeConfirmedFragment.getActivity().getWindow().setAttributes(lp);
        }

        private void CancelOrder(final String json, final int position){
            LogUtil.e("TAG","请求取消订单的json===>>>>");
            if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(( toBeConfirmedFragment.getActivity()));
            final ProgressDialog dialog= DialogUtil.creatProgress(toBeConfirmedFragment.getActivity(),"取消中...","请稍后...");
            dialog. show();
            mStringRequest=new StringRequest(Request.Method.POST, "http://www.wanmeigou.com:8071/order/cancelOrder.json", new Response.Listener<String>() {
                @Override
                public void onResponse(String s) {
                    LogUtil.e("TAG","取消订单返回的json===>>>>"+s);
                    if ((dialog != null) && dialog.isShowing()){

                        dialog.dismiss();
                    }
                    try {

                        GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(s, GetSmsNumberResult.class);
                        if ("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)) {
                            Toast.makeText(toBeConfirmedFragment.getActivity(),"订单取消成功",Toast.LENGTH_SHORT).show();

                            orderList.remove(position);
                            notifyDataSetChanged();
                            toBeConfirmedFragment.Remove(position);
                        }else {
                            Toast.makeText(toBeConfirmedFragment.getActivity(), getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(toBeConfirmedFragment.getActivity(),"数据异常",Toast.LENGTH_SHORT).show();

                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if ((dialog != null) && dialog.isShowing()){

                        dialog.dismiss();
                    }
                    Toast.makeText(toBeConfirmedFragment.getActivity(),"请查看网络连接",Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> param = new HashMap<>();
                    param.put("data",json);
                    return param;
                }

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Charset", "UTF-8");
                    headers.put("Content-Type","application/json");
                    return headers;
                }

                @Override
                public byte[] getBody() throws AuthFailureError {

                    return json==null?super.getBody():json.getBytes();
                }
            };

            mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10*1000,1,1.0f));
            mRequestQueue.add(mStringRequest);
        }

        /**
         * Caches the row's child views once per inflated row; getView fills them on every bind.
         */
        private  class ViewHolder {
            private RelativeLayout rl_iv;
            private  TextView tv_dingdan_binahao;
            private  TextView tv_daifukuan;
            private  RecyclerView id_recyclerview;
            private  RelativeLayout rl_shop_goods;
            private  LinearLayout ll_left;
            private  ImageView iv_photo;
            private  TextView tv_name_shop;
            private  TextView tv_shuxing;
            private  TextView tv_price_shop;
            private  TextView tv_name_shop_count;
            private  RelativeLayout ll_buy_price;
            private  TextView tv_goods_count;
            private  TextView tv_shifukuan;
            private  TextView tv_buy_price;
            private  RelativeLayout ll_buy;
            private  TextView tv_quxiao;
            private  TextView tv_quzhifu;
            private RelativeLayout rl_shop;
            private ImageView iv_shop;
            private TextView tv_price;
            private TextView tv_desc;

        }
    }

    /**
     * Posts a confirm-complete request for the order at pos. On an OK reply it removes that order
     * from the shared list, refreshes the adapter and asks the host activity to ChangePage. On any
     * other respCode it shows respShow. An unparsable reply shows a generic data-error toast.
     */
    private void Confirm( final int pos){

        // Calls the int overload, which reads orderList.get(pos).tid, so pos must still be a valid
        // index when the confirm button is tapped.
        final String json=setRequest(pos);
        LogUtil.e("TAG","请求确认收货的json===>>>>");
        // One queue is created on first use and reused, so later confirms do not start new network
        // threads.
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getActivity());
        final ProgressDialog dialog=DialogUtil.creatProgress(getActivity(),"确认中...","请稍后...");
        dialog.show();

        mStringRequest=new StringRequest(Request.Method.POST, "http://www.wanmeigou.com:8071/order/confirmOrderGoods.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                LogUtil.e("TAG","提交确认收货的json===>>>>"+s);
                // The progress dialog is closed first, whatever the reply parses to.
                if ((dialog != null) && dialog.isShowing()) {

                    dialog.dismiss();
                }


                try{

                    // Gson maps the reply onto GetSmsNumberResult. A reply without respHead leaves
                    // it null, so reading respCode throws NullPointerException and the catch below
                    // shows the data-error toast.
                    Gson gson=new Gson();
                    GetSmsNumberResult getSmsNumberResult=null;
                    getSmsNumberResult=gson.fromJson(s, GetSmsNumberResult.class);
                    if("OK".equalsIgnoreCase(getSmsNumberResult. respHead. respCode)) {
                        // obligetionAdapter wraps this same list object, so removing here and
                        // notifying drops the row at once; ChangePage then lets the activity
                        // update its other pages.
                        orderList.remove(pos);
                        obligetionAdapter.notifyDataSetChanged();
                        serviceOrderActivity.ChangePage();


                    }else {
                        Toast.makeText(getActivity(),getSmsNumberResult. respHead.respShow,Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Toast.makeText(getActivity(),"数据异常",Toast.LENGTH_SHORT).show();

                }

            }
        }, new Response.ErrorListener() {
            // A network failure or timeout only closes the progress dialog; the row stays in place
            // for another try.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if ((dialog != null) && dialog.isShowing()) {

                    dialog.dismiss();
                }
            }
        }){
            // Volley's default getBody encodes these form params. Since getBody is overridden
            // below, they only matter if json is null.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<>();
                param.put("data",json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Marks the body as JSON, matching the raw JSON bytes returned by getBody.
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Charset", "UTF-8");
                headers.put("Content-Type","application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {

                // Sends the JSON text itself as the body. String.getBytes uses the platform
                // default charset, which is UTF-8 on Android.
                return json==null?super.getBody():json.getBytes();
            }
        };


        // 10 s timeout with one retry; a backoff multiplier of 1.0 keeps the retry's timeout at 10
        // s.
        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10*1000,1,1.0f));
        mRequestQueue.add(mStringRequest);



    }


    /**
     * Builds the confirm body as Gson JSON of OrderDetailReq: the order's tid plus guid and token
     * (empty strings if missing). These two are read through MyApplication.sp, not the fragment's
     * sp field.
     */
    private String setRequest(int pos){

        OrderDetailReq orderDetailReq = new OrderDetailReq();
        orderDetailReq.tid = orderList.get(pos).tid;
        orderDetailReq.guid = MyApplication.sp.getString("guid","");
        orderDetailReq.token = MyApplication.sp.getString("token","");

        Gson gson=new Gson();

        return gson.toJson(orderDetailReq);

    }
}
