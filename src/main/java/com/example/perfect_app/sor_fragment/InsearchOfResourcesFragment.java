/*
 * Lists sourcing orders of one status, "sourcing_goods" by default, ten per page in a
 * pull-to-refresh list that loads both ways. status() and createAdapter() are protected hooks, so
 * a subclass overriding them lists another status with another row adapter while reusing the
 * paging. getList sends a request built from pageNo, status() and stored credentials to
 * OrderPresenter, which replies through the IView callbacks; DrawSuccess rebuilds the adapter on
 * page 1 and appends on later pages. pageNo is reset by pull-down, advanced by pull-up and stepped
 * back on failure.
 */
package com.example.perfect_app.sor_fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.bean.SourceListRes;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.sor_adapter.InsearchOfResouresAdapter;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;

import java.util.List;

/**
 *寻源中
 */
public class InsearchOfResourcesFragment extends Fragment implements IView{

    private PullToRefreshListView lv_list;
    protected SharedPreferences sp;
    private ProgressDialog mesDialog;
    /**
     * Total pages from the last reply; it stays 0 until the first reply, so a pull-up before then
     * reports no more data.
     */
    private int totalPage ;
    private int pageNo = 1;
    /**
     * The same list object given to the adapter, so appending here and notifying shows the new
     * rows.
     */
    private List<SourceListRes.RespBody.SourcingOrderDto> sourcingList ;
    /**
     * Typed as BaseAdapter so any adapter returned by createAdapter fits; the append path needs
     * only notifyDataSetChanged.
     */
    private BaseAdapter insearchOfResouresAdapter;

    /** 这一页列出的寻源单状态 */
    protected String status() {
        return "sourcing_goods";
    }

    /**
     * Called only when a page-1 reply arrives, with the list that later pages are appended to.
     */
    protected BaseAdapter createAdapter(List<SourceListRes.RespBody.SourcingOrderDto> sourcingList) {
        return new InsearchOfResouresAdapter(getActivity(), sourcingList);
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shouhoushenqing,null);
        init(view);
        // Must come before getList, since setRequest reads guid and token from sp.
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        getList();
        return view;
    }
    private void init(View view){
        lv_list=(PullToRefreshListView) view.findViewById(R.id.lv_list);
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Reset so the reply is handled as page 1 and the adapter is rebuilt.
                pageNo = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo++;
                // Example: totalPage 2 and pageNo 2 become 3 on pull-up, so no request is sent;
                // after one second a toast shows and the indicator closes.
                if (pageNo > totalPage) {
                    lv_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            lv_list.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    getList();
                }
            }
        });
    }

    private String setRequest() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        // The status selects the orders this tab lists.
        jsonObject.put("status", status());
        jsonObject.put("pageNo", pageNo);
        jsonObject.put("onePageCount", 10);
        return jsonObject.toString();
    }
    private void getList() {
        try {
            OrderPresenter orderPresenter = new OrderPresenter(this);
            orderPresenter.getSourceList(setRequest());
        } catch (Exception e) {
            e.printStackTrace();
            if (mesDialog != null && mesDialog.isShowing()) {
                mesDialog.dismiss();
            }
            // Undoes the pull-up advance when the request fails before it is sent, so the same
            // page is asked for again.
            if (pageNo > 1) {
                pageNo--;
            }
            Toast.makeText(getActivity(), "数据异常,获取失败", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Reloads from page 1, replacing the list and adapter once the reply arrives.
     */
    public void Refresh() {
        pageNo=1;
        getList();

    }
    @Override
    public void DrawSuccess(Object data) {
        if (mesDialog != null && mesDialog.isShowing()) {
            mesDialog.dismiss();
        }
        lv_list.onRefreshComplete();
        if (data != null) {
            // Only SourceListRes replies touch the list; the dialog and indicator are closed
            // whatever arrives.
            if (data.getClass().isAssignableFrom(SourceListRes.class)) {
                SourceListRes orderListRes= (SourceListRes) data;
                totalPage = orderListRes.respBody.totalPage;
                if (orderListRes.respBody.sourcingList != null) {
                    // Page 1 replaces the list and builds a new adapter through createAdapter;
                    // later pages append, e.g. page 3 adds orders 21 to 30.
                    if (pageNo==1){
                        sourcingList = orderListRes.respBody.sourcingList;
                        insearchOfResouresAdapter = createAdapter(sourcingList);
                        lv_list.setAdapter(insearchOfResouresAdapter);
                    }else{
                        sourcingList.addAll(orderListRes.respBody.sourcingList);
                        insearchOfResouresAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }



    @Override
    public void DrawProgress(long sizeload, long maxsize) {

    }

    @Override
    public void WaitMes(String mes) {
        // Creates a new progress dialog on each call and keeps it so DrawSuccess or DrawFail can
        // dismiss it.
        mesDialog= DialogUtil.creatProgress(getActivity(),mes,"请稍后...");
    }

    @Override
    public void DrawFail(ErrMsgBase err) {
        if (mesDialog != null && mesDialog.isShowing()) {
            mesDialog.dismiss();
        }
        lv_list.onRefreshComplete();
        // Steps back after a failed page so the next pull-up retries it; page 1 stays at 1.
        if(pageNo >1){
            pageNo--;
        }
        Toast.makeText(getActivity(), err.getErrMsg(), Toast.LENGTH_SHORT).show();
    }
}
