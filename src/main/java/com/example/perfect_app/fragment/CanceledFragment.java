/*
 * Shows the user's closed orders (status trade_close) as a paged pull-to-refresh list. setData
 * builds a JSON request from the saved guid and token plus the current pageNo, and hands it to a
 * new OrderPresenter with this fragment as its IView. WaitMes, DrawSuccess and DrawFail then
 * handle the wait dialog, the list and errors. pageNo is the shared cursor: onResume and pull-down
 * reset it to 1, and pull-up advances it. A failure, or a pull past totalPage, steps it back so
 * the next pull asks for the same page again. Page 1 replaces the list's contents and later pages
 * append to it.
 */
package com.example.perfect_app.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.AlreadyCancelAdapter;
import com.example.perfect_app.base.BaseFragment;
import com.example.perfect_app.bean.OrderListRes;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;

import java.util.List;

public class CanceledFragment extends BaseFragment implements View.OnClickListener,IView {

    private RequestQueue mRequestQueue;
    private StringRequest mStringRequest;
    /**
     * Current page, starting at 1. The rollbacks in the pull-up, catch and DrawFail paths keep it
     * in step with the last page actually loaded.
     */
    private int pageNo=1;
    /**
     * Page count from the last successful response. It is 0 until one arrives, so a pull-up before
     * then is rolled back at once.
     */
    private int totalPage;
    private ProgressDialog mesDialog;
    private List<OrderListRes.RespBody.OrderList> orderList;
    private AlreadyCancelAdapter alreadyCancelAdapter;
    private LinearLayout ll_null;

    private PullToRefreshListView lv_list;

    private RelativeLayout rl_pop;
    private LinearLayout ll_bottom;
    private ImageView iv_home;
    private TextView tv_price_always;
    private TextView tv_shuliang;
    private TextView tv_taday;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


            View view = inflater.inflate(R.layout.activity_dingdanguanli  , null);
            // The "config" preferences supply the guid and token that setRequest puts in every
            // request.
            sp = getActivity().getSharedPreferences("config", getActivity().MODE_PRIVATE);
            init(view);

            return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen reloads from the first page, which replaces any appended rows.
        pageNo=1;
        setData();

    }

    private void init(View view) {
        ll_null = (LinearLayout) view.findViewById(R.id.ll_null);

        rl_pop = (RelativeLayout) view.findViewById(R.id.rl_pop);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        iv_home = (ImageView) view.findViewById(R.id.iv_home);
        tv_price_always = (TextView) view.findViewById(R.id.tv_price_always);
        tv_shuliang = (TextView) view.findViewById(R.id.tv_shuliang);
        tv_taday = (TextView) view.findViewById(R.id.tv_taday);

        iv_home.setOnClickListener(this);
        tv_taday.setOnClickListener(this);

        // The popup and bottom bar in this layout are hidden here; only the list and the empty
        // view are used.
        rl_pop.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);

        lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);

        // BOTH enables pull-down (reload page 1) and pull-up (fetch the next page).
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Update the LastUpdatedLabel
                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                pageNo = 1;
                setData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Example: with pageNo 3 and totalPage 3, pageNo becomes 4, which is past the end.
                // After one second it is set back to 3, a toast reports there is no more data and
                // the pull indicator is released. With totalPage 5, page 4 would be fetched
                // instead.
                pageNo++;

                if (pageNo > totalPage) {

                    // The delay lets the pull-up animation play before onRefreshComplete releases
                    // it.
                    lv_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageNo--;
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            lv_list.onRefreshComplete();
                        }
                    }, 1000);

                } else {
                    setData();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.iv_left:
                getActivity().finish();
                break;
        }

    }

    /**
     * Requests whatever page pageNo holds, so callers set pageNo before calling.
     */
    private void setData() {
        String json = setRequest();
        getOrders(json);
    }

    //需要先执行这个方法，执行完之后再执行下一个
    private String setRequest() {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        // Fixed filters: shopping-mall orders with status trade_close, 10 per page.
        jsonObject.put("type", "shopping_mall");
        jsonObject.put("currentPage", pageNo);
        jsonObject.put("pageSize", 10);
        jsonObject.put("status", "trade_close");
        return jsonObject.toString();
    }

    private void getOrders(String json) {

        // The request carries the session token, so only the page is logged
        LogUtil.e("TAG", "请求获取待收货订单的json===>>>>currentPage=" + pageNo);

        try {

            // A new presenter is made per request, given this fragment as the IView that receives
            // the result.
            OrderPresenter orderPresenter = new OrderPresenter(this);
            orderPresenter.GetOrderList(json);


        } catch (Exception e) {
            e.printStackTrace();

            e.printStackTrace();


            if (mesDialog != null && mesDialog.isShowing()) {

                mesDialog.dismiss();
            }

            // Undoes the pull-up increment so the failed page can be asked for again; page 1 is
            // never moved below 1.
            if (pageNo > 1) {
                pageNo--;
            }

            showToast("数据异常,获取失败");
        }
    }

    @Override
    public void DrawSuccess(Object data) {

        // Closes the wait dialog and stops the pull indicator before inspecting the data, so both
        // end even when the result is ignored below.
        if (mesDialog != null && mesDialog.isShowing()) {

            mesDialog.dismiss();
        }

        lv_list.onRefreshComplete();

        // A null result, or one not of type OrderListRes, is dropped without touching the list.
        if (data == null || !data.getClass().isAssignableFrom(OrderListRes.class)) {

            return;
        } else {

            OrderListRes orderListRes = (OrderListRes) data;

            // totalPage is refreshed on each success and bounds later pull-ups.
            totalPage = orderListRes.respBody.totalPage;

            // A missing or empty orderList swaps the list for the empty view.
            if (orderListRes.respBody.orderList != null && orderListRes.respBody.orderList.size() > 0) {

                ll_null.setVisibility(View.GONE);
                lv_list.setVisibility(View.VISIBLE);

                // Page 1 takes the response list as the adapter's data. Later pages add to that
                // same list object and notify, so earlier rows stay in place.
                if (pageNo == 1) {
                    orderList = orderListRes.respBody.orderList;
                    alreadyCancelAdapter = new AlreadyCancelAdapter(getActivity(), orderList);
                    lv_list.setAdapter(alreadyCancelAdapter);

                } else {
                    orderList.addAll(orderListRes.respBody.orderList);
                    alreadyCancelAdapter.notifyDataSetChanged();
                }
            } else {

                ll_null.setVisibility(View.VISIBLE);
                lv_list.setVisibility(View.GONE);

            }
        }


    }

    @Override
    public void WaitMes(String mes) {

        // Kept in mesDialog so DrawSuccess, DrawFail and the catch in getOrders can dismiss it
        // while it is showing.
        mesDialog = DialogUtil.creatProgress(getActivity(), mes, "请稍后...");
    }

    @Override
    public void DrawFail(ErrMsgBase err) {

        if (mesDialog != null && mesDialog.isShowing()) {

            mesDialog.dismiss();
        }

        lv_list.onRefreshComplete();

        // Same rollback as in getOrders: a failed request for page 3 sets pageNo back to 2.
        if (pageNo > 1) {
            pageNo--;
        }

        showToast(err.getErrMsg());
        return;
    }

    /**
     * Progress reports are ignored.
     */
    @Override
    public void DrawProgress(long pos, long totalSize) {

    }
}
