/*
 * Binds a list of unpaid package orders to list rows and handles the actions each row offers.
 * getView fills a row from one PackageOrderApp: it sums item counts across the order's trade
 * details and shows a single product inline or several in a horizontal RecyclerView. Row taps open
 * the order detail screen, and the pay button leads to payment. Payment either opens
 * ChoosePayActivity with every trade id, or posts a JSON body built from the stored guid and token
 * and opens OffOnlinePayActivity with the reply. A cancel popup stores the chosen reason in the
 * shared code field, and a successful cancel request removes the order from the list; both
 * requests share one lazily created Volley queue.
 */
package com.example.perfect_app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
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
import com.example.perfect_app.bean.OfflinePayRes;
import com.example.perfect_app.bean.WaitPayRes;
import com.example.perfect_app.nojiekou.DingdanXiangqingActivity;
import com.example.perfect_app.result.GetSmsNumberResult;
import com.example.perfect_app.ui.ChoosePayActivity;
import com.example.perfect_app.ui.OffOnlinePayActivity;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.util.MyRadioGroup;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * 待付款订单列表的适配器
 */

public class WaitPayAdapter extends BaseAdapter {

	/**
	 * Must be an Activity rather than a plain Context, because backgroundAlpha reaches its Window
	 * and the click handlers start activities from it.
	 */
	private Activity context;
	/**
	 * Read by every binding and by every listener at click time, so listeners see the list as it
	 * is when tapped; CancelOrder removes from it in place.
	 */
	private List<WaitPayRes.RespBody.PackageOrderApp> orderList;
	private SharedPreferences sp;
	private PopupWindow popupWindow;
	/**
	 * Cancel reason sent by SetCancelReq; showpop resets it to "1" and the radio listener
	 * overwrites it, so the value sent is whatever was checked when confirm is tapped.
	 */
	private String code = "";
	/**
	 * Press coordinates shared by the touch listeners of all rows; only one touch sequence is
	 * tracked at a time.
	 */
	private float scrollX;
	private float scrollY;
	/**
	 * Copied into the global Constant.Is_Shopping_Mall each time ChoosePayActivity is opened from
	 * a row.
	 */
	private boolean is_shopping_mall;
	private RequestQueue mRequestQueue;
	/**
	 * Holds only the most recently built request; each GetOffline or CancelOrder call replaces it.
	 */
	private StringRequest mStringRequest;
    private SimpleDateFormat minforamt;

	public WaitPayAdapter(Activity context,
			List<WaitPayRes.RespBody.PackageOrderApp> orderList, boolean is_shopping_mall) {
		super();
		this.context = context;
		this.orderList = orderList;
		// The "config" preferences supply the guid and token placed in every request body.
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
		this.is_shopping_mall = is_shopping_mall;
        minforamt = new SimpleDateFormat("HH:mm:ss");
        // With a zero offset, a millisecond count formats as elapsed time: 3725000 becomes
        // "01:02:05". Only hours below 24 show, so 90000000 (25 hours) also prints "01:00:00".
        minforamt.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
	}
	
