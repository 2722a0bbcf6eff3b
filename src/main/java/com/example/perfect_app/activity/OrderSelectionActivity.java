/*
 * Shows the goods of one sourcing order so the user can pick which to order, then hands the picked
 * goods to ConfrimActivity. onCreate reads the order id and SKU ids from the Intent, and GetData
 * posts them and fills the list through setData. Select-all toggling and calculate turn each
 * item's check state into shared fields: counts, price totals, the orders payload, infoList and
 * the isJiCai and overtop flags. PlaceOrder reads only those fields, so it reflects whatever the
 * last calculate call produced.
 */
package com.example.perfect_app.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.perfect_app.goodsalways.ConfrimActivity;
import com.example.perfect_app.adapter.AdapterSelection;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.ConfrimSourceReq;
import com.example.perfect_app.bean.SelectionShopRes;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderSelectionActivity extends BaseActivity {
	private String sourcingOrderId;
	/**
	 * Sent as-is in the request body to limit which SKUs of the order are listed.
	 */
	private ArrayList<String> sourcingOrderSkuIds;
	private LinearLayout rl_home;
	private LinearLayout rl_shoppingCircle;
	private ListView lv_list;
	private RequestQueue nRequest;
	private StringRequest nString;
	private AdapterSelection adapterSelection;
	/**
	 * Null until the first successful response, so SetListState does nothing before then.
	 */
	private List<SelectionShopRes.RespBody.SourcingOrderSku> cartlist;
	private ImageView iv_home;
	private TextView tv_count;
	private int cos = 0;// 选中的货品数
	private int sos = 0;// 可售货品总数
	/**
	 * Sum over checked items of Arith.mul(buyNumber, discountPrice); shown as the amount to pay.
	 */
	private double totalPrice = 0.0d;
	/**
	 * Same sum using regionPrice instead of discountPrice.
	 */
	private double allPrice = 0.0d;
	/**
	 * allPrice minus totalPrice, set at the end of calculate.
	 */
	private double favPrice = 0.0d;
	private TextView tv_price_always;
	private TextView tv_fav_price;
	private TextView tv_all_goods_price;
	private int totalCount = 0;
	/**
	 * One entry per SKU group that has at least one checked item; rebuilt by calculate.
	 */
	private List<ConfrimSourceReq.SourcingSkuCart> orders = new ArrayList<>();
	private boolean isJiCai = false;
	/**
	 * linkSkuIds of checked items, without duplicates, passed on to ConfrimActivity.
	 */
	private ArrayList<String> infoList = new ArrayList<>();
	/**
	 * True when any checked item's buyNumber exceeds its stockAmount; blocks PlaceOrder.
	 */
	private boolean overtop=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_selection);
		sourcingOrderId = getIntent().getStringExtra("sourcingOrderId");
		sourcingOrderSkuIds = getIntent().getStringArrayListExtra("sourcingOrderSkuIds");
		// Views must be bound before GetData, because the response handler sets the adapter on
		// lv_list.
		initView();
		GetData();
	}

	private void initView() {
		rl_home = (LinearLayout) findViewById(R.id.rl_home);
		rl_home.setOnClickListener(this);
		rl_shoppingCircle = (LinearLayout) findViewById(R.id.rl_shoppingCircle);
		rl_shoppingCircle.setOnClickListener(this);
		lv_list = (ListView) findViewById(R.id.lv_list);
		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText("选择下单商品");
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_left.setOnClickListener(this);
		iv_home = (ImageView) findViewById(R.id.iv_home);
		tv_price_always = (TextView) findViewById(R.id.tv_price_always);
		tv_fav_price = (TextView) findViewById(R.id.tv_fav_price);
		tv_all_goods_price = (TextView) findViewById(R.id.tv_all_goods_price);
		tv_count = (TextView) findViewById(R.id.tv_shuliang);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.rl_home:
			SetListState();
			break;
		case R.id.rl_shoppingCircle:// 下单
			PlaceOrder();
			break;
		default:
			break;
		}
	}

	/**
	 * 下单
	 */
	private void PlaceOrder() {
		// orders is empty until calculate has run with at least one checked item.
		if (orders.size() <= 0) {
			Toast.makeText(this, "请选择商品去下单", Toast.LENGTH_SHORT).show();
			return;
		}
		if(overtop){
			Toast.makeText(this, "需要结算的商品超过库存!", Toast.LENGTH_SHORT).show();
			return;
		}
		Gson gson = new Gson();
		ConfrimSourceReq confrimSourceReq = new ConfrimSourceReq();
		confrimSourceReq.guid = sp.getString("guid", "");
		confrimSourceReq.token = sp.getString("token", "");
		confrimSourceReq.sourcingOrderId = sourcingOrderId;
		// The list is serialized into the Intent right away, so later resets do not affect what is
		// sent.
		confrimSourceReq.sourcingSkuCartList = orders;
		confrimSourceReq.id = "";
		Intent i = new Intent(this, ConfrimActivity.class);
		i.putExtra("isShop", true);
		i.putExtra("isJiCai", isJiCai);
		i.putExtra("source", gson.toJson(confrimSourceReq));
		i.putExtra("infoList", infoList);
		startActivity(i);
		// Closing this screen means going back from the confirm screen skips the selection list.
		finish();
	}

	/**
	 * 点击后:若是全选则变成全反选 若是全反选或全不选则变成全选
	 */
	public void SetListState() {
		if (cartlist != null) {
			// The icon's selected state is the toggle itself: a second click reverses the first.
			iv_home.setSelected(iv_home.isSelected() ? false : true);
			if (iv_home.isSelected()) {
				for (int i = 0; i < cartlist.size(); i++) {
					List<SelectionShopRes.RespBody.SourcingOrderSku.SourcingOrderSkuCartGoodsInfoDto> GoodsInfoDto = cartlist.get(i).sourcingOrderSkuCartGoodsInfoList;
					if (GoodsInfoDto != null && GoodsInfoDto.size() > 0) {
						for (int j = 0; j < GoodsInfoDto.size(); j++) {
							SelectionShopRes.RespBody.SourcingOrderSku.SourcingOrderSkuCartGoodsInfoDto cart = GoodsInfoDto.get(j);
							/**
							 * 可售的货品才选中
							 */
							if (cart.saleState.equalsIgnoreCase("Y")) {
								cart.setIsCheck(true);
							}
							/**
							 * 判断是否超过库存
							 */
							if (cart.buyNumber > cart.stockAmount) {
								cart.setOverTop(true);
							} else {
								cart.setOverTop(false);
							}
						}
					}
				}
			} else {
				for (int i = 0; i < cartlist.size(); i++) {
					List<SelectionShopRes.RespBody.SourcingOrderSku.SourcingOrderSkuCartGoodsInfoDto> GoodsInfoDto = cartlist.get(i).sourcingOrderSkuCartGoodsInfoList;

					if (GoodsInfoDto != null && GoodsInfoDto.size() > 0) {
						for (int j = 0; j < GoodsInfoDto.size(); j++) {
							SelectionShopRes.RespBody.SourcingOrderSku.SourcingOrderSkuCartGoodsInfoDto cart = GoodsInfoDto.get(j);
							// Deselecting clears every item, sellable or not.
							cart.setIsCheck(false);
						}
					}
				}
			}
			if (adapterSelection != null && cartlist != null) {
				adapterSelection.notifyDataSetChanged();
				calculate();
			}
		}

	}

	/**
	 * 处理选中的货品
	 */
	public void calculate() {
		// Every total and list is rebuilt from scratch, so calculate can be called after any
		// single change.
		reset();
		for (int i = 0; i < cartlist.size(); i++) {
			List<SelectionShopRes.RespBody.SourcingOrderSku.SourcingOrderSkuCartGoodsInfoDto> GoodsInfoDto = cartlist.get(i).sourcingOrderSkuCartGoodsInfoList;
			// Built fresh for each SKU group so checked items stay grouped under their group id.
			List<ConfrimSourceReq.SourcingSkuCart.SignUpSku> signUpSkuList = new ArrayList<>();
			if (GoodsInfoDto != null && GoodsInfoDto.size() > 0) {
				for (int j = 0; j < GoodsInfoDto.size(); j++) {
					SelectionShopRes.RespBody.SourcingOrderSku.SourcingOrderSkuCartGoodsInfoDto cart = GoodsInfoDto.get(j);
					// sos counts sellable items whether checked or not, to compare with cos below.
					if (cart.saleState.equalsIgnoreCase("Y")) {
						sos++;
					}
					/**
					 * 选中的货品
					 */
					if (cart.isCheck()) {
						cos++;
						totalCount += cart.buyNumber;
						totalPrice += Arith.mul(cart.buyNumber + "", cart.discountPrice + "");
						allPrice += Arith.mul(cart.buyNumber + "", cart.regionPrice + "");

						// The inner classes are non-static, so an outer instance is created just
						// to build each object.
						ConfrimSourceReq.SourcingSkuCart.SignUpSku signUpSku = new ConfrimSourceReq().new SourcingSkuCart().new SignUpSku();
						signUpSku.linkSkuId = cart.linkSkuId;
						signUpSku.buyNum = cart.buyNumber;
						signUpSkuList.add(signUpSku);
						if ("1".equalsIgnoreCase(cart.isJicai)) {
							isJiCai = true;
						}
						if(!infoList.contains(cart.linkSkuId)){
							infoList.add(cart.linkSkuId);
						}
						/**
						 * 是否商品超过库存
						 */
						if(cart.buyNumber>cart.stockAmount){
							overtop = true;
						}
					}
				}
			}
			// Groups with no checked items are left out of the payload entirely.
			if (signUpSkuList.size() > 0) {
				ConfrimSourceReq.SourcingSkuCart sourcingSkuCart = new ConfrimSourceReq().new SourcingSkuCart();
				sourcingSkuCart.signUpSkuList = signUpSkuList;
				sourcingSkuCart.sourcingSkuId = cartlist.get(i).id;
				orders.add(sourcingSkuCart);
			}
		}
		// 判断是否全选
		if (cos == sos && sos != 0) {
			iv_home.setSelected(true);
		} else {
			iv_home.setSelected(false);
		}
		// Example: totalCount 42 shows "(42)", while 150 shows " 99+".
		if (totalCount < 100) {
			tv_count.setText("(" + totalCount + ")");
		} else {
			tv_count.setText(" 99+");
		}
		favPrice += Arith.sub(allPrice + "", totalPrice + "");

		// Each amount goes through Arith.div_two with divisor "100" and scale 2 before display.
		tv_price_always.setText("¥" + Arith.div_two(totalPrice + "", "100", 2));
		tv_all_goods_price.setText("¥" + Arith.div_two(allPrice + "", "100", 2));
		tv_fav_price.setText("¥" + Arith.div_two(favPrice + "", "100", 2));
	}

	/**
	 * 数据初始化
	 */
	private void reset() {
		// Collections are reassigned rather than cleared, so each pass starts with new lists.
		totalCount = 0;
		totalPrice = 0.0d;
		allPrice = 0.0d;
		favPrice = 0.0d;
		cos = 0;
		sos=0;
		orders = new ArrayList<>();
		isJiCai=false;
		infoList=new ArrayList<>();
		overtop=false;
	}

	public void GetData() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("guid", sp.getString("guid", ""));
		jsonObject.put("token", sp.getString("token", ""));
		jsonObject.put("sourcingOrderId", sourcingOrderId);
		jsonObject.put("sourcingOrderSkuIds", sourcingOrderSkuIds);
		// The same JSON string is used as the raw request body in getBody.
		final String json = jsonObject.toString();
		LogUtil.e("TAG", "选择下单请求的sourcingOrderId===>>>>" + sourcingOrderId);
		// The queue is created on first use and reused by later calls.
		if (nRequest == null) nRequest = Volley.newRequestQueue(this);
		final ProgressDialog dialog = new ProgressDialog(this);
		dialog.setTitle("获取中...");
		dialog.setMessage("请稍后...");
		// Not cancelable, so the user waits until one of the listeners dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		nString = new StringRequest(Request.Method.POST,
				"http://www.store.example:8071/sourcing/sourcingGoods/sourcingWaitOrderAllSkuCartList.json",
				new Response.Listener<String>() {
			public void onResponse(String response) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				LogUtil.e("TAG", "寻源商品详情返回的json===>>>>" + response);
				// Parsing failures and a missing respHead both end in the catch and the generic
				// failure toast.
				try {
					SelectionShopRes selectionShopRes = JSONObject.parseObject(response, SelectionShopRes.class);
					// Any respCode other than "OK" shows the server's respShow text and leaves the
					// list empty.
					if ("OK".equals(selectionShopRes.respHead.respCode)) {
						setData(selectionShopRes);
					} else {
						Toast.makeText(OrderSelectionActivity.this, selectionShopRes.respHead.respShow, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(OrderSelectionActivity.this, "获取信息失败", Toast.LENGTH_SHORT).show();
				}

			}

		}, new Response.ErrorListener() {

			// Network and HTTP errors only dismiss the dialog and show a toast; nothing is retried
			// here beyond the retry policy.
			public void onErrorResponse(VolleyError error) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Toast.makeText(OrderSelectionActivity.this, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
		}) {

			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<String, String>();
				param.put("data", json);
				LogUtil.e("TAG", "请求的sourcingOrderId===>>>>" + sourcingOrderId);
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
				// json is never null here, so the body is always the raw JSON bytes, matching the
				// Content-Type header.
				return json == null ? super.getBody() : json.getBytes();
			}
		};

		// 设置超时时间与重试策略
		nString.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		// 10 second timeout with Volley's default retry count and backoff multiplier.
		nRequest.add(nString);
	}

	/**
	 * 页面数据加载
	 * 
	 * @param selectionShopRes
	 */
	private void setData(SelectionShopRes selectionShopRes) {
		// Replaces the list and adapter; totals and the select-all icon are not recomputed here.
		cartlist = selectionShopRes.respBody.sourcingOrderSkuList;
		adapterSelection = new AdapterSelection(this, cartlist);
		lv_list.setAdapter(adapterSelection);
	}
}
