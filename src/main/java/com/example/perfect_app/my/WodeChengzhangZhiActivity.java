/*
 * Shows the member's experience value and level, both taken from the Intent, above a paged list of
 * point records loaded from the server into a pull-to-refresh list. Pulling down resets pageNum to
 * 1 and fetches again, and pulling up increments it and fetches the next page. Each fetch posts
 * the guid, token and page number as JSON. The reply either replaces listWater (page 1) or is
 * appended to it, and the inner adapter renders listWater directly. After a failed fetch the page
 * counter is stepped back, so the next pull-up asks for the same page again.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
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
import com.example.perfect_app.bean.MemberWater;
import com.example.perfect_app.bean.PointsWaterReq;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的成长值
 */
public class WodeChengzhangZhiActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title, tv_right, tv_chengzhangzhi;

    private StringRequest nString;

    private RequestQueue nRequest;

    private PullToRefreshListView lv;

    private ZhichuYanglaoJifenAdapter zhichuYanglaoJifenAdapter;

    /**
     * One-based page number sent by getInfo. The refresh listener and both response callbacks read
     * and change it.
     */
    private int pageNum = 1;

    /**
     * Backing list for the adapter, which reads it on every getCount and getView call. Page 1
     * replaces it and later pages append to it.
     */
    private List<MemberWater.MemberPointsWatertable> listWater = new ArrayList<MemberWater.MemberPointsWatertable>();

    /**
     * Read once in onCreate, defaulting to 0 when the extra is absent, and used only in the header
     * text.
     */
    private int empiric_value;

    private String next_member;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_chengzhangzhi);

        // Both extras must be read before init(), because init builds the header text from them.
        empiric_value=getIntent().getIntExtra("empiric_value",0);
        next_member=getIntent().getStringExtra("next_member");
        init();

        // The first load uses the initial pageNum of 1.
        getInfo();
    }

    private void init() {
        ImageView iv_left = (ImageView) this.findViewById(R.id.iv_left);
        tv_title = (TextView) this.findViewById(R.id.tv_title);


        tv_right = (TextView) this.findViewById(R.id.tv_right);
        iv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        tv_right.setTextColor(getResources().getColor(R.color.blue));
        tv_title.setText("我的经验值");
        // Html.fromHtml turns the font tags into coloured spans around the inserted values; for
        // example, an empiric_value of 120 is shown in red followed by the full-width comma.
        String str = "<font color='#686868'>您目前的经验值为</font><font color= '#c02120'>"+empiric_value+"，</font>"+
                "<font color='#686868'>您的会员级别为</font><font color= '#c02120'>"+next_member+"</font>";
        tv_chengzhangzhi = (TextView) this.findViewById(R.id.tv_chengzhangzhi);
        tv_chengzhangzhi.setText(Html.fromHtml(str));
        lv = (PullToRefreshListView) this.findViewById(R.id.lv);

        // BOTH enables pull-down and pull-up, which drive the two callbacks below.
        lv.setMode(PullToRefreshBase.Mode.BOTH);

        zhichuYanglaoJifenAdapter = new ZhichuYanglaoJifenAdapter();

        lv.setAdapter(zhichuYanglaoJifenAdapter);

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The last-updated label shows the current date and time in abbreviated form.
                String label = DateUtils.formatDateTime(
                        WodeChengzhangZhiActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE
                                | DateUtils.FORMAT_ABBREV_ALL);
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Going back to page 1 makes the response handler replace listWater instead of
                // appending to it.
                pageNum = 1;
                getInfo();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The page number is advanced before the request, and the error and parse-failure
                // paths decrement it again.
                pageNum++;
                getInfo();
            }
        });
    }


    /**
     * Builds and queues one POST for the current pageNum. The listeners run later and decide
     * between replace and append from the value pageNum has when the reply arrives.
     */
    private void getInfo() {
        PointsWaterReq myInfoReq = new PointsWaterReq();
        myInfoReq.guid = sp.getString("guid", "");
        myInfoReq.token = sp.getString("token", "");
        myInfoReq.pageNo = pageNum;
        final String json = JSONObject.toJSONString(myInfoReq);
        // The queue is created on the first call and reused for later calls.
        if (nRequest == null) {
            if (nRequest == null) nRequest = Volley.newRequestQueue(this);
        }
        // The dialog can't be cancelled, so it stays over the screen until one of the two
        // listeners dismisses it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle("获取中...");
        dialog.setMessage("请稍后...");
        dialog.setCancelable(false);
        dialog.show();

        nString = new StringRequest(Request.Method.POST,
                "http://www.shop.example:8071/member/getMemberPointsWatertable.json",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed and the refresh header closed before parsing, so
                        // the UI is released even if parsing throws.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        lv.onRefreshComplete();
                        LogUtil.e("TAG", "返回的json===>>>>" + response);
                        try {
                            Gson gson = new Gson();
                            MemberWater memberWater = gson.fromJson(response, MemberWater.class);
                            // The list changes only when respCode is "OK" and the page holds at
                            // least one record. Otherwise listWater is left as it was and no
                            // message is shown.
                            if ("OK".equals(memberWater.getRespHead().getRespCode())
                                    && memberWater.getRespBody().getMemberPointsWatertable() != null
                                    && memberWater.getRespBody().getMemberPointsWatertable().size() > 0) {
                                if (pageNum == 1) {
                                    // Page 1 swaps in the new list object. The adapter reads the
                                    // field on each call, and setting it again makes the list
                                    // rebuild its rows.
                                    listWater = memberWater.getRespBody().getMemberPointsWatertable();
                                    lv.setAdapter(zhichuYanglaoJifenAdapter);
                                } else {
                                    // Later pages grow the list in place; for example, page 2 with
                                    // 10 records turns a 10-item list into 20 items.
                                    listWater.addAll(memberWater.getRespBody().getMemberPointsWatertable());
                                    zhichuYanglaoJifenAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(WodeChengzhangZhiActivity.this, "获取信息失败",
                                    Toast.LENGTH_SHORT).show();
                            // This undoes the pull-up increment so the next pull-up requests the
                            // same page. Page 1 is never decremented below 1.
                            if (pageNum > 1) {
                                pageNum--;
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                lv.onRefreshComplete();
                if (pageNum > 1) {
                    pageNum--;
                }
                Toast.makeText(WodeChengzhangZhiActivity.this, "网络连接异常",
                        Toast.LENGTH_SHORT).show();
            }
        }) {
            // Volley reads getParams only through super.getBody(), and getBody below calls that
            // only when json is null.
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
                // Declares the body as JSON, which matches the raw json bytes that getBody
                // returns.
                headers.put("Content-Type", "application/json");
                return headers;
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // The serialized request is sent as the raw POST body.
                return json == null ? super.getBody() : json.getBytes();
            }
        };
        // Sets a 10 second timeout and one retry. The backoff multiplier of 1.0 gives the retry
        // the same 10 seconds.
        nString.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        nRequest.add(nString);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                this.finish();
                break;

        }
    }

    /**
     * Renders listWater row by row. It reads the outer field on every call, so a replaced list is
     * picked up on the next getCount.
     */
    class ZhichuYanglaoJifenAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return listWater.size();
        }

        @Override
        public Object getItem(int position) {
            return listWater.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A row view is inflated and its three TextViews looked up only when there is no
            // recycled view. They are cached in a ViewHolder stored as the view's tag.
            if (convertView == null) {
                convertView = View.inflate(WodeChengzhangZhiActivity.this,
                        R.layout.item_zhichuyanglao, null);
                viewHolder = new ViewHolder();
                viewHolder.tv_status= (TextView) convertView
                        .findViewById(R.id.tv_status);
                viewHolder.tv_time = (TextView) convertView
                        .findViewById(R.id.tv_time);
                viewHolder.tv_count_jifen= (TextView) convertView
                        .findViewById(R.id.tv_count_jifen);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.tv_status.setText(listWater.get(position).getKeyAction());
            viewHolder.tv_time.setText(listWater.get(position).getGmtCreate());
            // The sign check works on the text form. For example, -30 is shown as "-30", 25 as
            // "+25" and 0 as "+0".
            String points=listWater.get(position).getPoints()+"";

            // Positive values get an explicit plus sign
            if(points.startsWith("-")){
                viewHolder.tv_count_jifen.setText(points);
            }else{
                viewHolder.tv_count_jifen.setText("+"+points);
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
