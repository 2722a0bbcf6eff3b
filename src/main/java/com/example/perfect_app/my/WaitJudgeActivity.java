/*
 * Loads the user's goods awaiting or done with evaluation from the server in pages and shows them
 * in two tabs of one pull-to-refresh list. onCreate builds the views, then setData asks setRequest
 * for a JSON request (guid and token from shared preferences plus the page number) and getOrders
 * posts it with Volley. Each response is split by creditRateStatus into orderList_0 (pending) and
 * orderList_1 (evaluated), and showData binds whichever list style selects. pageNum is shared
 * state: pull-down resets it to 1, pull-up advances it, and failed loads step it back.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.example.perfect_app.adapter.DaipingjiaAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.EvalauteReq;
import com.example.perfect_app.bean.EvalauteRes;
import com.example.perfect_app.fragment.FragmentGoods;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待评价
 *
 */
public class WaitJudgeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_bottom;
	private TextView tv_title, tv_wait_judge, tv_already_judge;
	private ImageView tv_right, iv_wait_judge, iv_already_judge;

	private RelativeLayout rl_wait_judge, rl_already_judge;

	/**
	 * "config" preferences; guid and token are read again for every request and default to an
	 * empty string when absent.
	 */
	private SharedPreferences sp;

	private LinearLayout ll_null;// 显示没有数据的时候的界面
	private PullToRefreshListView lv_list;// 订单列表
	private RequestQueue mRequestQueue;
	private StringRequest mStringRequest;
	private RelativeLayout rl_pop;

	private DaipingjiaAdapter daipingjiaAdapter;// 订单适配器
	private List<EvalauteRes.RespBody.OrderEvaluateGoodsList> shownList;// 适配器当前绑定的列表
	/**
	 * One-based page number sent as pageNo; it should always equal the last page that loaded
	 * successfully once a request finishes.
	 */
	private int pageNum = 1;
	/**
	 * Page count from the last successful response; pull-up never requests a page beyond it.
	 */
	private int totalPage;

	/**
	 * 0 binds orderList_0 and 1 binds orderList_1; the default 0 makes the pending tab show first.
	 */
	private int style;// 标识是否是待评价还是已评价

	private List<EvalauteRes.RespBody.OrderEvaluateGoodsList> orderEvaluateGoodsLists = new ArrayList<EvalauteRes.RespBody.OrderEvaluateGoodsList>();//要显示的订单列表
	private List<EvalauteRes.RespBody.OrderEvaluateGoodsList> orderList_0 = new ArrayList<EvalauteRes.RespBody.OrderEvaluateGoodsList>();//待评价的的列表
	private List<EvalauteRes.RespBody.OrderEvaluateGoodsList> orderList_1 = new ArrayList<EvalauteRes.RespBody.OrderEvaluateGoodsList>();//已评价的列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dingdanguanli);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		init();//初始化布局
		// Clearing the flag here keeps the onResume that runs right after onCreate from sending a
		// second request on top of setData below.
		Constant.isModify = false;
		setData();

	}

	/**
	 * 设置获取数据
	 */
	private void setData() {
		String json = setRequest();//设置获取订单的请求参数
		getOrders(json);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the flag is set, the list is reloaded from page 1 and the evaluated tab is selected
		// before the request goes out.
		if (Constant.isModify) {
			pageNum = 1;
			showAlreadyJudge();
			setData();
			Constant.isModify = false;
		}
	}

	/**
	 * 设置获取订单的请求参数
	 * 
	 * @return
	 */
	private String setRequest() {
		EvalauteReq evalauteReq = new EvalauteReq();
		evalauteReq.guid = sp.getString("guid", "");
		evalauteReq.token = sp.getString("token", "");
		evalauteReq.pageNo = "" + pageNum;
		// Pages hold 50 items, so totalPage 3 covers up to 150 goods.
		evalauteReq.onePageCount = "50";
		String json = JSONObject.toJSONString(evalauteReq);
		return json;
	}

	/**
	 * 获取订单的的接口
	 * 
	 * @param json
	 */
	private void getOrders(final String json) {
		LogUtil.e("TAG", "请求获取待评价的json===>>>>" + json);
		// The queue is created once and reused by every later load.
		if (mRequestQueue == null) {
			if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		}
		final ProgressDialog dialog = DialogUtil.creatProgress(this, "获取中...", "请稍后...");
		dialog.show();
		mStringRequest = new StringRequest(Request.Method.POST,
				"http://shop.example:8071/order/evaluateList.json",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtil.e("TAG", "待评价订单返回的json===>>>>" + response);
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();// 隐藏对话框
						}
						lv_list.onRefreshComplete();// 停止刷新
						try {
							EvalauteRes evalauteRes = JSONObject.parseObject(response,
									EvalauteRes.class);
							// The response code is compared case-insensitively; any other code
							// shows respShow and rolls the page back.
							if ("OK".equalsIgnoreCase(evalauteRes.respHead.respCode)) {
								totalPage = evalauteRes.respBody.totalPage;
								if (evalauteRes.respBody.OrderEvaluateGoodsList != null
										&& evalauteRes.respBody.OrderEvaluateGoodsList
												.size() != 0) {// 集合有数据
									lv_list.setMode(PullToRefreshBase.Mode.BOTH);// 设置上拉刷新和下拉加载
									ll_null.setVisibility(View.GONE);// 隐藏没有数据的图片
									lv_list.setVisibility(View.VISIBLE);
									// Page 1 replaces both lists with new objects, so showData
									// sees a different list identity and binds a fresh adapter
									// instead of appending.
									if (pageNum == 1) {// 第一次加载数据
										List<EvalauteRes.RespBody.OrderEvaluateGoodsList> lt = evalauteRes.respBody.OrderEvaluateGoodsList;
										//清空两个列表
										orderList_0=new ArrayList<EvalauteRes.RespBody.OrderEvaluateGoodsList>();
										orderList_1=new ArrayList<EvalauteRes.RespBody.OrderEvaluateGoodsList>();
										for (int i = 0; i < lt.size(); i++) {
											// A status of "0" (any case) counts as pending and any
											// other value as evaluated; a null status throws and
											// ends in the catch below.
											if(lt.get(i).creditRateStatus.equalsIgnoreCase("0")){//待评价
												orderList_0.add(lt.get(i));
											}else{//已评价
												orderList_1.add(lt.get(i));
											}
										}
										showData();//显示数据
									} else {// 增加数据
										for (int i = 0; i < evalauteRes.respBody.OrderEvaluateGoodsList
												.size(); i++) {
											if(evalauteRes.respBody.OrderEvaluateGoodsList.get(i).creditRateStatus.equalsIgnoreCase("0")){//待评价
												orderList_0.add(evalauteRes.respBody.OrderEvaluateGoodsList.get(i));
											}else{//已评价
												orderList_1.add(evalauteRes.respBody.OrderEvaluateGoodsList.get(i));
											}
										}
										showData();//显示数据
									}
								} else {// 集合没有数据的时候显示界面
									// An empty or null page shows the empty layout and hides the
									// list.
									ll_null.setVisibility(View.VISIBLE);// 显示没有数据的图片
									lv_list.setVisibility(View.GONE);// 不显示列表
								}
							} else {
								// Duration 0 is Toast.LENGTH_SHORT.
								Toast.makeText(WaitJudgeActivity.this, evalauteRes.respHead.respShow, 0)
										.show();
								// Stepping back means the next pull-up asks for the same page
								// again; on page 1 the value stays 1.
								if (pageNum > 1) {
									pageNum--;
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(WaitJudgeActivity.this, "数据异常", 0)
									.show();
							if (pageNum > 1) {
								pageNum--;
							}
						}
						
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();// 隐藏对话框
						}
						lv_list.onRefreshComplete();// 停止刷新
						// Same rollback as a failed response: if page 3 failed, pageNum returns to
						// 2.
						if (pageNum > 1) {
							pageNum--;
						}
						Toast.makeText(WaitJudgeActivity.this, "请查看网络连接", 0)
								.show();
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
				// 设置请求头
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Charset", "UTF-8");
				headers.put("Content-Type", "application/json");
				return headers;
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				// 对请求参数的处理
				return json == null ? super.getBody() : json.getBytes();
			}

		};
		// 10 second timeout with one retry; Volley grows the timeout by timeout times the
		// multiplier 1.0, so the retry waits 20 seconds.
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
		mRequestQueue.add(mStringRequest);
	}

	/**
	 * 显示数据
	 */
	private void showData() {
		// Switching tabs never fetches; it only re-picks one of the two lists already loaded.
		if (style==0) {//待评价
			orderEvaluateGoodsLists=orderList_0;
		} else {//已评价
			orderEvaluateGoodsLists=orderList_1;
		}
		if (orderEvaluateGoodsLists != null && orderEvaluateGoodsLists.size() != 0) {// 集合不为空时，首先隐藏没有数据的布局
			ll_null.setVisibility(View.GONE);
			lv_list.setVisibility(View.VISIBLE);
			// shownList remembers which list object the adapter holds, so a tab switch or a page-1
			// reload rebinds, while an appended page reuses the adapter.
			if (pageNum == 1 || shownList != orderEvaluateGoodsLists) {// 第一次加载数据或切换列表
				daipingjiaAdapter = new DaipingjiaAdapter(WaitJudgeActivity.this,
						orderEvaluateGoodsLists);// 实例化适配器
				lv_list.setAdapter(daipingjiaAdapter);
				shownList = orderEvaluateGoodsLists;
			} else {
				daipingjiaAdapter.notifyDataSetChanged();
			}
		} else {// 集合为空
			// Reached when the selected tab has no goods even if the other tab has some.
			ll_null.setVisibility(View.VISIBLE);
			lv_list.setVisibility(View.GONE);// 不显示列表
		}
	}

	private void init() {
		findViewById(R.id.ll_judge).setVisibility(View.VISIBLE);
		rl_wait_judge = (RelativeLayout) findViewById(R.id.rl_wait_judge);
		rl_already_judge = (RelativeLayout) findViewById(R.id.rl_already_judge);
		tv_wait_judge = (TextView) findViewById(R.id.tv_wait_judge);
		tv_already_judge = (TextView) findViewById(R.id.tv_already_judge);
		iv_wait_judge = (ImageView) findViewById(R.id.iv_wait_judge);
		iv_already_judge = (ImageView) findViewById(R.id.iv_already_judge);
		rl_wait_judge.setOnClickListener(this);
		rl_already_judge.setOnClickListener(this);

		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (ImageView) findViewById(R.id.tv_right);
		rl_pop = (RelativeLayout) findViewById(R.id.rl_pop);

		iv_left.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		tv_right.setVisibility(View.INVISIBLE);
		tv_title.setText("评价晒单");
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
		ll_bottom.setVisibility(View.GONE);// 隐藏底部布局
		ll_null = (LinearLayout) findViewById(R.id.ll_null);
		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		// OnRefreshListener2 gives separate callbacks for pulling down (reload) and pulling up
		// (next page).
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(WaitJudgeActivity.this,
						System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Pull-down always restarts from page 1, which rebuilds both lists.
				pageNum = 1;
				setData();// 刷新订单数据
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNum++;
				// With totalPage 2 and pageNum 2, the increment gives 3, which is past the end, so
				// no request is sent.
				if (pageNum > totalPage) {// 到达最后一页
					// After one second the increment is undone, a no-more-data toast shows and the
					// refresh indicator stops.
					lv_list.postDelayed(new Runnable() {
						@Override
						public void run() {
							pageNum--;
							Toast.makeText(WaitJudgeActivity.this, "没有更多数据了", 0).show();
							lv_list.onRefreshComplete();// 停止刷新
						}
					}, 1000);
				} else {
					setData();// 刷新订单数据
				}
			}
		});
		/**
		 * Listview的点击事件
		 */
		lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The clicked position is shifted down by one before indexing the list showData
				// last chose, and that item's productId is passed as goodSn.
				Intent intent = new Intent(WaitJudgeActivity.this, FragmentGoods.class);
				intent.putExtra(
						"goodSn",
						orderEvaluateGoodsLists.get(position - 1).productId);
				startActivity(intent);
			}
		});
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		// Clicks on the back icon and the two tabs land here; each tab updates its text color and
		// marker before rebinding.
		case R.id.iv_left:
			finish();
			break;
		case R.id.rl_wait_judge:
			tv_wait_judge.setTextColor(getResources().getColor(R.color.title_color));
			tv_already_judge.setTextColor(getResources().getColor(
					R.color.daohang_normal));
			iv_wait_judge.setVisibility(View.VISIBLE);
			iv_already_judge.setVisibility(View.INVISIBLE);
			style=0;
			showData();
			break;
		case R.id.rl_already_judge:
			showAlreadyJudge();
			break;
		}
	}

	/**
	 * Shared by the evaluated tab click and onResume so both leave the tab styling and style in
	 * the same state.
	 */
	private void showAlreadyJudge() {
		tv_wait_judge
				.setTextColor(getResources().getColor(R.color.daohang_normal));
		tv_already_judge
				.setTextColor(getResources().getColor(R.color.title_color));
		iv_wait_judge.setVisibility(View.INVISIBLE);
		iv_already_judge.setVisibility(View.VISIBLE);
		style=1;
		showData();
	}

}
