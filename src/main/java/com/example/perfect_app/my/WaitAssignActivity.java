/*
 * Lists orders in wait_distribute status, 10 per page, with pull-down to reload and pull-up to
 * load the next page. setData builds a JSON request from the stored guid and token and the current
 * pageNo, then hands it to a new OrderPresenter. The presenter reports back through the IView
 * callbacks: WaitMes, DrawSuccess and DrawFail. pageNo is the shared page cursor. It is reset to 1
 * on resume and on pull-down, raised before a pull-up load and lowered again when that load fails
 * or runs past totalPage. Page 1 replaces the list and adapter; later pages append to the same
 * list.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.WaitAssignAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.OrderListRes;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;

import java.util.ArrayList;
import java.util.List;

public class WaitAssignActivity extends BaseActivity implements View.OnClickListener, IView {
    private ImageView tv_right;
    private TextView tv_title;
    private WaitAssignAdapter waitAssignAdapter;
    private int pageNo = 1;
    /**
     * Copied from the last successful response. Before any reply it is 0, so a pull-up then
     * (pageNo 2 > 0) only shows the no-more-data toast.
     */
    private int totalPage;
    private PullToRefreshListView lv_list;
    private LinearLayout ll_null;
    private RelativeLayout rl_pop;
    private SharedPreferences sp;
    /**
     * After page 1 this is the very list the adapter holds, which is why later pages can append to
     * it and simply notify the adapter.
     */
    private List<OrderListRes.RespBody.OrderList> orderList=new ArrayList<>();
    private LinearLayout ll_bottom;
    /**
     * Set by WaitMes and dismissed by DrawSuccess, DrawFail or the catch in getOrders.
     */
    private ProgressDialog mesDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdanguanli);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        init();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume follows onCreate, so the first load also happens here. Returning to this screen
        // always reloads from page 1.
        pageNo=1;
        setData();
    }

    private void setData(){
        String reqjson=setRequest();
        getOrders(reqjson);
    }

    /**
     * 设置获取订单请求
     */
    private String setRequest(){
        JSONObject jsonobject=new JSONObject();
        // Missing preference values are sent as empty strings.
        jsonobject.put("guid",sp.getString("guid",""));
        jsonobject.put("token",sp.getString("token",""));
        jsonobject.put("type","shopping_mall");
        // pageNo is read when the request is built, so callers must adjust it before calling
        // setData.
        jsonobject.put("currentPage",pageNo);
        jsonobject.put("pageSize",10);
        jsonobject.put("status","wait_distribute");
        return  jsonobject.toString();
    }

    /**
     * 获取店铺订单
     */
    private void getOrders(String reqjson){


        LogUtil.e("TAG","请求获取待收货订单的json===>>>>"+reqjson);
        try{
            /**P层 获取数据*/
            OrderPresenter orderPresenter=new OrderPresenter(WaitAssignActivity.this);
            orderPresenter.GetOrderList(reqjson);
        } catch (Exception e){
            e.printStackTrace();
            e.printStackTrace();
            if (mesDialog != null && mesDialog.isShowing()) {
                mesDialog.dismiss();
            }
            // Undoes a pull-up's increment so the same page is requested next time; pageNo never
            // drops below 1.
            if (pageNo > 1){
                pageNo--;
            }
            showToast("数据异常,获取失败");
        }
    }


    private void init() {
        ll_null = (LinearLayout) findViewById(R.id.ll_null);
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (ImageView) findViewById(R.id.tv_right);
        rl_pop = (RelativeLayout) findViewById(R.id.rl_pop);

        iv_left.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        tv_right.setVisibility(View.INVISIBLE);

        tv_title.setText("待分派集采单");

        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_bottom.setVisibility(View.GONE);


        lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
        //两端都可以刷新
        lv_list.setMode(PullToRefreshBase.Mode.BOTH);
        //刷新监听
        lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtils.formatDateTime(WaitAssignActivity.this,
                        System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                                | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // Shows the current date and time as the last-updated label on the pull-down
                // header.
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                pageNo = 1;
                setData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with totalPage 3 and pageNo 3, pageNo becomes 4 > 3. One second later
                // it returns to 3, a toast says there is no more data and the refresh spinner
                // stops, and no request is sent.
                pageNo++;
                if (pageNo > totalPage) {
                    lv_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageNo--;
                            Toast.makeText(WaitAssignActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            lv_list.onRefreshComplete();
                        }
                    }, 1000L);
                } else {
                    setData();
                }
            }
        });

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    public void DrawSuccess(Object data) {
        //关闭对话框
        if (mesDialog != null && mesDialog.isShowing()) {
            mesDialog.dismiss();
        }
        // Stops the pull indicator on every reply, including one that is ignored by the type check
        // below.
        lv_list.onRefreshComplete();
        if (data!=null&& data.getClass().isAssignableFrom(OrderListRes.class)){
            OrderListRes orderListRes= (OrderListRes) data;
            // Updated on every successful page, so the pull-up limit follows the server's latest
            // count.
            totalPage=orderListRes.respBody.totalPage;
            if (orderListRes.respBody.orderList!=null&&orderListRes.respBody.orderList.size()>0){
                ll_null.setVisibility(View.GONE);
                lv_list.setVisibility(View.VISIBLE);
                // Page 1 swaps in the response list and a new adapter; later pages append in place
                // and notify the existing adapter.
                if (pageNo==1){
                    orderList=orderListRes.respBody.orderList;
                    waitAssignAdapter=new WaitAssignAdapter(WaitAssignActivity.this, orderList);
                    lv_list.setAdapter(waitAssignAdapter);
                    lv_list.setAdapter(waitAssignAdapter);
                }
                else {
                    orderList.addAll(orderListRes.respBody.orderList);
                    waitAssignAdapter.notifyDataSetChanged();
                }
            }
            else {
                // An empty or null order list hides the list and shows the ll_null placeholder
                // instead.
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
        // Builds the wait dialog with the presenter's message and keeps it in mesDialog so the
        // result callbacks can close it.
        mesDialog = DialogUtil.creatProgress(this, mes, "请稍后...");

    }

    @Override
    public void DrawFail(ErrMsgBase err) {
        if (mesDialog != null && mesDialog.isShowing()) {
            mesDialog.dismiss();
        }
        lv_list.onRefreshComplete();
        // Rolls back the pull-up increment so that retrying loads the same page; the server's
        // error text is then shown.
        if (pageNo > 1){
            pageNo--;
        }
        showToast(err.getErrMsg());

    }
}
