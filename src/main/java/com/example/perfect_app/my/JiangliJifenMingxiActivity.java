/*
 * Shows a paged list of reward-point records, fetched from the server and refreshable by pulling
 * the list down or up. onCreate binds the views and calls getMyawardpoint for page 1. Pull-down
 * resets pageNum to 1, and pull-up increments it before calling getMyawardpoint again. The Volley
 * response callback either replaces the list and its adapter (page 1) or appends to the same list
 * and notifies the adapter. On failure it rolls pageNum back so that the next pull-up asks for the
 * same page again.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.JiangliJifenInfoReq;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.result.JiangliJifenResult;
import com.example.perfect_app.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//奖励积分明细
public class JiangliJifenMingxiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Pull-to-refresh list, set to BOTH mode in init so that it fires both the reset and the
     * next-page callbacks.
     */
    private PullToRefreshListView lv;
    private Context ctx;
    /**
     * Volley queue, created on the first request and reused for every later page.
     */
    private RequestQueue nRequest;
    private StringRequest nString;
    private ZhichuYanglaoJifenAdapter zhichuYanglaoJifenAdapter;
    /**
     * The same list object is handed to the adapter, so appending here and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    private List<JiangliJifenResult.RespBody.MemberPointsWatertableInfo> memberPointsWatertableInfoList;

    /**
     * One-based page index sent as pageNo. It is reset to 1 on pull-down, incremented on pull-up,
     * and decremented after a failed load of any page above 1.
     */
    private int pageNum = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_pay_else1);
        init();
        getMyawardpoint();
    }

    /**
     * Builds the request from the stored guid/token and the current pageNum, shows a blocking
     * dialog, and posts the JSON as the raw body. The list is updated only from the asynchronous
     * callbacks, never from this method.
     */
    private void getMyawardpoint() {
        JiangliJifenInfoReq myInfoReq = new JiangliJifenInfoReq();
        myInfoReq.guid = sp.getString("guid", "");
        myInfoReq.token = sp.getString("token", "");
        myInfoReq.pageNo = pageNum;
        // Page size is fixed at 10 rows per request.
        myInfoReq.onePageCount = 10;
        final String json = JSONObject.toJSONString(myInfoReq);
        LogUtil.e("TAG", "返回的json===>>>>" + json);

        if (nRequest == null) nRequest = Volley.newRequestQueue(ctx);

        final ProgressDialog dialog = new ProgressDialog(ctx);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        // The dialog cannot be cancelled by the user; only the success or error callback dismisses
        // it.
        dialog.setCancelable(false);
        dialog.show();

        nString = new StringRequest(Request.Method.POST, "http://shop.example:8071/member/getMyAwardPointWatertable.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // Must run on every outcome, otherwise the pull header or footer stays in
                        // its loading state.
                        lv.onRefreshComplete();
                        LogUtil.e("TAG", "返回的json===>>>>" + response);
                        try {
                            JiangliJifenResult getMemberInfoResult = JSONObject.parseObject(response, JiangliJifenResult.class);
                            // Rows are used only when the response code is "OK" and the list is
                            // present; otherwise the server's respShow text is toasted.
                            if ("OK".equals(getMemberInfoResult.respHead.respCode)
                                    && getMemberInfoResult.respBody.memberPointsWatertableList != null) {
                                // Page 1 replaces the data with a fresh list and adapter, so a
                                // pull-down discards rows from earlier pages.
                                if (pageNum == 1) {
                                    memberPointsWatertableInfoList = getMemberInfoResult.respBody.memberPointsWatertableList;
                                    zhichuYanglaoJifenAdapter = new ZhichuYanglaoJifenAdapter(memberPointsWatertableInfoList);
                                    lv.setAdapter(zhichuYanglaoJifenAdapter);
                                } else {
                                    // Later pages append to the list the adapter already holds.
                                    memberPointsWatertableInfoList.addAll(getMemberInfoResult.respBody.memberPointsWatertableList);
                                    zhichuYanglaoJifenAdapter.notifyDataSetChanged();
                                }
                            } else {
                                Toast.makeText(ctx, getMemberInfoResult.respHead.respShow, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(ctx, "获取信息失败", Toast.LENGTH_SHORT).show();
                            // Undoes the pull-up increment: if loading page 4 fails to parse,
                            // pageNum returns to 3, so the next pull-up requests page 4 again.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        lv.onRefreshComplete();
                        Toast.makeText(ctx, "网络连接异常", Toast.LENGTH_SHORT).show();
                        // Same rollback as for a parse failure, applied on a network or timeout
                        // error.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> map = new HashMap<>();
                map.put("data", json);
                LogUtil.e("TAG", "请求的json===>>>>" + json);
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
                // The JSON string becomes the request body itself, matching the application/json
                // header rather than form-encoded parameters.
                return (json == null) ? super.getBody() : json.getBytes();
            }
        };
        // 10-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        nString.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        nRequest.add(nString);
    }

    private void init() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);

        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left.setOnClickListener(this);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        ctx = this;
        tv_title.setText("奖励积分明细");
        iv_left.setOnClickListener(this);
        //下拉刷新、上拉加载
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Shows the refresh time (date and time, abbreviated) in the pull header before
                // reloading.
                String label = DateUtils.formatDateTime(JiangliJifenMingxiActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Pull-down always restarts from the first page.
                pageNum = 1;
                getMyawardpoint();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up advances to the next page before requesting it.
                pageNum++;
                getMyawardpoint();
            }
        });
    }

    /**
     * Maps a clicked view's id to its action; the back arrow closes the screen.
     */
    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Binds each record to a row showing its action, its creation time and a signed point change.
     */
    class ZhichuYanglaoJifenAdapter extends BaseAdapter {

        private List<JiangliJifenResult.RespBody.MemberPointsWatertableInfo> memberPointsWatertableInfoList;

        public ZhichuYanglaoJifenAdapter(List<JiangliJifenResult.RespBody.MemberPointsWatertableInfo> memberPointsWatertableInfoList) {
            this.memberPointsWatertableInfoList = memberPointsWatertableInfoList;
        }

        @Override
        public int getCount() {
            // Count comes from the shared list, so it grows as pages are appended.
            return memberPointsWatertableInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(JiangliJifenMingxiActivity.this, R.layout.item_zhichuyanglao, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_count_jifen = (TextView) convertView.findViewById(R.id.tv_count_jifen);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Each row reads the record at its position for all three text fields.
            if (memberPointsWatertableInfoList != null) {
                viewHolder.tv_status.setText(memberPointsWatertableInfoList.get(position).keyAction);

                // Creation time is rendered as yyyy-MM-dd HH:mm:ss.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf.format(memberPointsWatertableInfoList.get(position).gmtCreate);
                viewHolder.tv_time.setText(time);

                String points = Long.toString(memberPointsWatertableInfoList.get(position).points);
                // Negative values already carry their sign; zero and positive values get "+"
                // prepended. For example -20 shows "-20", 15 shows "+15" and 0 shows "+0".
                if (points.startsWith("-")) {
                    viewHolder.tv_count_jifen.setText(points);
                } else {
                    viewHolder.tv_count_jifen.setText("+" + points);
                }
            }

            return convertView;
        }

        private class ViewHolder {
            private TextView tv_status;
            private TextView tv_time;
            private TextView tv_count_jifen;
        }
    }
}
