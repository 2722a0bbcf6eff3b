/*
 * Shows the shopping-mall orders whose status is "wait_buyer_confirm_goods" as a paged
 * pull-to-refresh list, loaded by POSTing a JSON request through Volley. onCreateView builds the
 * views and loads page 1. Pulling down resets to page 1, and pulling up moves to the next page
 * unless that would pass totalPage. The refresh listener and the Volley callbacks share pageNo,
 * totalPage, orderList and the adapter. Page 1 replaces the list and adapter, later pages append
 * to them, and a failed request steps pageNo back.
 */
package com.example.perfect_app.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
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
import com.example.perfect_app.adapter.WaitConfirmAdapter;
import com.example.perfect_app.base.BaseFragment;
import com.example.perfect_app.bean.AllOrdersRes;
import com.example.perfect_app.bean.OrdersReq;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReceiptOfGoodsFragment extends BaseFragment implements View.OnClickListener{
	
	private PullToRefreshListView lv_list;
	private ImageView iv_home;
	private TextView tv_price_always;
	private TextView tv_shuliang;
	private TextView tv_taday;
	private RelativeLayout rl_pop;
	private LinearLayout ll_null;
	private LinearLayout ll_bottom;

	
	/**
	 * Set from each successful response and 0 before the first one, so a pull-up before any data
	 * arrives takes pageNo from 1 to 2, finds 2 > 0 and rolls back without a request.
	 */
	private int totalPage;
	/**
	 * 1-based page number that the next request will ask for; it is incremented before a pull-up
	 * request and decremented when that request fails.
	 */
	private int pageNo=1;
	
	/**
	 * The same list object the adapter shows, so appending to it and notifying the adapter is
	 * enough to display later pages.
	 */
	private List<AllOrdersRes.RespBody.OrderList> orderList;
	private WaitConfirmAdapter waitConfirmAdapter;
	private RequestQueue mRequestQueue;
	private StringRequest mStringRequest;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.activity_dingdanguanli, null);
		// guid and token for every request are read from these "config" preferences in setRequest.
		sp=getActivity().getSharedPreferences("config", getActivity().MODE_PRIVATE);
		init(view);
		setData();
		return view;
	}

	private void init(View view) {
		lv_list=(PullToRefreshListView)view.findViewById(R.id.lv_list);
		iv_home=(ImageView)view.findViewById(R.id.iv_home);
		tv_price_always=(TextView)view.findViewById(R.id.tv_price_always);
		tv_shuliang=(TextView)view.findViewById(R.id.tv_shuliang);
		tv_taday=(TextView)view.findViewById(R.id.tv_taday);
		
		ll_bottom=(LinearLayout)view.findViewById(R.id.ll_bottom);
		ll_null=(LinearLayout)view.findViewById(R.id.ll_null);
		rl_pop=(RelativeLayout)view.findViewById(R.id.rl_pop);

		iv_home.setOnClickListener(this);
		tv_taday.setOnClickListener(this);
		
		// These two views are hidden here and never shown again by this class.
		rl_pop.setVisibility(View.GONE);
		ll_bottom.setVisibility(View.GONE);

		//下拉刷新第一页，上拉加载下一页
		lv_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label=DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Starting again at page 1 makes the response replace the list and adapter instead
				// of appending.
				pageNo=1;
				setData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// For example, with totalPage 3 and pageNo 3, pageNo becomes 4 > 3, so no request
				// is sent. After 1000 ms pageNo returns to 3, a "no more data" toast appears and
				// the refresh indicator stops.
				pageNo++;
				if (pageNo>totalPage) {
					lv_list.postDelayed(new Runnable() {
						@Override
						public void run() {
							pageNo--;
							Toast.makeText(getActivity(), "没有更多数据了", 0).show();
							lv_list.onRefreshComplete();
						}
					}, 1000);
				}else {
					setData();
				}
			}
		});
	}

	private void setData() {
		String json=setRequest();
		getOrders(json);
		
	}

	private String setRequest() {
		OrdersReq ordersReq=new OrdersReq();
		// A missing key is sent as an empty string.
		ordersReq.guid=sp.getString("guid", "");
		ordersReq.token=sp.getString("token", "");
		ordersReq.pageNo=pageNo;
		// Ten orders per page, which together with pageNo selects the slice the server returns.
		ordersReq.onePageCount=10;
		ordersReq.status="wait_buyer_confirm_goods";
		ordersReq.mallType="shopping_mall";
		String json=JSONObject.toJSONString(ordersReq);
		return json;
	}

	private void getOrders(final String json) {
		// The queue is created once, from the application context, and reused for every later
		// request.
		if (mRequestQueue == null) {
			if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
		}
		// A new dialog for each request, dismissed by whichever callback runs.
		final ProgressDialog dialog=DialogUtil.creatProgress(getActivity(), "获取中...", "请稍后...");
		dialog.show();
		mStringRequest = new StringRequest(Request.Method.POST,
				"http://shop.example:8071/order/orderList.json",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						LogUtil.e("TAG", "待收货订单返回的json===>>>>"+response);
						// Stop before touching views when the fragment is no longer attached to an
						// activity.
						if (getActivity() == null) {
							return;
						}
						lv_list.onRefreshComplete();
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							AllOrdersRes allOrdersRes=JSONObject.parseObject(response, AllOrdersRes.class);
							// A respCode other than "OK" (case ignored) shows the server's message
							// and undoes the page step, so the next pull-up asks for the same page
							// again; pageNo never drops below 1.
							if (!"OK".equalsIgnoreCase(allOrdersRes.respHead.respCode)) {
								Toast.makeText(getActivity(),allOrdersRes.respHead.respShow , 0).show();
								if (pageNo>1) {
									pageNo=pageNo-1;
								}
							}else {
								totalPage=allOrdersRes.respBody.totalPage;
								// An empty or null page, even one after page 1, hides the list and
								// shows the empty layout.
								if(allOrdersRes.respBody.orderList!=null&&allOrdersRes.respBody.orderList.size()>0){
									ll_null.setVisibility(View.GONE);
									lv_list.setVisibility(View.VISIBLE);
									if (pageNo==1) {
										orderList=allOrdersRes.respBody.orderList;
										waitConfirmAdapter=new WaitConfirmAdapter(getActivity(), orderList);
										lv_list.setAdapter(waitConfirmAdapter);
									}else {
										orderList.addAll(allOrdersRes.respBody.orderList);
										waitConfirmAdapter.notifyDataSetChanged();
									}
								}else {
									ll_null.setVisibility(View.VISIBLE);
									lv_list.setVisibility(View.GONE);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getActivity(), "数据异常", 0).show();
						}

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// The page is stepped back before the attach check, so it is undone even
						// when the fragment has gone.
						if (pageNo>1) {
							pageNo=pageNo-1;
						}
						if (getActivity() == null) {
							return;
						}
						lv_list.onRefreshComplete();
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(getActivity(), "请查看网络连接", 0).show();

					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<String, String>();
				param.put("data", json);
				return param;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> header = new HashMap<String, String>();
				header.put("Charset", "UTF-8");
				header.put("Content-Type", "application/json");
				return header;
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				// Sends the request JSON itself as the body, using the platform default charset.
				return json == null ? super.getBody() : json.getBytes();
			}
		};
		// 10-second timeout with one retry and the default backoff multiplier.
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000, 1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequestQueue.add(mStringRequest);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Only a view with id iv_left finishes the host activity; clicks from any other id do
		// nothing.
		case R.id.iv_left:
			getActivity().finish();
			break;

		default:
			break;
		}
		
	}

}
