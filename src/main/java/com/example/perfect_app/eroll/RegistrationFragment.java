/*
 * Shows a paged, pull-to-refresh list of records fetched from the server by POST, ten per page.
 * onCreateView builds the list and loads page one. Becoming visible, pulling down or calling
 * Refresh resets pageNum to 1 and reloads. Pulling up advances pageNum and loads only while it
 * does not pass totalPage from the last good response. A first-page response replaces the list and
 * adapter, later pages append to the same list, and a failed load steps pageNum back so the page
 * can be asked for again.
 */
package com.example.perfect_app.eroll;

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
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.RegistrationAdapter;
import com.example.perfect_app.bean.ForRegistrationBean;
import com.example.perfect_app.bean.FortheSingleReq;
import com.example.perfect_app.for_adapter.RescindeAdapter;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegistrationFragment extends Fragment {

    private PullToRefreshListView lv_list;
    private RescindeAdapter rescindeAdapter;
    /**
     * One-based page number sent with the next request; every trigger sets it before calling
     * getData.
     */
    private int pageNum = 1;
    /**
     * Set from the last successful response and still 0 before the first one arrives.
     */
    private int totalPage;//总页数
    protected SharedPreferences sp;
    /**
     * Shared with the adapter by reference, so later pages appended here show up after
     * notifyDataSetChanged.
     */
    private List<ForRegistrationBean.RespBody.SourcingOrderDto> sourcingOrderDtos;
    private RequestQueue nRequest; //网络请求队列
    private StringRequest nString; //字符串请求
    private RegistrationAdapter registrationAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shouhoushenqing, null);
        init(view);
        // getData reads guid and token from these preferences, so sp must be set before the first
        // load; init runs first so lv_list exists when the response arrives.
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        getData();
        return view;
    }
    /**
     * Fragment当前状态是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can run before onCreateView, when lv_list and sp are still null; the null check
        // skips loading until the view exists.
        if (isVisibleToUser ) {
            if(lv_list != null){
                pageNum = 1;
                getData();
            }
        }
    }

    private void init(View view) {
        lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        // BOTH turns on pull-down (reload) as well as pull-up (next page).
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(
                        getActivity(),
                        System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pageNum = 1;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                pageNum++;
                // For example, with totalPage 3 and page 3 shown, a pull-up makes pageNum 4, so no
                // request is sent and only the toast appears.
                if (pageNum > totalPage) {
                    lv_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                            // No response will end the pull animation here, so it has to be
                            // stopped by hand.
                            lv_list.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    getData();
                }
            }
        });
    }

    public void getData() {
        FortheSingleReq forthe = new FortheSingleReq();
        forthe.guid = sp.getString("guid", "");
        forthe.token = sp.getString("token", "");
        forthe.status = "1";
        forthe.pageNo=String.valueOf(pageNum);
        forthe.onePageCount = "10";
        // Serialized once and used both as the "data" form parameter and as the raw request body.
        final String json = JSONObject.toJSONString(forthe);
        // Created on the first call and reused by every later request.
        if (nRequest == null) nRequest = Volley.newRequestQueue(getActivity().getApplicationContext()); //初始化网络请求队列
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        // The dialog cannot be dismissed by the user; only the success or error listener closes
        // it.
        dialog.setCancelable(false);
        dialog.show();
        //字符串提交请求方式
        nString = new StringRequest(Request.Method.POST, "http://shop.example:8071/sourcing/app/sourcingSkuSignUpList.json", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                if (dialog != null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
                // Ends the pull animation whatever the outcome of parsing turns out to be.
                lv_list.onRefreshComplete();
                LogUtil.e("TAG", "返回的json===>>>>" + response);
                try {
                    ForRegistrationBean forRegistrationBean = JSONObject.parseObject(response, ForRegistrationBean.class);
                    // Needs both an OK code and a non-null list; otherwise the server's respShow
                    // text is shown and the list is left as it was.
                    if ("OK".equals(forRegistrationBean.respHead.respCode) && forRegistrationBean.respBody.sourcingList != null) {
                        // parseInt throws on a missing or non-numeric totalPage, which lands in
                        // the catch below.
                        totalPage = Integer.parseInt(forRegistrationBean.respBody.totalPage);
                        // Page one builds a new adapter over fresh data, dropping earlier pages;
                        // any later page is added to the existing list.
                        if (pageNum == 1) {
                            sourcingOrderDtos = forRegistrationBean.respBody.sourcingList;
                            registrationAdapter = new RegistrationAdapter(getActivity(), sourcingOrderDtos);
                            lv_list.setAdapter(registrationAdapter);
                        } else {
                            sourcingOrderDtos.addAll(forRegistrationBean.respBody.sourcingList);
                            registrationAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(getActivity(), forRegistrationBean.respHead.respShow, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Undoes the pull-up increment, so if page 3 fails, pageNum goes back to 2 and
                    // the next pull-up asks for page 3 again.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null) {
                    if (dialog.isShowing())
                        dialog.dismiss();
                }
                lv_list.onRefreshComplete();
                // The fragment may be detached by the time the error arrives, so the toast is
                // shown only while an activity exists.
                if (getActivity() != null) Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                if (pageNum > 1) {
                    pageNum--;
                }
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError { //重写获取请求参数
                Map<String, String> param = new HashMap<String, String>();
                param.put("data", json);
                return param;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError { //设置请求头
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Charset", "UTF-8");
                // Matches the body, which is the raw JSON text rather than form-encoded fields.
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError { //以json作为请求体
                // getBytes uses the platform default charset.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // 10 s timeout and one retry; with multiplier 1.0 Volley doubles the timeout to 20 s for
        // the retry.
        nString.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f)); // 设置重连机制（超时时间,重连次数,超时时间乘数）
        nRequest.add(nString); //网络请求队列添加对应的提交请求队列

    }
    /**
     * Lets other code reload the list from the first page.
     */
    public void Refresh(){
        pageNum=1;
        getData();
    }
}