	/**
	 * Replaces the reference only and does not call notifyDataSetChanged, so the caller must
	 * refresh the list afterwards.
	 */
	public void setData(List<WaitPayRes.RespBody.PackageOrderApp> orderList){
		this.orderList = orderList;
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
		// Ids are positions, so they shift when CancelOrder removes an order.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A freshly inflated row gets a new ViewHolder stored as its tag, and a recycled row gets
		// it back from the tag; updateView depends on the same tag.
		ViewHolder viewHolder = null; 
		if(convertView==null){
			convertView = View.inflate(context, R.layout.adapter_new_waitpay, null);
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
			viewHolder.tv_quzhifu = (TextView) convertView
					.findViewById(R.id.tv_quzhifu);
			viewHolder.id_recyclerview = (RecyclerView) convertView.findViewById(R.id.id_recyclerview);
			viewHolder.rl_shop = (RelativeLayout) convertView.findViewById(R.id.rl_shop);
			viewHolder.iv_shop = (ImageView) convertView.findViewById(R.id.iv_shop);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
    		viewHolder.tv_remain_time = (TextView)convertView.findViewById(R.id.tv_remain_time);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        // A non-empty remainTime must parse as a long, or Long.valueOf throws; an empty or null
        // value is written to the view unchanged.
        if (!TextUtils.isEmpty(orderList.get(position).remainTime)) {
            viewHolder.tv_remain_time.setText(minforamt.format(Long.valueOf(orderList.get(position).remainTime)));
        } else {
            viewHolder.tv_remain_time.setText(orderList.get(position).remainTime);
        }
		viewHolder.tv_daifukuan.setText("待付款");
		viewHolder.tv_quzhifu.setText("去支付");
		// A package with one trade shows that trade's tid, and a package with several trades shows
		// the packageId. The [集采] prefix depends only on the first trade's isJiCai, so every order
		// needs at least one trade detail.
		if (orderList.get(position).tradeDetailList.size() == 1) {
			if (orderList.get(position).tradeDetailList.get(0).isJiCai.equalsIgnoreCase("0")) {
				viewHolder.tv_dingdan_binahao.setText("订单编号: "
						+ orderList.get(position).tradeDetailList.get(0).tid);
			}else {
				viewHolder.tv_dingdan_binahao.setText("[集采]订单编号: "
						+ orderList.get(position).tradeDetailList.get(0).tid);
			}
		} else {
			if (orderList.get(position).tradeDetailList.get(0).isJiCai.equalsIgnoreCase("0")) {
				viewHolder.tv_dingdan_binahao.setText("订单编号: "
						+ orderList.get(position).packageId);
			}else {
				viewHolder.tv_dingdan_binahao.setText("[集采]订单编号: "
						+ orderList.get(position).packageId);
			}
		}
		// Flattens the order lines of every trade into one list. The count shown is the sum of
		// sumBuyNum, not the number of lines: two trades with 2 and 3 show "共有5件商品".
		List<WaitPayRes.RespBody.PackageOrderApp.TradeDetailApp.TradeOrderApp> orderItems=new ArrayList<WaitPayRes.RespBody.PackageOrderApp.TradeDetailApp.TradeOrderApp>();
		int totalNum = 0;
		for (int i = 0; i < orderList.get(position).tradeDetailList.size(); i++) {
			totalNum+=orderList.get(position).tradeDetailList.get(i).sumBuyNum;
			orderItems.addAll(orderList.get(position).tradeDetailList.get(i).tradeOrderLst);
		}
		viewHolder.tv_goods_count.setText("共有" + totalNum + "件商品");
		viewHolder.tv_buy_price.setText("¥" + Arith.div_two(orderList.get(position).totalAmount, "100", 2));
		LinearLayoutManager lm = new LinearLayoutManager(context);
		lm.setOrientation(LinearLayoutManager.HORIZONTAL);
		// One line shows inline in rl_shop; two or more go to the RecyclerView, which gets a new
		// WaitOrderAdapter and layout manager on every bind. With no lines, neither visibility is
		// touched, so a recycled row keeps the state from its last binding.
		if (orderItems != null && orderItems.size() > 0) {
			if (orderItems.size() == 1) {
				viewHolder.rl_shop.setVisibility(View.VISIBLE);
				viewHolder.id_recyclerview.setVisibility(View.GONE);
				ImageLoader.getInstance().displayImage("http://www.shop.example/img1/" + orderItems.get(0).defaultImage, viewHolder.iv_shop);
				viewHolder.tv_price.setText("¥"+ Arith.div_two(orderItems.get(0).payAmount, "100", 2));
				viewHolder.tv_desc.setText(orderItems.get(0).skuName);
			}else {
				viewHolder.rl_shop.setVisibility(View.GONE);
				viewHolder.id_recyclerview.setVisibility(View.VISIBLE);
				WaitOrderAdapter ada = new WaitOrderAdapter(context, orderItems);
				viewHolder.id_recyclerview.setLayoutManager(lm);
				viewHolder.id_recyclerview.setAdapter(ada);
			}
		}
		// Listeners are set again on every bind because they capture position, and a recycled row
		// may now show a different order. Only the single-item block uses this listener; the
		// multi-item strip is handled by the touch listener below.
		viewHolder.rl_shop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// "tid" follows the same single-trade/package rule as the title. Orders whose
				// first trade has isJiCai "1" also carry that trade's tid, isSendOfflineMsg and a
				// true isJiCai flag. Every order carries packageId under both "Pid" and
				// "packageId", plus payStyle and the first trade's finalCloseDate.
				Intent intent = new Intent(context,DingdanXiangqingActivity.class);
				if (orderList.get(position).tradeDetailList.size() == 1) {
					intent.putExtra("tid", orderList.get(position).tradeDetailList.get(0).tid);
				}else {
					intent.putExtra("tid", orderList.get(position).packageId);
				}
				if (orderList.get(position).tradeDetailList.get(0).isJiCai.equalsIgnoreCase("1")) {
					intent.putExtra("isJiCai", true);
					intent.putExtra("Tid", orderList.get(position).tradeDetailList.get(0).tid);
					intent.putExtra("isSendOfflineMsg", orderList.get(position).isSendOfflineMsg);
				}
				intent.putExtra("Pid", orderList.get(position).packageId);
				intent.putExtra("packageId", orderList.get(position).packageId);
				intent.putExtra("payStyle", orderList.get(position).payStyleCode);
				intent.putExtra("finalCloseDate",orderList.get(position).tradeDetailList.get(0).finalCloseDate);
				context.startActivity(intent);
			}
		});
		// A touch in the product strip counts as a tap only when the finger moves at most 5 px on
		// both axes between down and up. Down at (100,40) and up at (103,44) opens details; up at
		// (130,40) is a scroll and does nothing.
		viewHolder.id_recyclerview.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				if(event.getAction()==MotionEvent.ACTION_DOWN){
				    //记录按下时的坐标
	                scrollX=event.getX();    
	                scrollY=event.getY();      
	            }   
				if(event.getAction()==MotionEvent.ACTION_UP) {
					float mdistanceX=scrollX-event.getX();    
	                float mdistanceY=scrollY-event.getY();   
	                if(java.lang.Math.abs(mdistanceX) <= 5 
	                		&& java.lang.Math.abs(mdistanceY) <=5) {
	                	// Builds the same detail intent as the single-item click above, so any
	                	// change to the extras has to be made in both places.
	                	Intent intent = new Intent(context,DingdanXiangqingActivity.class);
	    				if (orderList.get(position).tradeDetailList.size() == 1) {
	    					intent.putExtra("tid", orderList.get(position).tradeDetailList.get(0).tid);
	    				}else {
	    					intent.putExtra("tid", orderList.get(position).packageId);
	    				}
	    				if (orderList.get(position).tradeDetailList.get(0).isJiCai.equalsIgnoreCase("1")) {
	    					intent.putExtra("isJiCai", true);
	    					intent.putExtra("Tid", orderList.get(position).tradeDetailList.get(0).tid);
	    					intent.putExtra("isSendOfflineMsg", orderList.get(position).isSendOfflineMsg);
	    				}
	    				intent.putExtra("Pid", orderList.get(position).packageId);
	    				intent.putExtra("packageId", orderList.get(position).packageId);
	    				intent.putExtra("payStyle", orderList.get(position).payStyleCode);
	    				intent.putExtra("finalCloseDate",orderList.get(position).tradeDetailList.get(0).finalCloseDate);
	    				context.startActivity(intent);
	                }  
				}

				// Returning false leaves the event unconsumed, so the RecyclerView still scrolls
				// horizontally.
				return false;
			}
		});
		viewHolder.tv_quzhifu.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// payStyleCode "2" always goes through ShowOfline. Otherwise, ShowOfline is used
				// only when isSendOfflineMsg is "Y" and the first trade's isJiCai is "1"; every
				// other order opens ChoosePayActivity.
				if (orderList.get(position).payStyleCode.equalsIgnoreCase("2")) {
					ShowOfline(orderList.get(position).packageId);
				}else {
					if (null != orderList.get(position).isSendOfflineMsg 
							&& orderList.get(position).isSendOfflineMsg.equalsIgnoreCase("Y")
							&& orderList.get(position).tradeDetailList.get(0).isJiCai.equalsIgnoreCase("1")) {
						ShowOfline(orderList.get(position).packageId);
					}else {
						// Collects the tid of every trade in the package so that all of them are
						// paid together; orders whose first isJiCai is "1" also send that trade's
						// tid and the packageId.
						ArrayList<String> tids = new ArrayList<String>(); 
						List<WaitPayRes.RespBody.PackageOrderApp.TradeDetailApp> tradeDetailList = orderList.get(position).tradeDetailList;
						for (int i = 0; i < tradeDetailList.size(); i++) {
							tids.add(tradeDetailList.get(i).tid);
						}
						Intent choosePay = new Intent(context, ChoosePayActivity.class);
						choosePay.putStringArrayListExtra("tids", tids);
						if (orderList.get(position).tradeDetailList.get(0).isJiCai.equalsIgnoreCase("1")) {
							choosePay.putExtra("isJiCai", true);
							choosePay.putExtra("Tid", orderList.get(position).tradeDetailList.get(0).tid);
							choosePay.putExtra("Pid", orderList.get(position).packageId);
						}
						context.startActivity(choosePay);
						// The global flag is written on every tap, including false, so a value
						// left by an earlier screen is overwritten.
						if (is_shopping_mall) {
							//记录是否从商城进入
							Constant.Is_Shopping_Mall = true;
						}else {
							Constant.Is_Shopping_Mall = false;
						}
					}
				}
			}
		});
		LogUtil.e("66666",convertView.toString());
		return convertView;
	}
	
	/**
	 * Cached child views of one inflated row, kept as its tag so getView and updateView can reach
	 * them without calling findViewById again.
	 */
	private class ViewHolder {
		
		public TextView tv_dingdan_binahao;
		public TextView tv_daifukuan;
		
		public TextView tv_goods_count;// 订单内包含商品的个数

		public TextView tv_name_shop_count;
		public TextView tv_buy_price;// 订单总价

		public ImageView iv_photo;

		public TextView tv_quxiao;

		public TextView tv_quzhifu;// 去支付
		
		private TextView tv_desc, tv_price,tv_remain_time;

		private ImageView iv_shop;

		private RelativeLayout rl_shop;

		private RecyclerView id_recyclerview;//多个商品列表的显示
		
	}
	
	
	 /**
	  * Builds the JSON body for the package, then posts it.
	  */
	 private void ShowOfline(String id) {
			String json = setRequest(id);
			GetOffline(json);
		}

		/**
		 * The id is sent as payPackageId; a guid or token missing from preferences is sent as an
		 * empty string.
		 */
		private String setRequest(String id) {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("guid", sp.getString("guid", ""));
			jsonObject.put("token", sp.getString("token", ""));
			jsonObject.put("payPackageId", id);
			return jsonObject.toString();
		}
	
	private void GetOffline(final String json) {
		LogUtil.e("TAG", "请求线下支付");
		// The queue is created on first use and shared with CancelOrder.
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(context);
		// Whichever listener runs, success or error, closes this dialog first.
		final ProgressDialog dialog = DialogUtil.creatProgress(context, "获取中...", "请稍后...");
		dialog.show();
		mStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/pay/offline_pay_req.json",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						LogUtil.e("TAG", "线下支付返回的json===>>>>"+response);
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							// Any parse failure, including a reply without respHead or respBody,
							// lands in the catch and shows "数据异常". A respCode of "OK" in any
							// letter case opens OffOnlinePayActivity with the reply's remit code,
							// mobil, amount and packageId; any other code toasts respShow.
							OfflinePayRes offlinePayRes = JSONObject.parseObject(response, OfflinePayRes.class);
							if ("OK".equalsIgnoreCase(offlinePayRes.respHead.respCode)) {
								Intent choosePay = new Intent(context, OffOnlinePayActivity.class);
								choosePay.putExtra("offlineRemitCode",offlinePayRes.respBody.offlineRemitCode);
								choosePay.putExtra("mobil",offlinePayRes.respBody.mobil);
								choosePay.putExtra("amount",offlinePayRes.respBody.amount);
								choosePay.putExtra("packageId",offlinePayRes.respBody.packageId);
								context.startActivity(choosePay);
							} else {
								Toast.makeText(context,offlinePayRes.respHead.respShow, Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
						}
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (null != dialog && dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(context, "请查看网络连接", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<String, String>();
				param.put("data",json);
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
			public byte[] getBody() throws com.android.volley.AuthFailureError {
				// The body is the JSON string itself, encoded with the platform default charset.
				return json == null ? super.getBody() : json.getBytes();
			}
		};
		// 10-second first timeout and one retry. With backoff 1.0, Volley adds the current timeout
		// to itself, so the retry waits 20 seconds, about 30 seconds in all before the error
		// listener runs.
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		// 将StringRequest对象添加到RequestQueue里
		mRequestQueue.add(mStringRequest);
	}
	
	
	/**
	 * AlertDialog closes itself after any button click, so both buttons simply dismiss the dialog.
	 */
	private void showCancelDialog(final int pos) {
		//确认取消的对话框，按钮未绑定操作
		AlertDialog alert = new AlertDialog.Builder(context).create();
		alert.setTitle("操作提示");
		alert.setMessage("您确定要取消此订单吗？");
		alert.setButton(AlertDialog.BUTTON_NEGATIVE, "取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});

		alert.setButton(AlertDialog.BUTTON_POSITIVE, "确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		alert.show();
	}
	
	/**
	 * Reads the reason from the code field at call time; the tid parameter is sent as packageId,
	 * and showpop passes the order's packageId.
	 */
	private String SetCancelReq(String tid){
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("guid", sp.getString("guid", ""));
		jsonObject.put("token", sp.getString("token", ""));
		jsonObject.put("cancelCode",code);
		jsonObject.put("packageId",tid);
		return jsonObject.toString();
	}
	

	/**
	 * Because code is reset on each opening, confirming without touching a radio button sends
	 * reason "1". Radio ids map to codes 1 through 6; any other id leaves code unchanged.
	 */
	private void showpop(final int pos) {
		//显示选项列表
		code = "1";
		View view = View.inflate(context, R.layout.pop_cancel_order,null);
		MyRadioGroup group = (MyRadioGroup) view.findViewById(R.id.my_radio_group);
		group.setOnCheckedChangeListener(new MyRadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(MyRadioGroup group, int checkedId) {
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
		//确定和取消
		view.findViewById(R.id.tv_sure_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing before the request starts also restores window opacity through the
				// dismiss listener set below.
				if (popupWindow != null&& popupWindow.isShowing()) {
				popupWindow.dismiss();
				}
				// pos was captured when the popup opened; it must still index the same order when
				// the reply arrives, since CancelOrder removes by that index.
				String json = SetCancelReq(orderList.get(pos).packageId);
				CancelOrder(json,pos);
			}
		});
		
		view.findViewById(R.id.tv_no_cancel).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindow != null&& popupWindow.isShowing()) {
					popupWindow.dismiss();
					}
			}
		});
		
		view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindow != null&& popupWindow.isShowing()) {
					popupWindow.dismiss();
					}
			}
		});
		
		popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable, together with a transparent background drawable, let a
		// tap outside or the back key close the popup.
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		popupWindow.setBackgroundDrawable(dw);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		// Dims the activity to half opacity while the popup is open; the dismiss listener restores
		// 1 however the popup is closed.
		backgroundAlpha(0.5f);
		popupWindow
				.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						backgroundAlpha(1f);
					}
				});
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The alpha applies to the whole activity window. FLAG_DIM_BEHIND is added on each call
		// and is not cleared here, so an alpha of 1 is what restores the normal look.
		WindowManager.LayoutParams lp = context.getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		context.getWindow().setAttributes(lp);
	}
	
	private void CancelOrder(final String json,final int position){
		LogUtil.e("TAG", "请求取消订单");
		// Same queue, dialog and retry handling as GetOffline; only the endpoint, reply type and
		// success action differ.
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(context);
		final ProgressDialog dialog = DialogUtil.creatProgress(context, "取消中...", "请稍后...");
		dialog.show();
		mStringRequest = new StringRequest(Request.Method.POST,	"http://www.shop.example:8071/order/cancelPackageOrder.json", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.e("TAG", "取消订单返回的json===>>>>"+response);
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
				try {
					// Only respHead's code and message are read from the reply; a missing respHead
					// falls into the catch.
					GetSmsNumberResult getSmsNumberResult = JSONObject.parseObject(response, GetSmsNumberResult.class);
					if ("OK".equalsIgnoreCase(getSmsNumberResult.respHead.respCode)) {
						Toast.makeText(context,"订单取消成功", Toast.LENGTH_SHORT).show();
						// Removes by index and redraws; every later row shifts down one position.
						orderList.remove(position);
						notifyDataSetChanged();
					} else {
						Toast.makeText(context,getSmsNumberResult.respHead.respShow, Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(context, "数据异常", Toast.LENGTH_SHORT).show();
				}
			}

		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (null != dialog && dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(context, "请查看网络连接", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<String, String>();
				param.put("data",json);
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
			public byte[] getBody() throws com.android.volley.AuthFailureError {
				return json == null ? super.getBody() : json.getBytes();
			}
		};
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		mRequestQueue.add(mStringRequest);
	}

    /**
     * 更新现有Item的剩余时间
     * @param view 需要更新的view
     * @param itemIndex 需要更新的view的位置
     */
    public void updateView(View view, int itemIndex) {
        // A null view, or a view without a holder tag, is skipped without change.
        if (view != null) {
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder != null) {
                // itemIndex is one more than the list index, so itemIndex 3 refreshes orderList
                // entry 2. Only the countdown text changes; the rest of the row stays as it was
                // bound.
                if (!TextUtils.isEmpty(orderList.get(itemIndex - 1).remainTime)) {
                    holder.tv_remain_time.setText(minforamt.format(Long.valueOf(orderList.get(itemIndex - 1).remainTime)));
                } else {
                    holder.tv_remain_time.setText(orderList.get(itemIndex - 1).remainTime);
                }
            }
       }
    }
}
