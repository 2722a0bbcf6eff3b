/*
 * Shows the user's messages in a paged list that can be pulled from both ends. Each load posts
 * guid, token, page number and a page size of 10 as JSON to the message-list endpoint. fastjson
 * parses the reply, setDataView merges the entries into bodyList, and the adapter is refreshed.
 * pageNum is shared by all loaders: pulling down resets it to 1 and clears the list, pulling up
 * increments it, and a failed request rolls an increment back. Tapping a row opens
 * NewsDetailActivity with that message's id.
 */
package com.example.perfect_app.my;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.example.perfect_app.adapter.MessageItemAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.GetMsgListReq;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.result.MessageResult;
import com.example.perfect_app.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MesseageActivity extends BaseActivity implements View.OnClickListener {
	private Context context;
	/**
	 * One-based page index sent with each request.
	 */
	private int pageNum;
	private PullToRefreshListView lv;
	private MessageItemAdapter messagesAdapter;
	
	private RequestQueue mRequestQueue;
	private StringRequest mStringRequest;
	/**
	 * setDataView may replace this reference with the response's list, so every merge is followed
	 * by setMessageData to hand the adapter the current list.
	 */
	private List<MessageResult.RespBody.WebMessageDto> bodyList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meassge);
		init();
		initWidget();
	}

	private void init() {
		bodyList = new ArrayList<MessageResult.RespBody.WebMessageDto>();
		pageNum=1;
		// Queued before initWidget binds lv and the adapter; the response arrives later on the
		// main thread, by which time both exist.
		loadDataRefresh();
	}

	private void initWidget() {
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		TextView tv_right = (TextView) findViewById(R.id.tv_right);
		tv_title.setText(getResources().getString(R.string.my_news));
		iv_left.setOnClickListener(this);
		lv = (PullToRefreshListView) findViewById(R.id.lv_meassage);
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		messagesAdapter = new MessageItemAdapter(this, bodyList);
		lv.setAdapter(messagesAdapter);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(MesseageActivity.this, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Resetting to page 1 and clearing means setDataView sees an empty list and takes
				// the reply's list as is.
				pageNum = 1;
				bodyList.clear();
				loadDataRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

				// Rolled back in the error handler if this page fails to load.
				pageNum++;
				loadDataRefresh();
			}
		});
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// 列表带有下拉刷新头部，位置需减一
				int index = position - 1;
				if (bodyList != null) {
					Intent mIntent = new Intent(MesseageActivity.this,
							NewsDetailActivity.class);
					String id=Long.toString(bodyList.get(index).id);
					mIntent.putExtra("id",id);
					startActivity(mIntent);
					messagesAdapter.setMessageData(bodyList);
					messagesAdapter.notifyDataSetChanged();

				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_left:
				finish();
				break;
			case R.id.tv_choose_left:
				// Same reset as pull-down: page 1 with an emptied list.
				pageNum = 1;
				bodyList.clear();
				getMessageList(pageNum);
				break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The parameter shadows the pageNum field, so the callbacks below use
	 * MesseageActivity.this.pageNum to reach the field.
	 */
	private void getMessageList( int pageNum) {

		String jsonData = "";
		GetMsgListReq reqBean = new GetMsgListReq();
		reqBean.guid = sp.getString("guid", "");
		reqBean.token = sp.getString("token", "");
		reqBean.pageNo = pageNum;
		reqBean.onePageCount = 10;
		jsonData = JSONObject.toJSONString(reqBean);
		LogUtil.e("TAG", "商品列表请求的数据");
		context = this;
		if (mRequestQueue == null) {
			if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		}
		// Not cancelable, so the user waits until a response or error dismisses it.
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle("获取中...");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		final String jString = jsonData;
		final String tag = "TAG";
		mStringRequest = new StringRequest(Request.Method.POST,
											"http://www.shop.example:8071/member/getMessageList.json", new Response.Listener<String>() {
											@Override
											public void onResponse(String response) {
			                            	if (dialog != null && dialog.isShowing()) { dialog.dismiss(); }
			                            	// Ends the pull animation before parsing, so it stops
			                            	// even when parsing fails.
			                            	lv.onRefreshComplete();
			                            	LogUtil.e(tag, "返回的json===>>>>" + response);
			                            	 try {
			                            	MessageResult messageResult = JSONObject.parseObject(response, MessageResult.class);
											// Only "OK" counts as success; any other code shows
											// the server's respShow text.
											if ("OK".equals(messageResult.respHead.respCode)) {
												if (messageResult.respBody.webMessageList != null) {
													List<MessageResult.RespBody.WebMessageDto> tempList =messageResult.respBody.webMessageList;

													setDataView(tempList);
													messagesAdapter.setMessageData(bodyList);
													messagesAdapter.notifyDataSetChanged();

												} else {
													showToast("获取失败");
												}

											} else {
												showToast(messageResult.respHead.respShow);
											}
			                            	} catch (Exception e) {
			                            		e.printStackTrace();
			                            		showToast("获取信息失败");
			                            	}
			                            }

			                        }, new Response.ErrorListener() {
											@Override
											public void onErrorResponse(VolleyError error) {
			                          	if (dialog != null && dialog.isShowing()) { 
			                          		dialog.dismiss();
			                          		// On a failed first page the list is emptied, but only
			                          		// when the dialog was still showing.
			                          		if(bodyList != null && MesseageActivity.this.pageNum == 1){
			                          			bodyList.clear();
			                          			messagesAdapter.setMessageData(bodyList);
			                          			messagesAdapter.notifyDataSetChanged();
			                          		}
			                          	}

			                          	// Undoes the pull-up increment so the next pull-up asks
			                          	// for the same page again; page 1 never drops below 1.
			                          	if (MesseageActivity.this.pageNum > 1) {
			                          		MesseageActivity.this.pageNum--;
			                          	}
			                          	lv.onRefreshComplete();
			                              Toast.makeText(context, "网络连接异常", 0).show();
			                          }

			                      }) {
			           @Override
			            protected Map<String, String> getParams()
										   throws AuthFailureError {
			               Map<String, String> param = new HashMap<String, String>();
			              
			               param.put("data", jString);
			               LogUtil.e(tag, "请求的json===>>>>");
			               return param;
			           }

			             @Override
			            public Map<String, String> getHeaders() throws AuthFailureError {
			           	 	HashMap<String, String> headers = new HashMap<String, String>();
			   				// 设置字符集
			   			 	headers.put("Charset", "UTF-8");
			   			 	headers.put("Content-Type", "application/json");
			                return headers;
			            }
			           	@Override
						public byte[] getBody() throws AuthFailureError {
							// The JSON text is the raw POST body; the getParams map is used only
							// if jString were null.
							return jString == null ? super.getBody() : jString.getBytes();
						}
			        };
		        mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,1, 1.0f));
				mRequestQueue.add(mStringRequest);
	}
	/**
	 * 处理数据
	 */
	protected void setDataView(List<MessageResult.RespBody.WebMessageDto> temp) { // 第一次请求到了数据，判断，bodyList.size()==0，此时，把list的值赋给bodyList，
		// An empty list means a first page or a reset, so the reply's list is adopted directly
		// rather than copied.
		if (bodyList.size() == 0) {
			bodyList = temp;
		} else { // 第二次或者第三次请求间的数据，此时判断，bodyList.size()!=0，此时，把对比后的temp值放到list里面
			// Fixed before the loop, so only entries present before this call are compared and new
			// entries are not checked against each other.
			int nowSize = bodyList.size();
			int newSize = temp.size();

			for (int i = 0; i < newSize; i++) {
				// Stays true when no existing entry has the same id, meaning the item is new and
				// gets appended. Example: existing ids 1–10 and incoming 9–18 append 11–18, giving
				// 18 entries.
				boolean exist = true;
				MessageResult.RespBody.WebMessageDto mcod = temp.get(i);

				for (int j = 0; j < nowSize; j++) {
					MessageResult.RespBody.WebMessageDto nmcod = bodyList.get(j);

					// A null id here throws, and the exception is caught by the response handler's
					// catch, which shows the failure toast.
					if (mcod.id.equals(nmcod.id)) {
						exist = false;
						break;
					}
				}

				if (exist) {
					bodyList.add(mcod);
				}
			}
		}

	}

	private void loadDataRefresh() {
		    getMessageList(pageNum);
	}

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
}
