/*
 * Shows the finished shopping-mall orders (status trade_finish) in a pull-to-refresh list, ten per
 * page. setRequest builds the JSON query from the saved guid and token and the current pageNo,
 * getOrders gives it to an OrderPresenter, and the presenter reports back through the IView
 * callbacks WaitMes, DrawSuccess and DrawFail. Resuming or pulling down loads page 1 and replaces
 * the list, pulling up asks for the next page and appends it, and a failure rolls pageNo back. The
 * selection bar in the shared layout is hidden, and its buttons do nothing here.
 */
package com.example.perfect_app.fragment;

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
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.FinishedAdapter;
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

public class OffTheStocksFragment extends BaseFragment implements View.OnClickListener, IView {
    private LinearLayout ll_null;
    private LinearLayout ll_bottom;
    private PullToRefreshListView lv_list;
    private List<OrderListRes.RespBody.OrderList> orderList;
    /**
     * Page count from the last successful response; it is 0 before any load.
     */
    private int totalPage;
    private FinishedAdapter finishedAdapter;
    private int pageNo = 1;
    /**
     * Dialog built in WaitMes and dismissed in DrawSuccess or DrawFail if it is showing.
     */
    private ProgressDialog mesDialog;
    private RelativeLayout rl_pop;
    private ImageView iv_home;
    private TextView tv_price_always;
    private TextView tv_shuliang;
    private TextView tv_taday;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_dingdanguanli, null);
        sp = getActivity().getSharedPreferences("config", getActivity().MODE_PRIVATE);
        init(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads from page 1, so the list is replaced rather than extended.
        pageNo = 1;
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

        rl_pop.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        // BOTH turns on pull-down and pull-up; each calls its own method of the listener below.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 更新上次刷新的时间
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pageNo = 1;
                setData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPage 3 and page 3 already shown, a pull-up makes pageNo 4,
                // which is above 3, so no request is sent.
                pageNo++;
                if (pageNo > totalPage) {
                    // The no-more-data toast and onRefreshComplete run one second later, posted on
                    // the list view.
                    lv_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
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
            // These cases have no action in this fragment.
            case R.id.iv_home:

                break;
            case R.id.tv_taday:

                break;
        }
    }

    private void setData() {
        String json = setRequest();
        getOrders(json);
    }

    private String setRequest() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        jsonObject.put("type", "shopping_mall");
        jsonObject.put("currentPage", pageNo);
        // Ten orders per page; totalPage from the response sets how far pull-up can go.
        jsonObject.put("pageSize", 10);
        jsonObject.put("status", "trade_finish");
        return jsonObject.toString();
    }

    private void getOrders(String json) {
        LogUtil.e("TAG", "请求获取待收货订单的json===>>>>" + json);
        try {
            // A new presenter is created for each request, with this fragment as the view it calls
            // back.
            OrderPresenter orderPresenter = new OrderPresenter(this);
            orderPresenter.GetOrderList(json);
        } catch (Exception ex) {
            ex.printStackTrace();
            ex.printStackTrace();
            if (mesDialog != null && mesDialog.isShowing()) mesDialog.dismiss();
            if (pageNo > 1) pageNo--;
            showToast("数据异常,获取失败");
        }
    }

    @Override
    public void DrawSuccess(Object data) {
        if (mesDialog != null && mesDialog.isShowing()) mesDialog.dismiss();
        lv_list.onRefreshComplete();
        // The response is used only when its runtime class is compatible with OrderListRes; any
        // other data or null only closes the dialog and the refresh.
        if (data != null && data.getClass().isAssignableFrom(OrderListRes.class)) {
            OrderListRes orderListRes = (OrderListRes) data;
            totalPage = orderListRes.respBody.totalPage;
            if (orderListRes.respBody.orderList != null && orderListRes.respBody.orderList.size() > 0) {
                ll_null.setVisibility(View.GONE);
                lv_list.setVisibility(View.VISIBLE);
                // Page 1 replaces the list and adapter; later pages append to the list built by an
                // earlier page-1 load and refresh the existing adapter.
                if (pageNo == 1) {
                    orderList = orderListRes.respBody.orderList;
                    finishedAdapter = new FinishedAdapter(getActivity(), orderList);
                    lv_list.setAdapter(finishedAdapter);
                } else {
                    orderList.addAll(orderListRes.respBody.orderList);
                    finishedAdapter.notifyDataSetChanged();
                }
            } else {
                // Any empty result, including one for a later page, shows the empty view and hides
                // the list.
                ll_null.setVisibility(View.VISIBLE);
                lv_list.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void DrawProgress(long pos, long totalSize) {

    }

    @Override
    public void WaitMes(String mes) {
        // Keeps the dialog from DialogUtil.creatProgress in mesDialog so the result callbacks can
        // dismiss it later.
        mesDialog = DialogUtil.creatProgress(getActivity(), mes, "请稍后...");
    }

    @Override
    public void DrawFail(ErrMsgBase err) {
        if (mesDialog != null && mesDialog.isShowing()) mesDialog.dismiss();
        lv_list.onRefreshComplete();
        // Undoes the pull-up increment so a failed page is asked for again on the next pull-up.
        if (pageNo > 1) pageNo--;
        showToast(err.getErrMsg());
    }
}
