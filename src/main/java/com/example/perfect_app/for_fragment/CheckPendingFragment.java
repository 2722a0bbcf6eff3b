/*
 * Pages through sourcing orders of one status in a pull-to-refresh list. getData posts a JSON
 * request with the status from status(), the current pageNo and a page size of 10 to a shared
 * Volley queue. A page-1 reply builds a new adapter through createAdapter, and later pages append
 * to the list and notify. Subclasses for other statuses override status() and createAdapter and
 * keep the paging. Pull down reloads from page 1, and pull up fetches the next page until
 * totalPage is reached.
 */
package com.example.perfect_app.for_fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.bean.FortheSingleBody;
import com.example.perfect_app.bean.FortheSingleReq;
import com.example.perfect_app.for_adapter.CheckPendingAdapter;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.JsonRequest;

import java.util.List;

/**
 * 寻源单审核: 待审核, 可修改或撤销. 已驳回、已撤销两页只换状态和列表
 */
public class CheckPendingFragment extends Fragment {
    private PullToRefreshListView lv_list;
    private SharedPreferences sp;
    /**
     * 1-based number of the last page requested; lowered again if that request fails.
     */
    private int pageNo = 1;
    /**
     * 0 until the first good reply, so pulling up before then reports that there is no more data.
     */
    private int totalPage;
    private List<FortheSingleBody.RespBody.QuerySourcingEntry> sourcingList;
    /**
     * Created anew on each page-1 reply; null before the first one.
     */
    private BaseAdapter adapter;
    /**
     * Static: one queue, built on the application context, shared by every instance and subclass.
     */
    private static RequestQueue requestQueue;

    /** 这一页列出的寻源单状态 */
    protected String status() {
        // Sent as the request's status; subclasses override it to list another state.
        return "WAIT_CHECK";
    }

    /**
     * Called on each page-1 reply with the list that later pages are appended to. The adapter must
     * keep that same list, not a copy, or appended rows will not show.
     */
    protected BaseAdapter createAdapter(List<FortheSingleBody.RespBody.QuerySourcingEntry> entries) {
        return new CheckPendingAdapter(getActivity(), entries);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shouhoushenqing, null);
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        // Both directions: pull down refreshes and pull up loads more.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
                Refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPage 2, pulling up on page 1 loads page 2, while pulling up
                // on page 2 only shows a toast and stops the spinner.
                if (pageNo >= totalPage) {
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    lv_list.onRefreshComplete();
                } else {
                    pageNo++;
                    getData();
                }
            }
        });
        // Loads page 1 as soon as the view exists; the list has no adapter until that reply
        // arrives.
        getData();
        return view;
    }

    /** 从第一页重新加载 */
    public void Refresh() {
        // Page 1 makes the reply replace the list and create a new adapter.
        pageNo = 1;
        getData();
    }

    private void getData() {
        FortheSingleReq req = new FortheSingleReq();
        // Missing credentials are sent as empty strings.
        req.guid = sp.getString("guid", "");
        req.token = sp.getString("token", "");
        req.status = status();
        req.pageNo = String.valueOf(pageNo);
        req.onePageCount = "10";
        final String json = JSONObject.toJSONString(req);
        JsonRequest request = new JsonRequest("http://www.shop.example:8071/sourcing/querySourcingList.json", json, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Stops the spinner before parsing, whatever the outcome.
                        lv_list.onRefreshComplete();
                        LogUtil.e("TAG", "返回的json===>>>>" + response);
                        FortheSingleBody body = JSONObject.parseObject(response, FortheSingleBody.class);
                        // On a non-OK code the server's message is shown, and the list, adapter
                        // and totalPage stay as they were.
                        if (!"OK".equals(body.respHead.respCode)) {
                            Toast.makeText(getActivity(), body.respHead.respShow, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Stored before the list update, so the next pull up compares against the
                        // new count.
                        totalPage = body.respBody.totalPage;
                        // Page 1, or a later page when nothing has been loaded, replaces the list
                        // and installs a new adapter built on it.
                        if (pageNo == 1 || sourcingList == null) {
                            sourcingList = body.respBody.sourcingList;
                            adapter = createAdapter(sourcingList);
                            lv_list.setAdapter(adapter);
                        } else {
                            // Appends to the same list object the adapter holds, then notifies it
                            // so the new rows appear.
                            sourcingList.addAll(body.respBody.sourcingList);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        lv_list.onRefreshComplete();
                        // Rolls back the pull-up increment so the failed page is requested again
                        // next time; page 1 stays at 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        // The toast is skipped when the fragment is no longer attached to an
                        // activity.
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        if (requestQueue == null) {
            // Built on the application context, so the static queue holds no reference to an
            // activity.
            if (requestQueue == null) requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        requestQueue.add(request);
    }
}
