/*
 * Lists pension point records page by page in a pull-to-refresh list. pageNum is shared by the
 * refresh listener and the request callbacks. Pulling down resets it to 1 and the reply replaces
 * both the list and the adapter; pulling up increments it and the reply is appended to the
 * existing list. Failed requests step pageNum back, so the next pull-up asks for the same page
 * again. The inner adapter renders each record's action text, creation time and signed point
 * count.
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
import com.example.perfect_app.bean.MyYanglaoInfoReq;
import com.example.perfect_app.pull2refush.PullToRefreshBase;
import com.example.perfect_app.pull2refush.PullToRefreshListView;
import com.example.perfect_app.result.GetOldInfoResult;
import com.example.perfect_app.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldJifenMingxiactivity1 extends BaseActivity implements
		View.OnClickListener {
	private Context ctx;
	private StringRequest nString;
	private RequestQueue nRequest;
	private PullToRefreshListView lv;
	/**
	 * 1-based page of the latest request; it does not go below 1 because each decrement is guarded
	 * by pageNum > 1.
	 */
	private int pageNum = 1;
	/**
	 * Null until a page-1 reply succeeds; the adapter holds this same list object, so appended
	 * pages appear after notifyDataSetChanged.
	 */
	private List<GetOldInfoResult.RespBody.PensionPointWatertableInfo> pensionPointWatertableInfoList;
	private ZhichuYanglaoJifenAdapter zhichuYanglaoJifenAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_pay_else1);
		init();
		getPensionPointorWaterTable();
	}

	private void init() {
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		iv_left.setOnClickListener(this);
		tv_title.setText("养老积分明细");

		iv_left.setOnClickListener(this);
		ctx = this;
		lv = (PullToRefreshListView) findViewById(R.id.lv);
		// BOTH enables the pull-down and pull-up gestures handled below.
		lv.setMode(PullToRefreshBase.Mode.BOTH);
		lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The current time, with date and time abbreviated, becomes the last-updated label
				// shown while refreshing.
				String label = DateUtils.formatDateTime(
						OldJifenMingxiactivity1.this,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				pageNum = 1;
				getPensionPointorWaterTable();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The page number is advanced before the request is built, because
				// getPensionPointorWaterTable copies the current pageNum into the request.
				pageNum++;
				getPensionPointorWaterTable();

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

	private void getPensionPointorWaterTable() {
		MyYanglaoInfoReq myInfoReq = new MyYanglaoInfoReq();
		myInfoReq.guid = sp.getString("guid", "");
		myInfoReq.token = sp.getString("token", "");
		myInfoReq.pensionType = "1";
		myInfoReq.pageNum = pageNum;
		// Serialized once and captured as a final value by getParams and getBody.
		final String json = JSONObject.toJSONString(myInfoReq);// 将实体类转换成Json字符串
		if (nRequest == null) nRequest = Volley.newRequestQueue(ctx);
		final ProgressDialog dialog = new ProgressDialog(ctx);
		dialog.setTitle("获取中...");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		// Each request gets a new dialog the user cannot dismiss, and each callback closes its own
		// dialog.
		dialog.show();
		nString = new StringRequest(Request.Method.POST,
				"http://api.mall.example:8071/member/getPensionPointOrWatertable.json",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						// Both listeners stop the pull indicator, so the list leaves its
						// refreshing state whatever the outcome.
						lv.onRefreshComplete();
						LogUtil.e("TAG", "返回的json===>>>>" + response);
						try {
							GetOldInfoResult getMemberInfoResult = JSONObject
									.parseObject(response, GetOldInfoResult.class);
							// Success needs respCode "OK" and a non-null record list; otherwise
							// respShow is toasted and pageNum is left as it is.
							if ("OK"
									.equals(getMemberInfoResult.respHead.respCode)
									&& getMemberInfoResult.respBody.pensionPointWatertableInfoList != null) {
								// 请求成功
								if (pageNum == 1) {
									// 下拉刷新的话就直接替换数据
									pensionPointWatertableInfoList = getMemberInfoResult.respBody.pensionPointWatertableInfoList;
									// A fresh adapter wraps the page-1 list, discarding any
									// earlier pages.
									zhichuYanglaoJifenAdapter = new ZhichuYanglaoJifenAdapter(
											pensionPointWatertableInfoList);
									lv.setAdapter(zhichuYanglaoJifenAdapter);
								} else {
									// 上拉加载的话就把新数据追加到末尾
									pensionPointWatertableInfoList
											.addAll(getMemberInfoResult.respBody.pensionPointWatertableInfoList);
									zhichuYanglaoJifenAdapter
											.notifyDataSetChanged();
								}
							} else {
								Toast.makeText(ctx,
										getMemberInfoResult.respHead.respShow,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(ctx, "获取信息失败", Toast.LENGTH_SHORT)
									.show();
							// Steps back after a failed reply, e.g. a pull-up to page 3 that fails
							// leaves pageNum at 2, so the next pull-up requests page 3 again.
							if (pageNum > 1) {
								pageNum--;
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						lv.onRefreshComplete();
						Toast.makeText(ctx, "网络连接异常", Toast.LENGTH_SHORT).show();
						// Network errors and timeouts roll the page back the same way.
						if (pageNum > 1) {
							pageNum--;
						}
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
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Charset", "UTF-8");
				headers.put("Content-Type", "application/json");
				return headers;
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				return json == null ? super.getBody() : json.getBytes();
			}

		};
		// 防止超时
		nString.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		// Queued with a 10000 ms timeout and one retry at backoff multiplier 1.0, so a server that
		// does not answer reaches the error listener after about 20 seconds.
		nRequest.add(nString);
	}

	/**
	 * Binds each record in the shared list to one item_zhichuyanglao row, reusing recycled rows
	 * through ViewHolder.
	 */
	class ZhichuYanglaoJifenAdapter extends BaseAdapter {
		private List<GetOldInfoResult.RespBody.PensionPointWatertableInfo> pensionPointWatertableInfoList;

		public ZhichuYanglaoJifenAdapter(
				List<GetOldInfoResult.RespBody.PensionPointWatertableInfo> pensionPointWatertableInfoList) {
			this.pensionPointWatertableInfoList = pensionPointWatertableInfoList;
		}

		@Override
		public int getCount() {
			// The list is non-null here because the adapter is built only after the null check in
			// the response listener.
			return pensionPointWatertableInfoList.size();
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
			ViewHolder viewHolder = null;
			// A new row is inflated and its three views are looked up once; recycled rows take
			// them back from the tag.
			if (convertView == null) {
				convertView = View.inflate(OldJifenMingxiactivity1.this,
						R.layout.item_zhichuyanglao, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_status = (TextView) convertView
						.findViewById(R.id.tv_status);
				viewHolder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				viewHolder.tv_count_jifen = (TextView) convertView
						.findViewById(R.id.tv_count_jifen);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (pensionPointWatertableInfoList != null) {
				viewHolder.tv_status
						.setText(pensionPointWatertableInfoList
								.get(position).keyActionValue);
				// Creation time uses year-month-day with 24-hour time, in the device's default
				// time zone.
				SimpleDateFormat sdf = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				String time = sdf.format(pensionPointWatertableInfoList.get(
						position).gmtCreate);
				viewHolder.tv_time.setText(time);
				String points = Long.toString(pensionPointWatertableInfoList
						.get(position).points);
				// Negative totals already carry "-" and others get "+", so 50 shows "+50", -20
				// shows "-20" and 0 shows "+0".
				if (points.startsWith("-")) {
					viewHolder.tv_count_jifen.setText(points);
				} else {
					viewHolder.tv_count_jifen.setText("+" + points);
				}
			}
			return convertView;
		}

		/**
		 * Caches a row's three text views as that row's tag.
		 */
		private class ViewHolder {
			private TextView tv_status, tv_time, tv_count_jifen;
		}
	}

}
