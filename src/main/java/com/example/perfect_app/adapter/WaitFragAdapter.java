/*
 * Backs the list of unpaid orders shown by an ObligationFragment. Each row shows an order's
 * number, item count and price, a horizontal RecyclerView of its items, a selection toggle, and
 * cancel and pay buttons. Selection lives on each order's isCheck flag and is mirrored into the
 * static ids and tids lists, after which the fragment's calculate() is called. Cancelling opens a
 * popup whose radio group sets the shared code field. SetCancelReq then builds a JSON body from
 * that code and the saved guid and token, and CancelOrder posts it with Volley, removing the row
 * when the reply is OK.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.example.perfect_app.bean.AllOrdersRes;
import com.example.perfect_app.bean.CancelReq;
import com.example.perfect_app.fragment.ObligationFragment;
import com.example.perfect_app.nojiekou.DingdanXiangqingActivity;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.ui.ChoosePayActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.MyRadioGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaitFragAdapter extends BaseAdapter{

	private PopupWindow popupWindow;
	private SharedPreferences sp;
	private RequestQueue mRequestQueue;
	private StringRequest mStringRequest;
	/**
	 * Cancel reason code read by SetCancelReq. showpop resets it to "1" each time it opens and the
	 * radio group overwrites it, so it holds the last choice made in the most recent popup.
	 */
	private String code="";
	public ObligationFragment obligationFragment;
	List<AllOrdersRes.RespBody.OrderList> orderList;
	/**
	 * Static, so the selection is shared by every adapter instance. The constructor replaces both
	 * lists, so building a new adapter starts with an empty selection.
	 */
	public static List<String> ids;
	public static List<String> tids;

	public WaitFragAdapter(List<AllOrdersRes.RespBody.OrderList> orderList, ObligationFragment obligationFragment) {
		this.orderList=orderList;
		this.obligationFragment=obligationFragment;
		ids = new ArrayList<>();
		tids = new ArrayList<>();
		// SetCancelReq reads guid and token from these "config" preferences. The fragment must be
		// attached here, or getActivity() returns null.
		sp=obligationFragment.getActivity().getSharedPreferences("config",Activity.MODE_PRIVATE);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		ViewHolder viewHolder_choose;
		// A holder is created only for a freshly inflated row; otherwise it comes from the tag.
		// Every field below must therefore be set again for each position.
		if (convertView==null){
			convertView=View.inflate(obligationFragment.getActivity(),R.layout.adapter_dingdan_guanli,null);
			viewHolder=new ViewHolder();
			viewHolder.iv_select_true = (ImageView) convertView.findViewById(R.id.iv_select_true);
			viewHolder.tv_dingdan_binahao = (TextView) convertView.findViewById(R.id.tv_dingdan_binahao);
			viewHolder.tv_daifukuan = (TextView) convertView.findViewById(R.id.tv_daifukuan);
			viewHolder.tv_goods_count = (TextView) convertView.findViewById(R.id.tv_goods_count);
			viewHolder.tv_name_shop_count = (TextView) convertView.findViewById(R.id.tv_name_shop_count);
			viewHolder.tv_buy_price = (TextView) convertView.findViewById(R.id.tv_buy_price);
			viewHolder.tv_quxiao = (TextView) convertView.findViewById(R.id.tv_quxiao);
			viewHolder.tv_quzhifu = (TextView) convertView.findViewById(R.id.tv_quzhifu);
			viewHolder.id_recyclerview = (RecyclerView) convertView.findViewById(R.id.id_recyclerview);

			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder) convertView.getTag();
		}
		//设置数据
		viewHolder.tv_goods_count.setText("共有"+orderList.get(position).goodsNumber+"件商品");
		viewHolder.tv_dingdan_binahao.setText("订单编号: "+orderList.get(position).tid);
		// The total is handed to Arith.div with divisor "100" and scale 2 before the unit is
		// appended.
		viewHolder.tv_buy_price.setText(Arith.div(orderList.get(position).tatolAmount,"100",2)+"元");

		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(obligationFragment.getActivity());
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

		//拿到后台给的数据
		List<AllOrdersRes.RespBody.OrderList.OrderItem> orderItems = orderList.get(position).orderItem;

		// Only orders with at least one item get a new AllOrderAdapter. A null or empty orderItem
		// list leaves the RecyclerView as it was.
		if (orderItems!=null&&orderItems.size()>0){
			final AllOrderAdapter ada = new AllOrderAdapter(obligationFragment.getActivity(),orderItems);
			//给RecyclerView设置适配器
			viewHolder.id_recyclerview.setLayoutManager(linearLayoutManager);// recyclerview滚动方向
			viewHolder.id_recyclerview.setAdapter(ada);
			ada.setOnItemClickLitener(new AllOrderAdapter.OnItemClickLitener() {
				@Override
				public void onItemClick(View view, final int Position) {
					//进入订单详情界面,需要传tid
					Intent intent = new Intent(obligationFragment.getActivity(), DingdanXiangqingActivity.class);
					// Uses the row's position captured by getView, not the tapped item's Position,
					// so every item in the row opens the detail screen for the same order.
					intent.putExtra("tid",orderList.get(position).tid);
					obligationFragment.getActivity().startActivity(intent);
				}
			});
		}

		// The click listener below captures this alias. It refers to this row view's holder, which
		// is rebound whenever the view is recycled.
		viewHolder_choose = viewHolder;


		// Restores the toggle from isCheck and brings the static lists in line. A checked order is
		// added once, because the contains checks prevent duplicates. An unchecked one is removed,
		// and removing an absent value changes nothing.
		if (orderList.get(position).isCheck()) {
			viewHolder_choose.iv_select_true.setSelected(true);
			if (!ids.contains(orderList.get(position).id)) {
				ids.add(orderList.get(position).id);
			}
			if (!tids.contains(orderList.get(position).tid)) {
				tids.add(orderList.get(position).tid);
			}
		} else {
			ids.remove(orderList.get(position).id);
			tids.remove(orderList.get(position).tid);
			viewHolder_choose.iv_select_true.setSelected(false);
		}

		viewHolder.iv_select_true.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The image's current selected state decides the direction. An unselected toggle
				// adds this order's id and tid and sets isCheck; a selected one removes them and
				// clears it. The image is flipped afterwards and the fragment recalculates.
				if (!viewHolder_choose.iv_select_true.isSelected()) {
					if (!ids.contains(orderList.get(position).id)) {
						ids.add(orderList.get(position).id);
					}
					if (!tids.contains(orderList.get(position).tid)) {
						tids.add(orderList.get(position).tid);
					}
					orderList.get(position).setIsCheck(true);
				} else {
					ids.remove(orderList.get(position).id);
					tids.remove(orderList.get(position).tid);
					orderList.get(position).setIsCheck(false);
				}
				viewHolder_choose.iv_select_true.setSelected(!viewHolder_choose.iv_select_true.isSelected());
				obligationFragment.calculate();
			}

		});

		viewHolder.tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//弹出取消订单弹窗,弹窗带有6个单选框
				showpop(position);
			}
		});

		viewHolder.tv_quzhifu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//进入选择支付方式界面，注意要给选择支付方式界面传递tid,tid的话可能有多个，所以传一个list
				Intent i = new Intent(obligationFragment.getActivity(), ChoosePayActivity.class);
				// This local list shadows the static tids, so only this one order's tid is passed
				// to the payment screen, even when other orders are selected.
				ArrayList<String> tids = new ArrayList<>();
				tids.add(orderList.get(position).tid);
				i.putStringArrayListExtra("tids",tids);
				obligationFragment.getActivity().startActivity(i);
			}
		});


		return convertView;
	}

	/**
	 * Combines guid and token from preferences (empty strings if absent), the current code and the
	 * given tid into JSON. Call it only after the reason has been picked, so that code is current.
	 */
	private String SetCancelReq(String tid) {
		CancelReq cancelReq = new CancelReq();
		cancelReq.guid=sp.getString("guid","");
		cancelReq.token=sp.getString("token","");
		cancelReq.cancelCode=code;
		cancelReq.tid=tid;
		return JSONObject.toJSONString(cancelReq);
	}

	private void showpop(final int pos) {
		// Default code, the same value the no_want_buy radio sets, so confirming without picking a
		// reason sends it.
		code = "1";
		//动态加载布局
		View view = View.inflate(obligationFragment.getActivity(), R.layout.pop_cancel_order, null);
		MyRadioGroup group = (MyRadioGroup) view.findViewById(R.id.my_radio_group);
		group.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {

				// Maps each radio id to a reason code from "1" to "6". An id not listed here
				// leaves code unchanged.
				switch (checkedId) {
					case R.id.no_want_buy:
						code = "1";
						break;
					case R.id.price:
						code = "2";
						break;
					case R.id.no_goods:
						code = "3";
						break;
					case R.id.message_error:
						code = "4";
						break;
					case R.id.can_not_pay:
						code = "5";
						break;
					case R.id.other_reason:
						code = "6";
						break;
					}
			}
		});

		view.findViewById(R.id.tv_sure_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first fires the dismiss listener, which restores the window alpha
				// before the request starts.
				if(popupWindow!=null&&popupWindow.isShowing()){
					popupWindow.dismiss();
				}

				// pos is the row index captured when the popup opened, so the cancel goes out for
				// that order's tid.
				String json = SetCancelReq(orderList.get(pos).tid);
				//请求网络
				CancelOrder(json, pos);
			}
		});

		view.findViewById(R.id.tv_no_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if (popupWindow!=null&&popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
		});

		view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow!=null&&popupWindow.isShowing()){
					popupWindow.dismiss();
				}
			}
		});


		// Each call creates a new PopupWindow and stores it in the field, so the dismiss checks in
		// the button handlers act on the most recently shown popup.
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		//注意有了这句才会有外部点击关闭功能
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		// Dims the host window while the popup is up. The dismiss listener sets alpha back to 1
		// however the popup closes: by button, close icon or outside touch.
		backgroundAlpha(0.5f);//0.0-1.0
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {

				backgroundAlpha(1f);
			}
		});
	}
	/**
	 * Sets the activity window's alpha (0.0 transparent to 1.0 opaque) and adds FLAG_DIM_BEHIND.
	 * The change takes effect only once setAttributes is called.
	 */
	public void backgroundAlpha(float bgAlpha) {

		WindowManager.LayoutParams lp = obligationFragment.getActivity().getWindow().getAttributes();
		lp.alpha = bgAlpha;
		obligationFragment.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		obligationFragment.getActivity().getWindow().setAttributes(lp);

	}

	private void CancelOrder(final String json, final int position) {
		LogUtil.e("TAG","请求取消订单");
		// The Volley queue is created lazily on the first cancel and reused for later ones.
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(obligationFragment.getActivity());
		final ProgressDialog dialog = DialogUtil.creatProgress(obligationFragment.getActivity(), "取消中...", "请稍后...");
		dialog.show();
		// The progress dialog stays up until either the response listener or the error listener
		// dismisses it.
		mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/order/cancelOrder.json", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				LogUtil.e("TAG","取消订单返回的json===>>>>"+response);
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				try {
					GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
					// Only a respCode equal to "OK", ignoring case, counts as success. Any other
					// code shows the server's respShow text, and a parse failure or missing
					// respHead ends in the catch block.
					if ("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)) {

						Toast.makeText(obligationFragment.getActivity(), "订单取消成功", Toast.LENGTH_SHORT).show();


						// The order is dropped from the static lists before it leaves orderList,
						// since removal shifts later indexes. position was captured when the popup
						// opened, so it must still point at the same order.
						tids.remove(orderList.get(position).tid);
						ids.remove(orderList.get(position).id);
						orderList.remove(position);

						//刷新listview取消订单的Item
						notifyDataSetChanged();

						// Called after the removal so the fragment works from the updated lists.
						obligationFragment.calculate();

					} else {
						Toast.makeText(obligationFragment.getActivity(), getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(obligationFragment.getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {

				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				Toast.makeText(obligationFragment.getActivity(), "请查看网络连接", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<String, String>();
				// Volley reads these form parameters only through the default getBody, which runs
				// here only when json is null.
				param.put("data", json);
				return param;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Charset", "UTF-8");
				// Declares a JSON body, matching the raw json bytes returned by getBody.
				headers.put("Content-Type", "application/json");
				return headers;
			}
			@Override
			public byte[] getBody() throws AuthFailureError {
				// getBytes() uses the platform default charset, which is UTF-8 on Android.
				return json == null ? super.getBody() : json.getBytes();
			}
		};
		// Timeout of 10000 ms, one retry, and a backoff multiplier of 1.0.
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		mRequestQueue.add(mStringRequest);

	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is inflated.
	 */
	private class ViewHolder {
		public ImageView iv_select_true;
		public ImageView iv_photo;
		public TextView tv_dingdan_binahao;
		public TextView tv_daifukuan;
		public TextView tv_goods_count;
		public TextView tv_name_shop_count;
		public TextView tv_buy_price;
		public TextView tv_quxiao;
		public TextView tv_quzhifu;

		private RecyclerView id_recyclerview;
	}
}
