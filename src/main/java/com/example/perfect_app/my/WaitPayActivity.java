/*
 * Shows the user's unpaid shopping-mall orders in a pull-to-refresh list, loaded ten per page from
 * the server, and ticks a per-order payment countdown once a second. onResume and pull-down reset
 * pageNo to 1 and call setData, which serialises a request from the saved guid and token and posts
 * it through getOrders. Pull-up advances pageNo, which is rolled back when it passes totalPage or
 * when a load fails. Page 1 replaces orderList and builds a new adapter around it, later pages
 * append to the same list, and the countdown handler writes remainTime into those same order
 * objects. Submit, SetPayRequest and payV2 form a payment path: a pay request returns an Alipay
 * order string that payV2 hands to the Alipay SDK on a worker thread, with the outcome reported
 * back through mHandler.
 */
package com.example.perfect_app.my;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.WaitPayAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.base.MyApplication;
import com.example.perfect_app.bean.FinalOrderRes;
import com.example.perfect_app.bean.PayReq;
import com.example.perfect_app.bean.PayResult;
import com.example.perfect_app.bean.WaitPayReq;
import com.example.perfect_app.bean.WaitPayRes;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitPayActivity extends BaseActivity implements
		View.OnClickListener  {

	private ImageView tv_right;
	private TextView tv_title;
	private RelativeLayout rl_pop;
	private PopupWindow popupWindow;

	private SharedPreferences sp; // 用于读取用户保存的信息
	/**
	 * Parses each order's finalCloseDate in the countdown loop, so it must be set before the first
	 * countdown message runs.
	 */
	private SimpleDateFormat df;
    private LinearLayout ll_null;

	private PullToRefreshListView lv_list;

	/**
	 * Page count from the last OK response. It stays 0 until one arrives, so an early pull-up that
	 * moves pageNo from 1 to 2 with totalPage 0 is rolled back as past the end.
	 */
	private int totalPage;
	/**
	 * 1-based page to request; setRequest reads it, and failed or out-of-range loads step it back.
	 */
	private int pageNo = 1;

	private WaitPayAdapter waitPayAdapter;
	
	/**
	 * Starts empty. A page-1 response replaces it with the response's own list, the same list
	 * object handed to the adapter constructor.
	 */
	private List<WaitPayRes.RespBody.PackageOrderApp> orderList = new ArrayList<WaitPayRes.RespBody.PackageOrderApp>();
	private int cos = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderlist_show);
        sp = getSharedPreferences("config", MODE_PRIVATE);
        // Registers this screen with the application object; onDestroy removes it again.
        MyApplication.getInstance().addPayActivity(this);
		init();
		
		df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Starts the once-a-second countdown loop. The first data load happens in onResume, not
		// here.
		handler.sendEmptyMessage(1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Every return to the screen reloads from the first page, dropping any pages already
		// appended.
		pageNo = 1;
		setData();
	}

	/**
	 * 设置请求数据
	 */
	private void setData() {
		String json = setRequest();
		getOrders(json);
	}

	/**
	 * 获取待付款订单的请求
	 * 
	 * @return
	 */
	private String setRequest() {
		WaitPayReq req = new WaitPayReq();
		req.guid = sp.getString("guid", "");
		req.token = sp.getString("token", "");
		req.type = "shopping_mall";
		req.currentPage = pageNo;
		req.pageSize = 10;
		String json = JSONObject.toJSONString(req);
		return json;
	}

	/**
	 * Holds the most recent request. getOrders and Submit both overwrite it, and whichever runs
	 * first creates the shared queue.
	 */
	private StringRequest mStringRequest;
	private RequestQueue mRequestQueue;

	/**
	 * 获取待付款订单的返回
	 * 
	 * @param json
	 */
	private void getOrders(final String json) {
		LogUtil.e("TAG", "请求获取待付款订单");
		if (mRequestQueue == null) {
			if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		}
		// The dialog is final so both callbacks can dismiss it; each checks isShowing first.
		final ProgressDialog dialog = DialogUtil.creatProgress(this, "获取中...", "请稍后...");
		dialog.show();
		mStringRequest = new StringRequest(
				Request.Method.POST,
				"http://shop.example:8071/order/waitBuyerPay.json",
				// 添加返回成功的回调
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// 返回的数据
						LogUtil.e("TAG", "待付款订单返回的json===>>>>" + response);
						// Ends the pull animation before parsing, so it stops even when the body
						// cannot be parsed.
						lv_list.onRefreshComplete();
						if(dialog!=null&&dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							WaitPayRes waitPayRes = JSONObject.parseObject(
									response, WaitPayRes.class);
							// Only an OK code, in any letter case, updates the list. Any other
							// code shows the server's respShow text and leaves pageNo as it is.
							if ("OK".equalsIgnoreCase(waitPayRes.respHead.respCode)) {
								totalPage = waitPayRes.respBody.totalPage;
								if (waitPayRes.respBody.packageOrderAppList!=null&&waitPayRes.respBody.packageOrderAppList.size()>0) {
									ll_null.setVisibility(View.GONE);
								// Page 1 swaps in a fresh list and adapter; later pages append to
								// orderList and notify the existing adapter.
								if (pageNo == 1) {
                                 orderList = waitPayRes.respBody.packageOrderAppList;
									waitPayAdapter = new WaitPayAdapter(
											WaitPayActivity.this,
											orderList, true);
									lv_list.setAdapter(waitPayAdapter);

								} else {
									 orderList.addAll(waitPayRes.respBody.packageOrderAppList);
									 waitPayAdapter.notifyDataSetChanged();
								}
								}
								else {
									ll_null.setVisibility(View.VISIBLE);
									// An empty first page clears what is shown; an empty later
									// page leaves earlier rows in place.
									if (pageNo == 1) {
										orderList.clear();
										if (waitPayAdapter != null) {
											waitPayAdapter.notifyDataSetChanged();
										}
									}
								}

							}

							else {
								Toast.makeText(WaitPayActivity.this,
										waitPayRes.respHead.respShow,
										Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(WaitPayActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
							// A parse failure, such as a response without respHead, rolls back a
							// pulled-up page so the next pull asks for it again.
							if (pageNo > 1) {
								pageNo--;
							}
						}

					}
				},
				// 添加返回失败的回调
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						lv_list.onRefreshComplete();
						if(dialog!=null&&dialog.isShowing()) {
							dialog.dismiss();
						}
						// A network failure or timeout also rolls back a pulled-up page; page 1
						// stays at 1.
						if (pageNo > 1) {
							 pageNo--;}
						Toast.makeText(WaitPayActivity.this, "请查看网络连接",
								Toast.LENGTH_SHORT).show();
					}
				}) {
			// 在这里设置需要post的参数
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Only consulted if getBody falls back to Volley's default form-encoded body,
				// which happens when json is null.
				Map<String, String> param = new HashMap<String, String>();
				param.put("data", json);
				return param;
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
		        if (null == json) {
		            return super.getBody();
		        }
		        // The JSON text itself is the POST body, matching the application/json header. It
		        // is encoded with the platform default charset.
		        return json.getBytes();
		    }

		};
		// Each attempt gets a 10-second timeout, with Volley's default retry count and backoff
		// multiplier.
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequestQueue.add(mStringRequest);

	}

	private void init() {
        ll_null=(LinearLayout)findViewById(R.id.ll_null);
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (ImageView) findViewById(R.id.tv_right);
		rl_pop = (RelativeLayout) findViewById(R.id.rl_pop);
		iv_left.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		tv_right.setVisibility(View.INVISIBLE);
		tv_title.setText("待付款");

		lv_list = (PullToRefreshListView) findViewById(R.id.lv_list);
		// BOTH enables pull-down to reload and pull-up to load the next page.
		lv_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(WaitPayActivity.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageNo = 1;
				setData();
			}

			@Override
			public void onPullUpToRefresh(
					final PullToRefreshBase<ListView> refreshView) {
				
                // Worked case: with totalPage 3 and pageNo 3, pull-up gives 4, which is past the
                // end. One second later the runnable returns pageNo to 3, shows a toast and
                // completes the refresh.
                pageNo = pageNo + 1;
                if (pageNo > totalPage) {
                    lv_list.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pageNo--;
                            Toast.makeText(WaitPayActivity.this, "没有更多数据了", Toast.LENGTH_SHORT).show();
                            lv_list.onRefreshComplete();
                        }
                    }, 1000);
                } else {
                    setData();
                }

			}
		});
	}

	@Override
	public void widgetClick(View v) {
		// Only the back icon acts; title clicks registered in init fall through to default.
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}
	}

    /**
     * Deletes the order at a data index without notifying the adapter, so the caller must refresh
     * the view. An index outside the list throws.
     */
    public  void  Remove(int position){
          if (orderList!=null&&orderList.size()>0) {
              orderList.remove(position);
          }
    }

	/**
	 * 提交合并支付订单的请求
	 * 
	 * @param json
	 */
	private void Submit(final String json) {
		// Posts json the same way getOrders does, but to the pay endpoint. Only an OK code passes
		// respBody.alipayStr to payV2; any other code just closes the dialog.
		LogUtil.e("TAG", "提交合并支付订单请求");
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		final ProgressDialog dialog = DialogUtil.creatProgress(this, "提交中...", "请稍后...");
		dialog.show();
		mStringRequest = new StringRequest(
				Request.Method.POST,
				"http://shop.example:8071/pay/alipay.json",
				// 添加返回成功的回调
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// 返回的数据
						LogUtil.e("TAG", "支付订单返回的json===>>>>" + response);
                        if(dialog!=null&&dialog.isShowing()) {
                            dialog.dismiss();
                        }
						try {
					FinalOrderRes finalOrderRes = JSONObject.parseObject(response, FinalOrderRes.class);
                    	if ("OK".equalsIgnoreCase(finalOrderRes.respHead.respCode)) {
                    		payV2(finalOrderRes.respBody.alipayStr);
                    	}
						} catch (Exception e) {
                            e.printStackTrace();
							Toast.makeText(WaitPayActivity.this,"数据异常",Toast.LENGTH_SHORT).show();
						}

					}
				},
				// 添加返回失败的回调
				new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
                        if(dialog!=null&&dialog.isShowing()) {
                            dialog.dismiss();
                        }
						Toast.makeText(WaitPayActivity.this, "请查看网络连接",
								Toast.LENGTH_SHORT).show();
					}
				}) {
			// 在这里设置需要post的参数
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
				headers.put("Content-Type", "application/json");
				return headers;
			}
			
		    @Override
		    public byte[] getBody() throws AuthFailureError {
		        if (null == json) {
		            return super.getBody();
		        }
		        return json.getBytes();
		    }

		};
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequestQueue.add(mStringRequest);

	}


	/**
	 * 获取支付订单的请求
	 * 
	 * @return
	 */
	private String SetPayRequest(List<String> tids) {
		PayReq payReq = new PayReq();
		payReq.setGuid(sp.getString("guid", ""));
		payReq.setToken(sp.getString("token", ""));
		// The order id list goes in through setString. This request is serialised with Gson, while
		// the list request uses fastjson.
		payReq.setString(tids);
		Gson gson = new Gson();
		String json = gson.toJson(payReq);
		return json;

	}

	
	private static final int SDK_PAY_FLAG = 1;  
	/**
	 * Created on the main thread during construction, so handleMessage runs there and may show
	 * toasts for results posted from the payment thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			
			 
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				@SuppressWarnings("unchecked")
				PayResult payResult = new PayResult((Map<String, String>) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(WaitPayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(WaitPayActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * 支付宝支付业务
	 * 
	 * @param orderInfo
	 */

	public void payV2(final String orderInfo) {

		// PayTask.payV2 blocks until the Alipay flow ends, so it runs on its own thread. The
		// result map is then sent to mHandler under SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				PayTask alipay = new PayTask(WaitPayActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

    /**
     * Countdown loop: each message 1 recomputes the remaining time for every loaded order, then
     * reschedules itself one second later until onDestroy removes it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int length = orderList.size();
                    for (int i = 0; i < length; i++) {
                        try {
                            WaitPayRes.RespBody.PackageOrderApp goods = orderList.get(i);
                            // The close time is read from the first trade detail. An empty detail
                            // list or a bad date throws and is caught per order, so only that
                            // order is skipped.
                            String finalCloseDate = goods.tradeDetailList.get(0).finalCloseDate;
                            Date date = df.parse(finalCloseDate);
                            long endTime = date.getTime();
                            long currentTime = new Date().getTime();
                            long diff = endTime - currentTime;
                            // Worked case: a close time 5,500 ms away gives remainTime "4500", in
                            // milliseconds. A close time 1,000 ms away or less leaves it empty.
                            if (diff > 1000) {
                                long showtime = diff - 1000;
                                goods.remainTime = "" + showtime;
                                if (waitPayAdapter != null) {
                                    waitPayAdapter.setData(orderList);
                                }
                                // ListView positions are taken as one ahead of list indexes here,
                                // so order i is refreshed at position i + 1.
                                updateView(i + 1);
                            } else {
                                goods.remainTime = "";
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Rescheduled even when the list is empty, so the loop keeps running from
                    // onCreate onward.
                    handler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    };
	@Override
	protected void onDestroy() {
		super.onDestroy();
        MyApplication.getInstance().removePayActivity(this);
        // Stops the countdown; otherwise the handler would keep rescheduling message 1 after the
        // screen is gone.
        handler.removeMessages(1);
        if (mRequestQueue != null) {
            // Stops the dispatchers of the queue shared by the order and pay requests.
            mRequestQueue.stop();
        }
	}

    /**
     * 更新ListView的item
     * @param pos
     */
    private void updateView(int pos) {

        // Worked case: first visible position 3 and pos 5 give child 2. pos 2 gives -1 and is
        // skipped, and a pos past the last visible child yields a null view, which is also
        // skipped.
        int visiblePos = lv_list.getRefreshableView().getFirstVisiblePosition();
        int offset = pos - visiblePos;
        // 只有在可见区域才更新
        if (offset >= 0) {
            View view = lv_list.getRefreshableView().getChildAt(offset);
            if (view!=null){
                LogUtil.e("----",view.toString());
            }
            if(waitPayAdapter!=null&&view!=null){
                waitPayAdapter.updateView(view, pos);
            }
        }


    }
}
