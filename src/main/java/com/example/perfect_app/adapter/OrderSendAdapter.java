/*
 * Binds the list of orders awaiting shipment, one row per order. Each row shows a fixed status
 * label, the order number (prefixed when isJiCai is not "0"), the item count and the total. It
 * then shows either a single product card or a horizontal RecyclerView of the order's items.
 * Tapping the card, or tapping the item strip without dragging, opens DingdanXiangqingActivity
 * with the order tid. The tv_quxiao button posts the tid to the logistics endpoint. On an OK
 * reply, the courier fields and the Gson-serialised message list go into the same "config"
 * SharedPreferences that supplied the request's token and guid, and then ViewYourProgressActivity
 * is started.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.example.perfect_app.R;
import com.example.perfect_app.bean.AllOrdersRes.RespBody.OrderList;
import com.example.perfect_app.bean.AllOrdersRes.RespBody.OrderList.OrderItem;
import com.example.perfect_app.bean.ExpressResult;
import com.example.perfect_app.bean.ExpressResult.RespBody.LogisticsMessage;
import com.example.perfect_app.nojiekou.DingdanXiangqingActivity;
import com.example.perfect_app.order.ViewYourProgressActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.LogUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class OrderSendAdapter extends BaseAdapter {
	private Context context;
	private List<OrderList> orderList;
	/**
	 * The "config" preferences file, opened once in the constructor; it supplies token and guid
	 * for each request and receives the logistics result.
	 */
	protected SharedPreferences sp;
	/**
	 * Touch-down coordinates shared by every row's item strip; each ACTION_DOWN overwrites them
	 * and the following ACTION_UP compares against them.
	 */
	private float scrollX;
	private float scrollY;
	/**
	 * Last logistics message list received; written in onSuccess and saved as JSON under the "tag"
	 * key.
	 */
	private List<LogisticsMessage> logistics;
	private String tid;
	/**
	 * Connect timeout in milliseconds (25 seconds) applied to the logistics request.
	 */
	private int connectTimeout = 25000;

	public OrderSendAdapter(Context context, List<OrderList> orderList) {
		this.context = context;
		this.orderList = orderList;

		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {
		// Row count follows the list passed in, so the caller must keep it non-null and call
		// notifyDataSetChanged after changing it.
		return orderList.size();
	}

	@Override
	public Object getItem(int position) {
		return orderList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Views are inflated and looked up only for a new row; recycled rows reuse the ViewHolder
		// kept in the view's tag.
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
			viewHolder.rl_shop = (RelativeLayout) convertView
					.findViewById(R.id.rl_shop);
			viewHolder.iv_shop = (ImageView) convertView
					.findViewById(R.id.iv_shop);
			viewHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			viewHolder.tv_desc = (TextView) convertView
					.findViewById(R.id.tv_desc);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Each bind resets these fields because a recycled view still carries the previous row's
		// text and styling; the pay button is always hidden for this status.
		viewHolder.tv_daifukuan.setText("待发货");
		viewHolder.tv_quzhifu.setVisibility(View.GONE);
		viewHolder.tv_goods_count.setText("共有"
				+ orderList.get(position).goodsNumber + "件商品");
		viewHolder.tv_quxiao.setBackgroundResource(R.drawable.canshu_one_red);
		viewHolder.tv_quxiao.setTextColor(context.getResources().getColor(
				R.color.title_color));
		// 集采订单
		if (orderList.get(position).isJiCai.equalsIgnoreCase("0")) {
			viewHolder.tv_dingdan_binahao.setText("订单编号: "
					+ orderList.get(position).tid);
		} else {
			viewHolder.tv_dingdan_binahao.setText("[集采]订单编号: "
					+ orderList.get(position).tid);
		}

		// The total is passed with "100" and scale 2 to Arith.div_two and shown after the ¥ sign.
		viewHolder.tv_buy_price.setText("¥"
				+ Arith.div_two(orderList.get(position).tatolAmount, "100", 2));

		// A new manager is created on each bind because a LayoutManager can belong to only one
		// RecyclerView at a time.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
				context);

		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		List<OrderItem> orderItems = orderList.get(position).orderItem;
		// Exactly one item shows the static card with image, price and name; two or more show the
		// strip fed by AllOrderAdapter; with a null or empty list neither visibility is touched.
		if (orderItems != null && orderItems.size() > 0) {
			if (orderItems.size() == 1) {
				viewHolder.rl_shop.setVisibility(View.VISIBLE);
				viewHolder.id_recyclerview.setVisibility(View.GONE);
				// Image URL is the fixed host path followed by the item's defaultImage.
				ImageLoader.getInstance().displayImage(
						"http://www.shop.example/img1/"
								+ orderItems.get(0).defaultImage,
						viewHolder.iv_shop);
				viewHolder.tv_price
						.setText("¥"
								+ Arith.div_two(orderItems.get(0).goodsPrice,
										"100", 2));
				viewHolder.tv_desc.setText(orderItems.get(0).goodsName);

			} else {
				viewHolder.rl_shop.setVisibility(View.GONE);
				viewHolder.id_recyclerview.setVisibility(View.VISIBLE);
				AllOrderAdapter ada = new AllOrderAdapter(context, orderItems);
				viewHolder.id_recyclerview
						.setLayoutManager(linearLayoutManager);
				viewHolder.id_recyclerview.setAdapter(ada);
			}
		}

		// 跳转订单详情
		viewHolder.rl_shop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						DingdanXiangqingActivity.class);
				intent.putExtra("tid", orderList.get(position).tid);
				if (!orderList.get(position).isJiCai.equalsIgnoreCase("0")) {
					intent.putExtra("isJiCai", true);
				}
				context.startActivity(intent);
			}
		});
		// 跳转订单详情
		viewHolder.id_recyclerview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A tap on the strip is recognised by hand: the down position is stored, and on up
				// the finger must have moved at most 5 pixels on each axis. For example, down at
				// (100, 40) and up at (103, 44) opens the details, while up at (130, 40) counts as
				// a swipe and does nothing.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					scrollX = event.getX();
					scrollY = event.getY();
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (Math.abs(scrollX - event.getX()) <= 5
							&& Math.abs(scrollY - event.getY()) <= 5) {
						Intent intent = new Intent(context,
								DingdanXiangqingActivity.class);
						intent.putExtra("tid", orderList.get(position).tid);
						if (!orderList.get(position).isJiCai
								.equalsIgnoreCase("0")) {
							intent.putExtra("isJiCai", true);
						}
						context.startActivity(intent);
					}
				}
				// Returning false leaves the event to the RecyclerView, so horizontal scrolling
				// keeps working.
				return false;
			}
		});

		viewHolder.tv_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Looks up logistics for this row's order; the result screen opens only from the
				// success callback.
				getLogisticsApi(orderList.get(position).tid);
			}
		});

		return convertView;
	}

	/**
	 * Builds but does not show a non-cancelable progress dialog titled with the given text; the
	 * caller shows it and must dismiss it.
	 */
	public ProgressDialog setDialog(String meseage) {

		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(meseage);
		dialog.setMessage("请稍候...");
		dialog.setCancelable(false);
		return dialog;
	}

	private class ViewHolder {
		public TextView tv_dingdan_binahao; // 订单编号
		public TextView tv_daifukuan;
		public TextView tv_name_shop_count;
		public TextView tv_goods_count;
		public TextView tv_buy_price;
		public TextView tv_quzhifu; // 去支付
		public TextView tv_quxiao;
		public ImageView iv_photo;
		private RecyclerView id_recyclerview;
		private RelativeLayout rl_shop;
		private ImageView iv_shop;
		private TextView tv_price;
		private TextView tv_desc;
	}

	/**
	 * The POST body is a JSON object holding token and guid (empty strings when absent from
	 * preferences) plus the order tid, sent as raw JSON content.
	 */
	private RequestParams setParams(String tids) {
		RequestParams params = new RequestParams(
				"http://www.shop.example:8071/logisticeApi/getLogisticsApi.json");
		params.addHeader("Charset", "UTF-8");
		params.addHeader("Content-Type", "application/json");
		JSONObject js_request = new JSONObject();

		js_request.put("token", sp.getString("token", ""));
		js_request.put("guid", sp.getString("guid", ""));
		js_request.put("tid", tids); // 订单号
		params.setAsJsonContent(true);
		LogUtil.e("TAG", "筛选请求的参数===>>>>" + tids);
		params.setBodyContent(js_request.toString());
		return params;
	}

	/**
	 * The dialog is shown before posting; onError and onFinished both dismiss it, and the
	 * isShowing guard skips a second dismiss.
	 */
	private void getLogisticsApi(String tid) {
		final RequestParams params = setParams(tid);
		params.setConnectTimeout(connectTimeout);
		LogUtil.e("TAG", "筛选请求的参数===>>>>" + params);
		final ProgressDialog dialog = setDialog("获取中");
		dialog.show();
		x.http().post(params, new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(Callback.CancelledException arg0) {

			}

			@Override
			public void onError(Throwable arg0, boolean arg1) {
				Log.e("TAGTAGTAGATGA", arg0 + "");
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(context, "请求数据失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFinished() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}

			@Override
			public void onSuccess(String json) {
				LogUtil.e("TAG", "返回的json===>>>>" + json);
				try {
					ExpressResult expressRe = JSONObject.parseObject(json,
							ExpressResult.class);
					// Only respCode "OK" proceeds; otherwise respShow is toasted, where duration 0
					// equals Toast.LENGTH_SHORT.
					if ("OK".equals(expressRe.respHead.respCode)) {
						logistics = expressRe.respBody.message;
						// Preferences are written only when message is non-null, but the progress
						// activity is started in either case.
						if (logistics != null) {
							SharedPreferences.Editor edit = sp.edit();
							edit.putString("comName", expressRe.respBody.comName);// 物流名字
							edit.putString("no", expressRe.respBody.no);// 物流编号
							edit.putString("tid", expressRe.respBody.tid); // 订单编号
							edit.putString("wuliu_status",
									expressRe.respBody.tradestatus);// 物流状态

							// The message list is stored as one JSON string because
							// SharedPreferences holds no lists; commit writes synchronously before
							// the activity starts.
							Gson gson = new Gson();
							String strJson = gson.toJson(logistics);
							edit.putString("tag", strJson);
							edit.commit();
						}
						Intent intent = new Intent(context,
								ViewYourProgressActivity.class);
						context.startActivity(intent);
					} else {
						Toast.makeText(context, expressRe.respHead.respShow, 0).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
