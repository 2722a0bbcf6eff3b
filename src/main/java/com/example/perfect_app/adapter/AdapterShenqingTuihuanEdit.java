/*
 * Drives the list on a return-request screen. Each row shows a product, a check toggle and a
 * refund quantity with minus, plus and direct-edit controls. Every check or quantity change is
 * written into the shared list, and then getTradeRefundApply posts the whole list as JSON. On an
 * OK reply it fills the three summary TextViews passed to the constructor with the returned
 * totals. A row's quantity comes from refundCount when that is non-zero, otherwise from buyNumber.
 */
package com.example.perfect_app.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.perfect_app.bean.JietijiageKoujianResult;
import com.example.perfect_app.bean.OrderAppReqAdapter;
import com.example.perfect_app.bean.ReturnGoodsResult;
import com.example.perfect_app.fragment.FragmentGoods;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Binds rows straight from the caller's list, so check and quantity edits change the caller's
 * objects in place.
 */
public class AdapterShenqingTuihuanEdit extends BaseAdapter {
	private Context context;
	private List<ReturnGoodsResult.RespBody.OrderListAppResp> list;
	private String count;
	private int parseInt;
	private int selectCount;
	private DisplayImageOptions options;
	/**
	 * Last totals returned by the server. They are set only in the OK branch of
	 * getTradeRefundApply and stay 0 until the first OK reply.
	 */
	public long sumRefundNumber;
	public long sumLadderMoney;
	public long sumReturnMoney;
	private SharedPreferences sp;
	private TextView one, two, three;
	public int state = 0;
	private Context contexts;
	/**
	 * Holds the request body built in getTradeRefundApply. The request's getParams and getBody
	 * read this field when Volley sends the request, not a captured copy.
	 */
	private String json;

	public AdapterShenqingTuihuanEdit(Context context,
			List<ReturnGoodsResult.RespBody.OrderListAppResp> list, TextView one, TextView two,
			TextView three) {
		super();
		this.context = context;
		this.list = list;
		this.one = one;
		this.two = two;
		this.three = three;
		// The same placeholder is shown while loading, for an empty URI and on failure. RGB_565
		// uses half the memory per pixel of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_img_big)
				.showImageForEmptyUri(R.drawable.default_img_big)
				.showImageOnFail(R.drawable.default_img_big)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.cacheInMemory(true).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new SimpleBitmapDisplayer()).build();
		// Supplies the guid and token that getTradeRefundApply adds to every request.
		sp = context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	@Override
	public int getCount() {

		return list.size();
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
	public View getView(final int i, View convertView, ViewGroup parent) {
		final ViewHolder finalViewHolder1, finalViewHolder4, finalViewHolder3;
		final ViewHolder finalViewHolder;
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.adapter_edit_shenqingtuihuo, null);
			viewHolder = new ViewHolder();
			viewHolder.photo_des = (ImageView) convertView
					.findViewById(R.id.photo_des);
			viewHolder.tv_goods_des = (TextView) convertView
					.findViewById(R.id.tv_goods_des);
			viewHolder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_count);
			viewHolder.canshu_one = (TextView) convertView
					.findViewById(R.id.canshu_one);
			viewHolder.iv_price_con = (TextView) convertView
					.findViewById(R.id.iv_price_con);
			viewHolder.tv_jian = (TextView) convertView
					.findViewById(R.id.tv_jian);
			viewHolder.tv_counnt = (TextView) convertView
					.findViewById(R.id.tv_counnt);

