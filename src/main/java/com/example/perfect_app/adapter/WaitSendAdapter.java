/*
 * Shows orders that are waiting to ship in a list and lets the user open an order's details or its
 * shipping progress. getView fills each row from orderList and puts the order's items in a
 * horizontal RecyclerView through AllOrderAdapter. A tap inside that strip, told apart from a
 * swipe, opens DingdanXiangqingActivity with the order's tid. The tv_quxiao button starts
 * getLogisticsApi, which posts token, guid and tid to the logistics endpoint. On an "OK" reply it
 * stores the carrier fields in the "config" SharedPreferences and then starts
 * ViewYourProgressActivity.
 */
package com.example.perfect_app.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.bean.AllOrdersRes;
import com.example.perfect_app.bean.ExpressResult;
import com.example.perfect_app.nojiekou.DingdanXiangqingActivity;
import com.example.perfect_app.order.ViewYourProgressActivity;
import com.example.perfect_app.util.LogUtil;
import com.google.gson.Gson;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WaitSendAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so the caller's changes show after notifyDataSetChanged; getCount,
	 * getItem and getView all read from it.
	 */
	private List<AllOrdersRes.RespBody.OrderList> orderList;
	/**
	 * Filled only in onSuccess, from the logistics reply; it is then serialized into the
	 * preferences.
	 */
	private List<ExpressResult.RespBody.LogisticsMessage> logistics;
	private Context context;
	private String tid;
	/**
	 * Connect timeout in milliseconds (25 s), applied to each logistics request.
	 */
	private int connectTimeout = 25000;
	/**
	 * The "config" preferences: token and guid are read here for every request, and the logistics
	 * results are written back here.
	 */
	protected SharedPreferences sp;


	public WaitSendAdapter(Context context,
			List<AllOrdersRes.RespBody.OrderList> orderList) {
		super();
		this.context = context;
		this.orderList = orderList;
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);

	}

	@Override
	public int getCount() {
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row view is inflated only when no recycled one is given; its looked-up children
		// are cached in the tag so later binds skip findViewById.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_wait_confirm,
					null);
			viewHolder = new ViewHolder();
			viewHolder.tv_dingdan_binahao = (TextView) convertView
					.findViewById(R.id.tv_dingdan_binahao);
			viewHolder.tv_daifukuan = (TextView) convertView
					.findViewById(R.id.tv_daifukuan);
			viewHolder.tv_goods_count = (TextView) convertView
					.findViewById(R.id.tv_goods_count);
			viewHolder.tv_name_shop_count = (TextView) convertView
					.findViewById(R.id.tv_name_shop_count);
			viewHolder.tv_buy_price = (TextView) convertView
					.findViewById(R.id.tv_buy_price);
			viewHolder.tv_quxiao = (TextView) convertView
					.findViewById(R.id.tv_quxiao);
			viewHolder.tv_quzhifu = (TextView) convertView
					.findViewById(R.id.tv_quzhifu);
			viewHolder.id_recyclerview = (RecyclerView) convertView
					.findViewById(R.id.id_recyclerview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tv_daifukuan.setText("待发货");

		// The pay button is hidden in this state; tv_quxiao serves as the logistics button
		// instead.
		viewHolder.tv_quzhifu.setVisibility(View.GONE);
		viewHolder.tv_goods_count.setText("共有"
				+ orderList.get(position).goodsNumber + "件商品");
		viewHolder.tv_dingdan_binahao.setText("订单编号: "
				+ orderList.get(position).tid);
		viewHolder.tv_buy_price.setText(orderList.get(position).tatolAmount
				+ "元");

		// 中间滑动列表

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		List<AllOrdersRes.RespBody.OrderList.OrderItem> orderItems = orderList
				.get(position).orderItem;

		// The item strip gets a new adapter only when the order has items; for a null or empty
		// list the RecyclerView is left as it was.
		if (orderItems != null && orderItems.size() > 0) {
			AllOrderAdapter ada = new AllOrderAdapter(context,
					orderItems);
			viewHolder.id_recyclerview.setLayoutManager(linearLayoutManager);
			viewHolder.id_recyclerview.setAdapter(ada);
		}

		// Tells a tap from a swipe: for example, down at (100,40) and up at (103,42) moves at most
		// 5 px on each axis and opens the details, while up at (140,40) counts as a scroll.
		// Returning false lets the RecyclerView still get every event, so scrolling keeps working.
		viewHolder.id_recyclerview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// scrollX and scrollY are adapter fields shared by all rows; this works
					// because only one gesture runs at a time.
					scrollX = event.getX();
					scrollY = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP
						&& Math.abs(scrollX - event.getX()) <= 5
						&& Math.abs(scrollY - event.getY()) <= 5) {
					Intent intent = new Intent(context,
							DingdanXiangqingActivity.class);
					intent.putExtra("tid", orderList.get(position).tid);
					context.startActivity(intent);
				}
				return false;
			}
		});

		viewHolder.tv_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// position is captured when the row is bound, so the click asks about the order
				// shown at that moment.
				getLogisticsApi(orderList.get(position).tid);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		private RecyclerView id_recyclerview;
		public TextView tv_dingdan_binahao;
		public ImageView iv_photo;
		public TextView tv_daifukuan;
		public TextView tv_goods_count;
		public TextView tv_name_shop_count;
		public TextView tv_buy_price;
		public TextView tv_quxiao;
		public TextView tv_quzhifu;
	}
	private float scrollX;// 移动的x点

	private float scrollY;// y点

	/**
	 * Builds a dialog that can't be cancelled; the caller must show it and later dismiss it.
	 */
	public ProgressDialog setDialog(String meseage) {
		ProgressDialog dialog = new ProgressDialog(context);
		// 设置标题,内容
		dialog.setTitle(meseage);
		dialog.setMessage("请稍候...");
		// 设置是否可以取消
		dialog.setCancelable(false);
		// 返回这个对话框
		return dialog;
	}

	/**
	 * Builds the JSON POST for one order. A missing token or guid is sent as an empty string.
	 */
	private RequestParams setParams(String tids) {
		RequestParams params = new RequestParams("http://www.shop.example:8071/logisticeApi/getLogisticsApi.json");
		params.addHeader("Charset", "UTF-8");
		params.addHeader("Content-Type", "application/json");
		// 创建一个表示请求参数的json
		JSONObject js_request = new JSONObject();
		js_request.put("token", sp.getString("token", ""));
		js_request.put("guid", sp.getString("guid", ""));
		js_request.put("tid", tids);
		params.setAsJsonContent(true);
		LogUtil.e("TAG", "筛选请求的参数===>>>>" + tids);
		params.setBodyContent(js_request.toString());

		return params;
	}

	/**
	 * 获取物流信息
	 */
	private void getLogisticsApi(String tid) {
		final RequestParams params = setParams(tid);
		params.setConnectTimeout(connectTimeout);
		LogUtil.e("TAG", "筛选请求的参数===>>>>" + params);

		final ProgressDialog dialog = setDialog("获取中");
		// The dialog is shown before the async post starts, and the callbacks dismiss it.
		dialog.show();
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String result) {
				LogUtil.e("TAG", "返回的json===>>>>" + result);
				try {
					ExpressResult expressRe = JSONObject.parseObject(result,
							ExpressResult.class);
					// Only the response code "OK" counts as success; any other code shows the
					// server's respShow text.
					if ("OK".equals(expressRe.respHead.respCode)) {
						logistics = expressRe.respBody.message;
						// If the message list is null, the preferences keep their old values, but
						// the progress screen is still opened.
						if (logistics != null) {
							SharedPreferences.Editor edit = sp.edit();
							edit.putString("comName", expressRe.respBody.comName);
							edit.putString("no", expressRe.respBody.no);
							edit.putString("tid", expressRe.respBody.tid);
							edit.putString("wuliu_status",
									expressRe.respBody.tradestatus);
							Gson gson = new Gson();
							// The list is stored as Gson JSON under "tag"; commit writes it
							// synchronously before the next activity starts.
							String strJson = gson.toJson(logistics);
							edit.putString("tag", strJson);
							edit.commit();
						}
						Intent intent = new Intent(context,
								ViewYourProgressActivity.class);
						context.startActivity(intent);
					} else {
						// Duration 0 is Toast.LENGTH_SHORT.
						Toast.makeText(context, expressRe.respHead.respShow, 0).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				Log.e("TAGTAGTAGATGA", "" + throwable);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(context, "请求数据失败!", 0).show();
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {
			}

			@Override
			public void onFinished() {
				// Runs after either success or error; the isShowing check skips the dismiss when
				// onError has already closed the dialog.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}
}
