/*
 * Lists account transaction history page by page in a pull-to-refresh list. Pulling down resets
 * pageNum to 1 and pulling up increments it. Both then call getDatabasePath, which posts token,
 * guid, pageNo and a page size of 10. Page 1 replaces the list and creates a new adapter, while
 * later pages append to accountLogApps and notify the adapter. When a request for a later page
 * fails, pageNum is stepped back so the next pull-up asks for the same page again.
 * MyDetilBalanceAdapter renders each entry's type, date and amount.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.result.BanlanceResult;
import com.example.perfect_app.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *账号流水
 */
public class MyDetilBalanceActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.iv_left)
    ImageView mIv_left;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_right)
    TextView mTv_right;
    private PullToRefreshListView lv;
    /**
     * 1-based page number sent as pageNo. The refresh listeners change it before each request, and
     * failures step it back.
     */
    private int pageNum = 1;
    /**
     * On page 1 this field and the adapter point to the same list, so entries added here with
     * addAll appear after notifyDataSetChanged.
     */
    private List<BanlanceResult.RespBody.AccountLogApp> accountLogApps = new ArrayList<>();
    /**
     * Null until the first page loads; later pages only notify it.
     */
    private MyDetilBalanceAdapter myad;
    private int connectTimeout=25000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detil_yue);

        x.view().inject(this);
        init();
        getDatabasePath();
    }

    /**
     * Same endpoint as the balance screen, but pageNo is the current pageNum and onePageCount is
     * fixed at 10 entries per page.
     */
    private RequestParams setParams() {
        RequestParams params = new RequestParams("http://www.mall.example:8071/account/getAccountMessage.json");

        params.addHeader("Charset","UTF-8");
        params.addHeader("Content-Type","application/json");
        JSONObject js_request= new JSONObject();
        js_request.put("token",sp.getString("token",""));
        js_request.put("guid",sp.getString("guid",""));
        js_request.put("pageNo",pageNum);
        js_request.put("onePageCount",10);
        params.setAsJsonContent(true);
        params.setBodyContent(js_request.toString());
        return params;
    }

    public ProgressDialog setDialog(String meseage){
        ProgressDialog dialog = new ProgressDialog(this);
        dialog.setTitle(meseage);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        return dialog;
    }

    private void getDatabasePath() {
        RequestParams params = setParams();
        params.setConnectTimeout(connectTimeout);

        LogUtil.e("TAG", "筛选请求的参数===>>>>" + params);
        // Each request gets its own dialog, which onFinished or onError dismisses.
        final ProgressDialog dialog=setDialog("获取中");
        dialog.show();
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.e("TAG", "返回的json===>>>>" + result);
                // Stops the pull indicator before parsing, so it clears even if parsing throws.
                lv.onRefreshComplete();
                try {
                    BanlanceResult ban = JSONObject.parseObject(result, BanlanceResult.class);
                    if ("OK".equals(ban.respHead.respCode)) {
                        if(ban.respBody.accountLog != null && ban.respBody.accountLog.size() > 0) {
                            // pageNum 1 is a fresh load: the server list becomes the backing list
                            // and a new adapter is set, which drops any rows loaded earlier.
                            if (pageNum == 1) {
                                accountLogApps = ban.respBody.accountLog;
                                myad = new MyDetilBalanceAdapter(MyDetilBalanceActivity.this,accountLogApps);
                                lv.setAdapter(myad);
                            } else {
                                accountLogApps.addAll(ban.respBody.accountLog);
                                myad.notifyDataSetChanged();
                            }
                        }else {
                            showToast("暂无余额账号流水");
                        }
                    }else {
                        showToast(ban.respHead.respShow);
                        // Rollback keeps the counter on the last loaded page. For example, a
                        // pull-up from 2 to 3 that fails returns to 2, so the next pull-up asks
                        // for 3 again. Page 1 is never decremented.
                        if (pageNum>1){
                            pageNum--;
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    // The same rollback applies when the reply cannot be parsed.
                    if (pageNum>1){
                        pageNum--;
                    }
                    showToast("数据异常");
                }
            }

            @Override
            public void onError(Throwable arg0, boolean arg1) {
                lv.onRefreshComplete();
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                Toast.makeText(MyDetilBalanceActivity.this, "请求数据失败!", Toast.LENGTH_SHORT).show();
                lv.onRefreshComplete();
                // The same rollback applies on a network error, so a retry asks for the same page.
                if (pageNum>1){
                    pageNum--;
                }
            }

            @Override
            public void onCancelled(CancelledException arg0) {

            }

            @Override
            public void onFinished() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    private void init() {
        mIv_left.setOnClickListener(this);
        tv_title.setText("余额账号流水");
        mTv_right.setOnClickListener(this);

        lv = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH enables pull-down refresh and pull-up loading of the next page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Do work to refresh the list here.
                String label = DateUtils.formatDateTime(MyDetilBalanceActivity.this, System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Update the LastUpdatedLabel
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

                // Resetting to page 1 makes a successful reply replace the list and adapter
                // instead of appending.
                pageNum = 1;
                getDatabasePath();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Load the next page.
                pageNum++;
                getDatabasePath();
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * Reads the list it was given by position, and getCount is that list's size. It shares the
     * list with the activity's field, so appended entries show after notifyDataSetChanged.
     */
    class MyDetilBalanceAdapter extends BaseAdapter {

        private Context context;
        private List<BanlanceResult.RespBody.AccountLogApp> accountLogApps;

        public MyDetilBalanceAdapter(Context context, List<BanlanceResult.RespBody.AccountLogApp> accountLogApps) {
            this.context = context;
            this.accountLogApps = accountLogApps;

        }

        @Override
        public int getCount() {
            return accountLogApps.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new row is inflated once and its child views are cached in a ViewHolder stored as
            // the tag; a recycled row reuses them through getTag.
            if(convertView == null){
                convertView = View.inflate(context, R.layout.item_zhichuyanglao,null);
                viewHolder = new ViewHolder();
                viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
                viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                viewHolder.tv_count_jifen = (TextView) convertView.findViewById(R.id.tv_count_jifen);

                convertView.setTag(viewHolder);
            }else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            if (accountLogApps != null) {
                viewHolder.tv_status.setText(accountLogApps.get(position).type);
                // Formats each entry's date as yyyy-MM-dd HH:mm:ss, creating a new formatter for
                // each row.
                SimpleDateFormat sdf= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = sdf.format(accountLogApps.get(position).date);
                viewHolder.tv_time.setText(time);

                String points = String.valueOf(accountLogApps.get(position).value);
                if (points.startsWith("-")) {
                    viewHolder.tv_count_jifen.setText(""+points);
                }else {
                    viewHolder.tv_count_jifen.setText("+"+points);
                }
                // Replaces the text set just above with value divided by 100, shown as a double,
                // so -250 becomes -2.5 and 1200 becomes 12.0.
                if (!TextUtils.isEmpty(points)){
                   double cos = Double.parseDouble(points)/100.0;
                    viewHolder.tv_count_jifen.setText(""+cos);
                }else {
                    viewHolder.tv_count_jifen.setText("");
                }
            }
            return convertView;
        }


        private class ViewHolder{
            private TextView tv_count_jifen,tv_status,tv_time;
        }

    }
}