			viewHolder.tv_jia = (TextView) convertView
					.findViewById(R.id.tv_jia);
			viewHolder.iv_select_true = (ImageView) convertView
					.findViewById(R.id.iv_select_true);
			viewHolder.rl_iv = (RelativeLayout) convertView
					.findViewById(R.id.rl_iv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tv_goods_des.setText(list.get(i).skuName);
		viewHolder.canshu_one.setText(list.get(i).buyAttr);
		viewHolder.tv_count.setText("× "
				+ String.valueOf(list.get(i).buyNumber));
		if (!TextUtils.isEmpty(String.valueOf(list.get(i).money))) {
			// The amount is passed with "100" and a scale of 2 to Arith.div_two, the same pattern
			// used for the summary totals.
			viewHolder.iv_price_con.setText("实付款:  ￥"
					+ Arith.div_two("" + list.get(i).money, "100", 2) + "");
		} else {
			viewHolder.iv_price_con.setText("");
		}

		// A refundCount of 0 means no quantity has been chosen yet, so the row falls back to the
		// full buyNumber. With buyNumber 3, refundCount 0 shows 3 and refundCount 2 shows 2.
		viewHolder.tv_counnt.setText(String.valueOf(list.get(i).refundCount != 0
				? list.get(i).refundCount : list.get(i).buyNumber));
		count = viewHolder.tv_counnt.getText().toString().trim();

		// Selection is reapplied from the item on every bind, because a recycled row view keeps
		// the state of the row it last showed.
		if (list.get(i).isCheck) {
			viewHolder.iv_select_true.setSelected(true);
		} else {
			viewHolder.iv_select_true.setSelected(false);
		}
		count = viewHolder.tv_counnt.getText().toString();
		final ViewHolder finalViewHolder2 = viewHolder;
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage("http://www.store.example/img1/"
				+ list.get(i).imgUrl, finalViewHolder2.photo_des, options);

		// Opens FragmentGoods, passing the item's linkProductId as goodSn.
		viewHolder.photo_des.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, FragmentGoods.class);
				intent.putExtra("goodSn", list.get(i).linkProductId);
				context.startActivity(intent);

			}
		});
		// Flips isCheck, redraws the list and then resubmits it. Checking and unchecking both
		// resend the whole list, so the totals refresh either way.
		viewHolder.rl_iv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean curruIsselect = list.get(i).isCheck;
				list.get(i).isCheck = !curruIsselect;
				notifyDataSetChanged();
				if (list.get(i).isCheck) {
					getTradeRefundApply(i, null);
				} else {
					getTradeRefundApply(i, null);
				}

			}
		});
		finalViewHolder1 = viewHolder;
		finalViewHolder4 = viewHolder;
		// Reads the count from the row's TextView rather than from the item. It decreases only for
		// a selected row whose count is above 1: with count 3, refundCount becomes 2 and the
		// request is sent. The TextView itself changes only when the server replies OK.
		viewHolder.tv_jian.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				count = finalViewHolder1.tv_counnt.getText().toString();
				parseInt = Integer.parseInt(count);
				if (finalViewHolder4.iv_select_true.isSelected()) {
					if (parseInt != 1) {
						list.get(i).refundCount = parseInt - 1;
						getTradeRefundApply(i, finalViewHolder1.tv_counnt);
					} else {
						return;
					}
				} else {
					Toast.makeText(context, "请先选中商品", Toast.LENGTH_SHORT).show();
				}

			}
		});
		finalViewHolder = viewHolder;
		finalViewHolder3 = viewHolder;
		// An increase is refused once it would exceed buyNumber. With buyNumber 3 and count 3, 4 >
		// 3 shows the limit toast; with count 2, refundCount becomes 3.
		viewHolder.tv_jia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				count = finalViewHolder.tv_counnt.getText().toString();
				parseInt = Integer.parseInt(count);
				if (finalViewHolder3.iv_select_true.isSelected()) {
					if (list.get(i).buyNumber < parseInt + 1) {
						Toast.makeText(context, "不得大于商品购买数量",
								Toast.LENGTH_SHORT).show();
					} else {
						list.get(i).refundCount = parseInt + 1;
						getTradeRefundApply(i, finalViewHolder.tv_counnt);
					}
				} else {
					Toast.makeText(context, "请先选中商品", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// Opens the edit dialog, but only for a selected row.
		viewHolder.tv_counnt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (finalViewHolder3.iv_select_true.isSelected()) {
					showpop(i,finalViewHolder.tv_counnt);
				}else {
					Toast.makeText(context, "请先选中商品", Toast.LENGTH_SHORT).show();
				}

			}
		});
		return convertView;
	}
	/**
	 * The EditText starts from the row's current count. Plus and minus change only the text, and
	 * nothing reaches the list until the confirm button is pressed.
	 */
	private void showpop(final int postion, final TextView tv_cont) {
		final Dialog dialog = new Dialog(context,
				R.style.ActionSheetDialogStyle);
		final View view = View.inflate(context, R.layout.pop_modify_count, null);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("修改退货数量");
		final EditText et_cont = (EditText) view.findViewById(R.id.tv_counnt);
		et_cont.setText(tv_cont.getText());
		et_cont.setSelection(et_cont.getText().toString().length());
		et_cont.setFocusable(true);
		view.findViewById(R.id.tv_add).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String count = et_cont.getText().toString();
				// Empty text, or text with a leading zero, is treated as 0, so plus from there
				// gives 1.
				if(TextUtils.isEmpty(count)||count.startsWith("0")){
					count="0";
				}
				int parseInt = Integer.parseInt(count);
				int my_count = parseInt+1;
				et_cont.setText(my_count + "");
			}
		});
		view.findViewById(R.id.tv_reduce).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String con = et_cont.getText().toString();
				// Minus leaves empty text, zero-led text and 1 unchanged, so it never goes below
				// 1.
				if(!TextUtils.isEmpty(con)&&!con.startsWith("0")){
					int parse = Integer.parseInt(con);
					if(parse!=1){
						int my_count = parse-1;
						et_cont.setText(my_count + "");
					}
				}
			}
		});
		view.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
		view.findViewById(R.id.tv_sure).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String con = et_cont.getText().toString();
				// Confirm accepts only non-empty text without a leading zero. A value above
				// buyNumber shows a toast and keeps the dialog open; any other value is stored as
				// refundCount and sent. Empty or zero-led text just closes the dialog.
				if(!TextUtils.isEmpty(con)&&!con.startsWith("0")){
					int parse = Integer.parseInt(con);
					if(list.get(postion).buyNumber<parse){
						Toast.makeText(context, "不得大于商品购买数量", Toast.LENGTH_SHORT).show();
						return;
					}else{
						list.get(postion).refundCount = parse;
						getTradeRefundApply(postion, tv_cont);
					}
				}
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
			}
		});
		dialog.setContentView(view);
		dialog.show();
	}
	/**
	 * Builds a non-cancelable progress dialog titled with the given text; the caller shows and
	 * dismisses it.
	 */
	public ProgressDialog setDialog(String meseage) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(meseage);
		dialog.setMessage("请稍候...");
		dialog.setCancelable(false);
		return dialog;
	}

	/**
	 * Sends every row, not just the changed one, so the server computes totals across the whole
	 * order. i and tx identify the row whose count TextView is refreshed from refundCount after an
	 * OK reply.
	 */
	private void getTradeRefundApply(final int i, final TextView tx) {
		OrderAppReqAdapter orderAppReqAdapter = new OrderAppReqAdapter(
				list.size());
		orderAppReqAdapter.guid = sp.getString("guid", "");
		orderAppReqAdapter.token = sp.getString("token", "");
		for (int j = 0; j < list.size(); j++) {
			orderAppReqAdapter.orderApp.get(j).buyNumber = list.get(j).buyNumber;
			orderAppReqAdapter.orderApp.get(j).checkedBoolean = list.get(j).isCheck;
			// A checked row sends refundCount, or buyNumber while refundCount is still 0. An
			// unchecked row sends refundCount as stored.
			if (list.get(j).isCheck) {
				orderAppReqAdapter.orderApp.get(j).refundNumber = list.get(j).refundCount != 0
						? list.get(j).refundCount : list.get(j).buyNumber;
			} else {
				orderAppReqAdapter.orderApp.get(j).refundNumber = list.get(j).refundCount;
			}

			orderAppReqAdapter.orderApp.get(j).linkSkuId = list.get(j).linkSkuId;
			orderAppReqAdapter.orderApp.get(j).orderId = String
					.valueOf(list.get(j).orderId);
			// The price is parsed as an int through its string form, so a value that doesn't fit
			// an int throws here before any request is queued.
			orderAppReqAdapter.orderApp.get(j).price = Integer
					.parseInt(String.valueOf(list.get(j).price));
		}
		json = JSONObject.toJSONString(orderAppReqAdapter);
		LogUtil.e("TAG", "请求json===>>>>" + json);

		contexts = context;
		// The queue is created on the first call and reused for later ones.
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(context);
		// This blocking dialog stays up until the success or the error listener dismisses it.
		final ProgressDialog dialog = new ProgressDialog(contexts);
		dialog.setTitle("请求中...");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		mStringRequest = new StringRequest(Request.Method.POST,
				"http://www.store.example:8071/refund/tradeRefundApply.json",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						LogUtil.e("TAG", "退换货返回的json===>>>>" + response);
						try {

							JietijiageKoujianResult fromJson = JSONObject
									.parseObject(response,
											JietijiageKoujianResult.class);
							// Only an OK respCode updates the totals and the row count. Any other
							// code, or an exception caught below, leaves the summaries as they
							// were.
							if ("OK".equalsIgnoreCase(fromJson.respHead.respCode)) {
								sumRefundNumber = fromJson.respBody.sumRefundNumber;
								sumLadderMoney = fromJson.respBody.sumLadderMoney;
								sumReturnMoney = fromJson.respBody.sumReturnMoney;
								one.setText("退货数量:  " + sumRefundNumber + "");
								two.setText("扣减优惠:  ￥"
										+ Arith.div_two(
												sumLadderMoney + "", "100", 2)
										+ " （由于退货，致使阶梯价格变动的）");
								three.setText("退款金额:  ￥"
										+ Arith.div_two(""+sumReturnMoney, "100", 2) + "");
								// Shows the stored refundCount in the row that started the
								// request.
								tx.setText(list.get(i).refundCount+"");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT)
								.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<String, String>();
				param.put("data", json);
				LogUtil.e("TAG", "请求的json===>>>>" + json);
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
				// Sends the raw JSON bytes as the body whenever json is set, matching the
				// application/json header above.
				return json == null ? super.getBody() : json.getBytes();
			}
		};
		// Uses a 10-second timeout and one retry. With multiplier 1, Volley adds the current
		// timeout again, so the retry waits 20 seconds.
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1f));
		// 请求添加到请求队列，则自动触发请求
		mRequestQueue.add(mStringRequest);
	}

	private RequestQueue mRequestQueue;
	private StringRequest mStringRequest;

	/**
	 * Caches a row's views on the recycled convertView through setTag, so findViewById runs only
	 * when a row is first inflated.
	 */
	private class ViewHolder {
		private ImageView photo_des;
		private TextView tv_goods_des;
		private TextView tv_count;
		private TextView canshu_one;
		private TextView iv_price_con;
		private TextView tv_jian;
		private TextView tv_counnt;
		private TextView tv_jia;
		private ImageView iv_select_true;
		private RelativeLayout rl_iv;
	}
}
