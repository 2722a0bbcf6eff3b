/*
 * Lists finished sourcing orders (status "sourcing_finish") ten per page in a pull-to-refresh list
 * that loads in both directions. getList sends a request built from pageNo and stored credentials
 * to OrderPresenter, which answers through the IView callbacks; DrawSuccess replaces the list for
 * page 1 and appends for later pages. pageNo is the shared paging state: pull-down resets it to 1,
 * pull-up advances it, and a failed load steps it back. Row adapters call Refresh(int) to drop an
 * order whose SKUs were all deleted.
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
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.bean.SourceListRes;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.sor_adapter.DoneAdapter;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;

import java.util.List;

/**
 * 已结束
 */
public class DoneFragment extends Fragment implements IView {

    private PullToRefreshListView lv_list;
    protected SharedPreferences sp;
    private ProgressDialog mesDialog;
    /**
     * Total page count from the last reply; it is 0 until the first reply arrives, so an early
     * pull-up reports no more data.
     */
    private int totalPage;
    private int pageNo = 1;
    /**
     * The same list object is handed to DoneAdapter, so removing or appending here and then
     * notifying updates the rows.
     */
    private List<SourceListRes.RespBody.SourcingOrderDto> sourcingList;
    private DoneAdapter doneAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shouhoushenqing, null);
        init(view);
        // sp must be set before getList, because setRequest reads guid and token from it.
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        getList();
        return view;
    }

    private void init(View view) {
        lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        // BOTH enables pull-down to reload and pull-up to load the next page.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Reset so DrawSuccess treats the reply as page 1 and rebuilds the adapter.
                pageNo = 1;
                getList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNo++;
                // Example: with totalPage 3 and pageNo 3, pull-up makes 4, so no request is sent;
                // after one second a toast shows and the refresh indicator closes.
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

    /**
     * 刷新 由item 中的子item 进行刷新用
     */
    public void Refresh(int pos) {
        // Needs a loaded list and pos inside it; a DoneItem calls this with its parent row
        // position.
        sourcingList.remove(pos);
        doneAdapter.notifyDataSetChanged();
    }

    /**
     * 从第一页重新加载
     * */
    public void Refresh() {
        pageNo=1;
        getList();

    }

    @Override
    public void DrawSuccess(Object data) {
        if (mesDialog != null && mesDialog.isShowing()) {
            mesDialog.dismiss();
        }
        // Ends the pull indicator for either direction before the data is handled.
        lv_list.onRefreshComplete();
        if (data != null) {
            // Only SourceListRes replies change the list; any other reply just closes the dialog
            // and the indicator.
            if (data.getClass().isAssignableFrom(SourceListRes.class)) {
                SourceListRes orderListRes = (SourceListRes) data;
                totalPage = orderListRes.respBody.totalPage;
                if (orderListRes.respBody.sourcingList != null) {
                    // Page 1 replaces both list and adapter; later pages append, e.g. page 2 adds
                    // the next ten orders after the first ten.
                    if (pageNo==1){
                        sourcingList = orderListRes.respBody.sourcingList;
                        doneAdapter = new DoneAdapter(this, sourcingList);
                        lv_list.setAdapter(doneAdapter);
                    }else{
                        sourcingList.addAll(orderListRes.respBody.sourcingList);
                        doneAdapter.notifyDataSetChanged();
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
        mesDialog = DialogUtil.creatProgress(getActivity(), mes, "请稍后...");
    }

    @Override
    public void DrawFail(ErrMsgBase err) {
        if (mesDialog != null && mesDialog.isShowing()) {
            mesDialog.dismiss();
        }
        lv_list.onRefreshComplete();
        // Undoes the pull-up advance so the same page is requested again next time; page 1 is
        // never lowered.
        if (pageNo > 1) {
            pageNo--;
        }
        Toast.makeText(getActivity(), err.getErrMsg(), Toast.LENGTH_SHORT).show();
    }

    private String setRequest() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("guid", sp.getString("guid", ""));
        jsonObject.put("token", sp.getString("token", ""));
        jsonObject.put("status", "sourcing_finish");
        jsonObject.put("pageNo", pageNo);
        // Page size; together with totalPage it sets how far pull-up can go.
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
            // Same rollback as DrawFail, for a request that fails before it is sent.
            if (pageNo > 1) {
                pageNo--;
            }
            Toast.makeText(getActivity(), "数据异常,获取失败", Toast.LENGTH_SHORT).show();
        }
    }
}
