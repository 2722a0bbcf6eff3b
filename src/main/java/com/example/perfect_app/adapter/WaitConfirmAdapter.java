/*
 * Binds the user's order list to rows and runs two server actions from each row. Each row shows
 * the order number, item count and total, plus either one goods block (single item) or a
 * horizontal RecyclerView (several items). Tapping a row opens the order detail screen for its
 * tid. One button loads logistics through xUtils, saves them to the "config" preferences and opens
 * the progress screen. The other button asks for confirmation, then posts the tid through Volley
 * and removes the row on success. The order list, the "config" preferences and the last touch-down
 * point are shared by every row.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.example.perfect_app.R;
import com.example.perfect_app.base.MyApplication;
import com.example.perfect_app.bean.AllOrdersRes;
import com.example.perfect_app.bean.ExpressResult;
import com.example.perfect_app.bean.OrderDetailReq;
import com.example.perfect_app.my.AllOrderFragment;
import com.example.perfect_app.nojiekou.DingdanXiangqingActivity;
import com.example.perfect_app.order.ViewYourProgressActivity;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class WaitConfirmAdapter extends BaseAdapter {
	/**
	 * Created lazily on the first confirmation and reused for later ones, so all confirm requests
	 * go through one queue.
	 */
	private RequestQueue mRequestQueue;
	private StringRequest mStringRequest;
	private Activity context;
	private List<AllOrdersRes.RespBody.OrderList> orderList;
	private List<ExpressResult.RespBody.LogisticsMessage> logistics;
	/**
	 * Connect timeout in milliseconds (25 000) for the logistics request only; the Volley confirm
	 * request sets its own timeout.
	 */
	private int connectTimeout = 25 * 1000;
	/**
	 * Touch-down point of the last ACTION_DOWN on any row's RecyclerView; all rows share it, and
	 * each new touch-down overwrites it.
	 */
	private float scrollX;
	private float scrollY;
	/**
	 * Private "config" preferences; the logistics call reads token and guid from here and writes
	 * the returned logistics data back here.
	 */
	protected SharedPreferences sp;
	
	/**
	 * The list is kept by reference, so removing a confirmed order in Confirm also changes the
	 * caller's list.
	 */
	public WaitConfirmAdapter(Activity context, List<AllOrdersRes.RespBody.OrderList> orderList) {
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
		// The id is just the position, so ids shift when a row is removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A new row view is inflated only when there is none to recycle; its looked-up children
		// are cached in the tag so later binds skip findViewById.
		if(convertView == null){
			convertView = View.inflate(context, R.layout.adapter_wait_confirm, null);
			viewHolder = new ViewHolder();
			viewHolder.tv_dingdan_binahao = (TextView) convertView.findViewById(R.id.tv_dingdan_binahao);
			viewHolder.tv_daifukuan = (TextView) convertView.findViewById(R.id.tv_daifukuan);
			viewHolder.tv_goods_count = (TextView) convertView.findViewById(R.id.tv_goods_count);
			viewHolder.tv_name_shop_count = (TextView) convertView.findViewById(R.id.tv_name_shop_count);
			viewHolder.tv_buy_price = (TextView) convertView.findViewById(R.id.tv_buy_price);
			viewHolder.tv_quxiao = (TextView) convertView.findViewById(R.id.tv_quxiao);
			viewHolder.tv_quzhifu = (TextView) convertView.findViewById(R.id.tv_quzhifu);
			viewHolder.id_recyclerview = (RecyclerView) convertView.findViewById(R.id.id_recyclerview);
			viewHolder.rl_shop = (RelativeLayout) convertView.findViewById(R.id.rl_shop);
			viewHolder.iv_shop = (ImageView) convertView.findViewById(R.id.iv_shop);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_goods_count.setText("共有"+orderList.get(position).goodsNumber+"件商品");
		viewHolder.tv_dingdan_binahao.setText("订单编号: "+orderList.get(position).tid);
		// The total amount is passed to Arith.div with "100" and a scale of 2 before the 元 suffix
		// is added; the single-item price below is handled the same way.
		viewHolder.tv_buy_price.setText(Arith.div(orderList.get(position).tatolAmount, "100",2)+"元");
		
		// A fresh layout manager is built on every bind because a RecyclerView cannot share one
		// layout manager with another view.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		List<AllOrdersRes.RespBody.OrderList.OrderItem> orderItems = orderList.get(position).orderItem;
		// When the item list is null or empty, neither block's visibility is changed here.
		if(orderItems!=null && orderItems.size()>0){
			//一件商品不用HorizontalRecyclerview
			if(orderItems.size() == 1){
				viewHolder.rl_shop.setVisibility(View.VISIBLE);
				viewHolder.id_recyclerview.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage("http://www.store.example/img1/" + orderItems.get(0).defaultImage, viewHolder.iv_shop);
				viewHolder.tv_price.setText("¥" + Arith.div(orderItems.get(0).goodsPrice,"100",2));
				viewHolder.tv_desc.setText(orderItems.get(0).goodsName);
			} else{
				viewHolder.rl_shop.setVisibility(View.GONE);
				viewHolder.id_recyclerview.setVisibility(View.VISIBLE);
				// A new child adapter is created on every bind, so a recycled row always shows the
				// current order's items.
				AllOrderAdapter ada = new AllOrderAdapter(context,orderItems);
				viewHolder.id_recyclerview.setLayoutManager(linearLayoutManager);
				viewHolder.id_recyclerview.setAdapter(ada);
			}
		}
		viewHolder.tv_quxiao.setText("查看物流");
		// Returning false leaves the event to the RecyclerView, so it still scrolls; a tap counts
		// only if the finger moved 5 px or less on both axes. Example: down at (100,40), up at
		// (103,42) opens the details; up at (140,40) is treated as a scroll.
		viewHolder.id_recyclerview.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					scrollX = event.getX();
					scrollY = event.getY();
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
					//如果手指滑动距离超过5，就表示是滑动操作
					if(Math.abs(scrollX - event.getX())<=5 && Math.abs(scrollY - event.getY())<=5){
						Intent intent = new Intent(context,DingdanXiangqingActivity.class);
						intent.putExtra("tid", orderList.get(position).tid);
						context.startActivity(intent);
					}
				}
				return false;
			}
		});
		viewHolder.tv_quxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is captured when the row is bound, so the tid is read from whatever
				// order holds that index at click time.
				getLogisticsApi(orderList.get(position).tid);
			}
		});
		viewHolder.tv_quzhifu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showConfirm(position);
			}
		});
		
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,DingdanXiangqingActivity.class);
				intent.putExtra("tid", orderList.get(position).tid);
				context.startActivity(intent);
			}
		});
		return convertView;
	}
	/**
	 * Builds a custom confirm dialog. The close and cancel controls only dismiss it; the confirm
	 * control dismisses it and then sends the confirmation for pos.
	 */
	private void showConfirm(final int pos) {
		final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
		View view = View.inflate(context, R.layout.pop_confirm_order, null);
		view.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
		view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
		view.findViewById(R.id.tv_confirm).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
				}
				Confirm(pos);
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	
	/**
	 * Serializes tid, guid and token into the JSON body for the confirm request; guid and token
	 * come from MyApplication.sp and default to "" when missing.
	 */
	private  String setRequest(int pos){
		OrderDetailReq orderDetailReq = new OrderDetailReq();
		orderDetailReq.tid =  orderList.get(pos).tid;
		orderDetailReq.guid = MyApplication.sp.getString("guid", "");
		orderDetailReq.token = MyApplication.sp.getString("token", "");
		Gson gson = new Gson();
		return gson.toJson(orderDetailReq);
	}
	/**
	 * 确认收货
	 */
	private void Confirm(final int pos) {
		// The JSON is built before the request so that getBody and getParams below both send the
		// same string.
		final String json = setRequest(pos);
		LogUtil.e("TAG", "请求确认收货的tid===>>>>" + orderList.get(pos).tid);
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(context);
		// The progress dialog is dismissed in both the success and the error listener, so it
		// closes whatever the outcome.
		final ProgressDialog dialog = DialogUtil.creatProgress(context, "确认中...", "请稍后...");
		dialog.show();
		mStringRequest = new StringRequest(Method.POST, "http://www.store.example:8071/order/confirmOrderGoods.json", 
			new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.e("TAG", "提交确认收货的json===>>>>" + response);
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
				}
				try {
					Gson gson = new Gson();
					GetSmsNumberResult getSmsNumberResult = gson.fromJson(response, GetSmsNumberResult.class);
					// respCode is compared ignoring case. On OK the order is removed from the
					// shared list and the list is refreshed, then a new screen is started and the
					// current activity finishes.
					if("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)){						
						orderList.remove(pos);
						notifyDataSetChanged();
						Intent intent = new Intent(context,AllOrderFragment.class);
						context.startActivity(intent);
						context.finish();
					}else{
						Toast.makeText(context, getSmsNumberResult.respHead.respShow, 0).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "数据异常", 0).show();
				}
			}
		},
			new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network failure only closes the progress dialog; no message is shown.
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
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
				HashMap<String, String> headers= new HashMap<String, String>();
				headers.put("Charset","UTF-8");
				headers.put("Content-Type","application/json");
				return headers;
			}
			@Override
			public byte[] getBody() throws AuthFailureError {
				// The body is the raw JSON bytes in the platform default charset, sent with the
				// JSON content type set in getHeaders.
				return json == null ? super.getBody() : json.getBytes();
			}
		};
		// 10 s initial timeout and one retry; Volley grows the timeout by the 1.0 multiplier, so
		// the retry waits 20 s.
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10*1000,1,1.0f));
		mRequestQueue.add(mStringRequest);
	}
	/**
	 * Cached child views of one row; filled once when the row is inflated and reused on every
	 * later bind.
	 */
	private class ViewHolder{
		public TextView tv_daifukuan;
		public TextView tv_dingdan_binahao;
		public TextView tv_goods_count;
		public TextView tv_name_shop_count;
		public TextView tv_buy_price;
		public TextView tv_quxiao;
		public TextView tv_quzhifu;
		public ImageView iv_photo;
		private RecyclerView id_recyclerview;
		private ImageView iv_shop;
		private TextView tv_price;
		private TextView tv_desc;
		private RelativeLayout rl_shop;
	}
	/**
	 * Builds a progress dialog the user cannot cancel, titled with the given text; the caller must
	 * show and dismiss it.
	 */
	public ProgressDialog setDialog(String meseage){
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(meseage);
		dialog.setMessage("请稍候...");
		dialog.setCancelable(false);
		return dialog;
	}
	/**
	 * xutils的请求参数
	 */
	private RequestParams setParams(String tids) {
		// The body is a JSON object with token, guid and tid; token and guid default to "" when
		// they are not stored in "config".
		RequestParams params = new RequestParams("http://www.store.example:8071/logisticeApi/getLogisticsApi.json");
		params.addHeader("Charset", "UTF-8");
		params.addHeader("Content-Type", "application/json");
		JSONObject js_request = new JSONObject();
		js_request.put("token", sp.getString("token", ""));
		js_request.put("guid", sp.getString("guid", ""));
		js_request.put("tid", tids);
		// Marks the request body as JSON content; setBodyContent then supplies the serialized
		// object itself.
		params.setAsJsonContent(true);
		LogUtil.e("TAG", "筛选请求的tid===>>>>" + tids);
		params.setBodyContent(js_request.toString());
		return params;
	}
	/**
	 * 獲取後台的數據-Xutils3
	 */
	private void  getLogisticsApi(String tid) {
		RequestParams params = setParams(tid);		
		params.setConnectTimeout(connectTimeout);
		LogUtil.e("TAG", "筛选请求的参数===>>>>" + params);
		
		// The dialog is dismissed in onError and again in onFinished; the isShowing check stops
		// the second call from acting.
		final ProgressDialog dialog = setDialog("获取中");		
		dialog.show();
		
		// xUtils calls onSuccess or onError (or onCancelled), and then onFinished, which closes
		// the progress dialog in every case.
		x.http().post(params,new Callback.CommonCallback<String>() {
			@Override
			public void onCancelled(
					Callback.CancelledException cex) {
				
			}
			@Override
			public void onError(Throwable throwable, boolean flag) {
				Log.e("TAGTAGTAGATGA",""+throwable);
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
				}
				Toast.makeText(context, "请求数据失败!", 0).show();

			}
			@Override
			public void onFinished() {
				if(dialog!=null && dialog.isShowing()){
					dialog.dismiss();
				}
			}
			@Override
			public void onSuccess(String result) {
				LogUtil.e("TAG", "返回的json===>>>>" + result);
				try {
					ExpressResult expressRe = JSONObject.parseObject(result, ExpressResult.class);
					// Unlike the confirm response, respCode must equal "OK" exactly here. The
					// progress screen is opened even when message is null, so values from an
					// earlier lookup may still be in the preferences.
					if("OK".equals(expressRe.respHead.respCode)){
						logistics = expressRe.respBody.message;
						if(logistics!=null){
							Editor edit = sp.edit();
							edit.putString("comName", expressRe.respBody.comName);
							edit.putString("no", expressRe.respBody.no);
							edit.putString("tid", expressRe.respBody.tid);
							edit.putString("wuliu_status", expressRe.respBody.tradestatus);
							Gson gson = new Gson();
							String strJson = gson.toJson(logistics);
							// The message list is stored as one Gson JSON string under "tag",
							// alongside the carrier name, number, tid and trade status.
							edit.putString("tag", strJson);
							// commit writes to the preferences synchronously, so the values are
							// saved before the next activity starts.
							edit.commit();
						}
						Intent intent = new Intent(context,ViewYourProgressActivity.class);
						context.startActivity(intent);
					}else{
						Toast.makeText(context, expressRe.respHead.respShow, 0).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
}
