/*
 * Lists sourcing orders open for sign-up, page by page, in a pull-to-refresh list. getData sends a
 * JSON request for the current pageNum through a shared Volley queue. A reply for page 1 replaces
 * the list, and a reply for a later page is appended. The adapter shows each order with its goods
 * in a nested ForRegistrationItem list. Pull down resets to page 1, and pull up asks for the next
 * page until totalPage is reached. The static shown field points at the fragment whose view is
 * alive, so resh, called with an order's row position, can remove that order.
 */
package com.example.perfect_app.eroll;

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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.bean.ForRegistrationBean;
import com.example.perfect_app.bean.FortheSingleReq;
import com.example.perfect_app.item.ForRegistrationItem;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.NoScrollListview;
import com.example.perfect_app.util.JsonRequest;

import java.util.List;

/**
 * 供应商报名: 可报名的寻源单, 每单下面是可报名的商品 (ForRegistrationItem)
 */
public class ForRegistrationFragment extends Fragment {
    /** 当前显示的页面, 供 resh 在一单的商品都不显示后去掉这一单 */
    private static ForRegistrationFragment shown;
    /**
     * Static, so one request queue serves every instance of this fragment.
     */
    private static RequestQueue queue;
    private PullToRefreshListView lv_list;
    private SharedPreferences sp;
    /**
     * 1-based number of the last page requested; the error path steps it back so a failed
     * load-more can be retried.
     */
    private int pageNum = 1;
    /**
     * Page count from the last successful reply. It is 0 before any reply, so pulling up before
     * then reports that there is no more data (1 >= 0).
     */
    private int totalPage;
    private List<ForRegistrationBean.RespBody.SourcingOrderDto> sourcingOrderDtos;
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // Null before the first reply, which shows as an empty list.
            return sourcingOrderDtos == null ? 0 : sourcingOrderDtos.size();
        }

        @Override
        public Object getItem(int position) {
            return sourcingOrderDtos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only newly inflated rows hide tv_quanbuxiadan; a recycled row was hidden when it
                // was first inflated.
                convertView = View.inflate(getActivity(), R.layout.adapter_daixiadan, null);
                convertView.findViewById(R.id.tv_quanbuxiadan).setVisibility(View.GONE);
            }
            // Each bind creates a new nested adapter with the row's current position, so the goods
            // list always knows which order it belongs to.
            ForRegistrationBean.RespBody.SourcingOrderDto dto = sourcingOrderDtos.get(position);
            ((TextView) convertView.findViewById(R.id.tv_code)).setText("寻源单号: " + dto.sourcingNo);
            ((NoScrollListview) convertView.findViewById(R.id.lv_listview)).setAdapter(
                    new ForRegistrationItem(getActivity(), dto.skus, position));
            return convertView;
        }
    };

    /** 第 pos 单的商品都已不显示: 去掉这一单 */
    public static void resh(int pos) {
        // Does nothing when no fragment view is showing, when no data has loaded yet, or when pos
        // is beyond the end of the list.
        if (shown != null && shown.sourcingOrderDtos != null && pos < shown.sourcingOrderDtos.size()) {
            shown.sourcingOrderDtos.remove(pos);
            // Rebinds the visible rows, so each nested adapter is recreated with its order's new
            // position after the removal.
            shown.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shouhoushenqing, null);
        // Set before any request, so resh acts on this instance; onDestroyView clears it again.
        shown = this;
        sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
        lv_list = (PullToRefreshListView) view.findViewById(R.id.lv_list);
        lv_list.setAdapter(adapter);
        // BOTH turns on pull-down refresh and pull-up load-more.
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Shows the refresh time in the pull header as an abbreviated date and time.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(DateUtils.formatDateTime(getActivity(),
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL));
                Refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPage 3, pageNum 3 stops here with a toast, while pageNum 2
                // moves to 3 and loads.
                if (pageNum >= totalPage) {
                    Toast.makeText(getActivity(), "没有更多数据了", Toast.LENGTH_SHORT).show();
                    // The spinner must be stopped here, because no request will end it.
                    lv_list.onRefreshComplete();
                } else {
                    pageNum++;
                    getData();
                }
            }
        });
        // Page 1 loads as soon as the view is created.
        getData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears shown only if it still points at this instance, so a newer fragment's view stays
        // hooked.
        if (shown == this) {
            shown = null;
        }
    }

    public void Refresh() {
        // Resetting to page 1 makes the reply replace the list instead of appending to it.
        pageNum = 1;
        getData();
    }

    private void getData() {
        FortheSingleReq forthe = new FortheSingleReq();
        // Empty strings are sent when no guid or token is stored.
        forthe.guid = sp.getString("guid", "");
        forthe.token = sp.getString("token", "");
        // Status "0", page number and page size "10" are all sent as strings.
        forthe.status = "0";
        forthe.pageNo = String.valueOf(pageNum);
        forthe.onePageCount = "10";
        final String json = JSONObject.toJSONString(forthe);
        JsonRequest request = new JsonRequest("http://shop.example:8071/sourcing/app/sourcingSkuSignUpList.json", json, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A reply that arrives after the fragment is detached is dropped, because
                        // the toast and the views need an activity.
                        if (getActivity() == null) {
                            return;
                        }
                        lv_list.onRefreshComplete();
                        LogUtil.e("TAG", "返回的json===>>>>" + response);
                        ForRegistrationBean bean = JSONObject.parseObject(response, ForRegistrationBean.class);
                        // A non-OK code or a missing list shows the server's message and keeps the
                        // current rows and page count.
                        if (!"OK".equals(bean.respHead.respCode) || bean.respBody.sourcingList == null) {
                            Toast.makeText(getActivity(), bean.respHead.respShow, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // totalPage arrives as a string; a value that is not a number throws
                        // NumberFormatException here.
                        totalPage = Integer.parseInt(bean.respBody.totalPage);
                        // Page 1 replaces the list and later pages append. The null check also
                        // covers a load-more when nothing has been loaded yet.
                        if (pageNum == 1 || sourcingOrderDtos == null) {
                            // The reply's own list object becomes the adapter's data, so resh
                            // removes entries from it directly.
                            sourcingOrderDtos = bean.respBody.sourcingList;
                        } else {
                            sourcingOrderDtos.addAll(bean.respBody.sourcingList);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (getActivity() == null) {
                            return;
                        }
                        lv_list.onRefreshComplete();
                        // Undoes the pull-up increment so the same page is requested next time;
                        // page 1 stays at 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
                    }
                });
        if (queue == null) {
            // Built on the application context, so the static queue holds no reference to this
            // activity.
            if (queue == null) queue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        queue.add(request);
    }
}
