/*
 * Shows the signed-in user's orders with status wait_buyer_confirm_goods from the shopping mall,
 * one page of 10 at a time, in a pull-to-refresh list. setData builds a JSON request from saved
 * credentials and the current pageNo, then hands it to an OrderPresenter that is given this
 * activity as its IView; results land in DrawSuccess or DrawFail. pageNo is the shared state:
 * onResume and pull-down reset it to 1, pull-up raises it, and a failure lowers it again. A page-1
 * result replaces the list and adapter, while later pages are appended. totalPage from the latest
 * response limits how far pull-up can go.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.WaitConfirmGoodsAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.AllOrdersRes;
import com.example.perfect_app.bean.OrdersReq;
import com.example.perfect_app.presenter.OrderPresenter;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.view.ErrMsgBase;
import com.example.perfect_app.view.IView;

import java.util.ArrayList;
import java.util.List;

/**
 * 
* 待收货
 */
public class DaishouHuoActivity extends BaseActivity implements View.OnClickListener, IView{
	private LinearLayout ll_null;
	private ImageView tv_right;
	private ProgressDialog mesDialog;
	private RelativeLayout rl_pop;
	private PullToRefreshListView lv_list;
	private WaitConfirmGoodsAdapter waitConfirmAdapter;
	private RequestQueue mRequestQueue;
	private StringRequest mStringRequest;
	private TextView tv_title;
	private SharedPreferences sp;
	/**
	 * Page to request next; DrawSuccess only rebuilds the adapter when this is 1 and otherwise
	 * appends.
	 */
	private int pageNo=1;
	/**
	 * Taken from each successful response and 0 before the first one, so a pull-up before any
	 * result finds 2 > 0 and is rolled back.
	 */
	private int totalPage;
	/**
	 * Backs the adapter: it is replaced by the response list on page 1 and appended to on later
	 * pages.
	 */
	private List<AllOrdersRes.RespBody.OrderList>orderList = new ArrayList<AllOrdersRes.RespBody.OrderList>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist_show);	
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		init();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting here makes every return to the screen reload from the first page and replace
		// the list instead of appending to it.
		pageNo =1;
		setData();
	}
	
	private void setData(){
		String strJson = setRequest();
		getOrders(strJson);
	}
	
	/**
	 * Missing guid or token fall back to empty strings; the page size is fixed at 10 and status
	 * and mallType filter the orders.
	 */
	private String setRequest(){
		OrdersReq req = new OrdersReq();
		req.guid = sp.getString("guid", "");
		req.token = sp.getString("token", "");
		req.pageNo = pageNo;
		req.onePageCount =10;
		req.status = "wait_buyer_confirm_goods";
		req.mallType = "shopping_mall";
		String strJson = com.alibaba.fastjson.JSONObject.toJSONString(req);
		return strJson;
	}
	
	/**
	 * Only exceptions thrown while building or starting the request are caught here. The page
	 * number is stepped back, so a failed page 3 leaves pageNo at 2 and the next pull-up asks for
	 * 3 again.
	 */
	private void getOrders(String strJson){
		try {
			OrderPresenter orderPresenter = new OrderPresenter(this);
			orderPresenter.GetOrderList_Old(strJson);
		} catch (Exception e) {
			e.printStackTrace();
			e.printStackTrace();
			if (mesDialog != null && mesDialog.isShowing()) {
				mesDialog.dismiss();
			}
			if (pageNo>1) {
				pageNo--;
			}
			showToast("数据异常,获取失败");
		}
	}
	
	private void init(){
		ll_null = (LinearLayout) findViewById(R.id.ll_null);
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (ImageView) findViewById(R.id.tv_right);
		rl_pop = (RelativeLayout) findViewById(R.id.rl_pop);
		
		iv_left.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		
		tv_right.setVisibility(View.INVISIBLE);
		tv_title.setText("待收货");
		
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		// BOTH turns on pull-down (reload page 1) and pull-up (load the next page).
		lv_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String strLastRefreshTime = DateUtils.formatDateTime(
						DaishouHuoActivity.this,System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(strLastRefreshTime);
				pageNo=1;
				setData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is raised before the check. With totalPage 3 and pageNo 3 it becomes 4
				// > 3, so the delayed task undoes it, shows the no-more-data toast and ends the
				// refresh after 1000 ms.
				pageNo++;
				if (pageNo>totalPage) {
					lv_list.postDelayed(new Runnable() {
						@Override
						public void run() {
							pageNo--;
							Toast.makeText(DaishouHuoActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
							lv_list.onRefreshComplete();
						}
					}, 1000);
				}else {
					setData();
				}
			}
		});
	}
	/**
	 * Only the back arrow acts; the title also has this listener but falls into the default case.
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
	@Override
	public void DrawProgress(long position, long allSize) {
		
	}
	@Override
	public void DrawSuccess(Object obj) {
		if (mesDialog!=null&&mesDialog.isShowing()) {
			mesDialog.dismiss();
		}
		lv_list.onRefreshComplete();
		// Results of any other type are ignored apart from closing the dialog and the refresh
		// indicator above.
		if (obj!=null&&obj.getClass().isAssignableFrom(AllOrdersRes.class)) {
			AllOrdersRes orderListRes = (AllOrdersRes) obj;
			totalPage = orderListRes.respBody.totalPage;
			if (orderListRes.respBody.orderList != null && orderListRes.respBody.orderList.size()>0) {
				ll_null.setVisibility(View.GONE);
				lv_list.setVisibility(View.VISIBLE);
				// Page 1 swaps in the response list and a new adapter; later pages append to the
				// same list object the adapter holds, then notify it.
				if (pageNo==1) {
					orderList = orderListRes.respBody.orderList;
					waitConfirmAdapter = new WaitConfirmGoodsAdapter(DaishouHuoActivity.this, orderList);
					lv_list.setAdapter(waitConfirmAdapter);
					lv_list.setAdapter(waitConfirmAdapter);
				}else {
					orderList.addAll(orderListRes.respBody.orderList);
					waitConfirmAdapter.notifyDataSetChanged();
				}
			}else {
				//如果数据为空 则显示缺省页
				ll_null.setVisibility(View.VISIBLE);
				lv_list.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void WaitMes(String mes) {
		// The dialog is kept in a field so that DrawSuccess, DrawFail and getOrders can dismiss
		// it.
		mesDialog = DialogUtil.creatProgress(this, mes, "请稍后...");
	}
	@Override
	public void DrawFail(ErrMsgBase err) {
		if (mesDialog!=null&&mesDialog.isShowing()) {
			mesDialog.dismiss();
		}
		lv_list.onRefreshComplete();
		// Same rollback as in getOrders: a failed load of page n (n > 1) leaves pageNo at n-1 for
		// the next pull-up.
		if (pageNo>1) {
			pageNo--;
		}
		showToast(err.getErrMsg());
	}
}
