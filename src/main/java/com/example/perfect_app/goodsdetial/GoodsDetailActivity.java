/*
 * Shows one product's detail page inside a host activity. It posts the product id to a goods-info
 * endpoint, parses the reply with fastjson, and fills in images, SKU tags, prices, member badges,
 * service promises and reviews. Picking a SKU tag, or the preselected one, runs ChangeNature and
 * then confirmNature, which store the SKU id, stock, tiered prices and discounted unit price in
 * fields; edits to the quantity box then reprice through changePrice and comparePrime. The host,
 * which must be a FragmentGoods that also implements MyListener, receives SKU id, stock, sale
 * state, footer and share data. getdata, getCount and getAddShoppingCart are public entry points,
 * and a bottom dialog shares the SKU page link through the WeChat SDK.
 */
package com.example.perfect_app.goodsdetial;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bumptech.glide.Glide;
import com.example.perfect_app.R;
import com.example.perfect_app.adapter.AdapterLadderPrice;
import com.example.perfect_app.adapter.AdapterShopEvaluate;
import com.example.perfect_app.adapter.PriceAdapter;
import com.example.perfect_app.bean.AnchoredGoodsRequest;
import com.example.perfect_app.flowlayout.FlowLayout;
import com.example.perfect_app.flowlayout.TagAdapter;
import com.example.perfect_app.flowlayout.TagFlowLayout;
import com.example.perfect_app.fragment.FragmentGoods;
import com.example.perfect_app.horpager.ShowBigPictrue;
import com.example.perfect_app.result.AddCartResult;
import com.example.perfect_app.result.GoodsInfoResponseBody;
import com.example.perfect_app.util.Arith;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.DialogUtil;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.viewpagerutils.HackyViewPager;
import com.example.perfect_app.widget.GridViewForScrollView;
import com.example.perfect_app.widget.MyScrollView;
import com.example.perfect_app.widget.NoScrollListview;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.net.HttpCookie;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.http.cookie.DbCookieStore;
import org.xutils.x;

/**
 * 商品详细的 fragment
 */
public class GoodsDetailActivity extends Fragment implements View.OnClickListener {

	private NoScrollListview lv_price;

	private TextView tv_xinghao;

	private EditText tv_counnt;


	private ImageView tv_gold;

	private TextView tv_prime_cost;

	protected SharedPreferences sp;



	private DisplayImageOptions options;

	/**
	 * Product id read from the launching intent and sent as goodsAnchoredId in every goods-info
	 * request.
	 */
	private String goodSn;

	/**
	 * Unit price before quantity tiers, in the raw units that every display divides by 100.
	 * changePrice falls back to it when no higher tier applies.
	 */
	private String now_price;

	private HackyViewPager viewPager;

	private TextView tv_goods_price;

	/**
	 * SKU id passed in by the launching intent. setResData preselects the matching tag, or index 0
	 * when it is absent or not found.
	 */
	private String defaultSkuId;

	private TextView tv_jian;

	private TextView tv_jia;

	/**
	 * SKU list of the last full goods-info reply. Indexes from the tag layout point straight into
	 * it.
	 */
	private List<GoodsInfoResponseBody.RespBody.LinkSkuAppDto> arrlistshow;

	/**
	 * 标签的商品规格
	 */
	private TagFlowLayout mFlowLayout;

	/**
	 * 标签的adapter
	 */
	private TagAdapter madapter;

	private RelativeLayout rl_price;

	private ViewPagerAdapter adapter;

	public FragmentGoods goodsActivity;

	private FragmentGoods fragmentGoods;

	private PriceAdapter priceAdapter;


	/**
	 * Id of the currently selected SKU, set by confirmNature. getAddShoppingCart refuses to post
	 * while it is empty.
	 */
	private String linkSkuId;

	/**
	 * List price of the selected SKU. comparePrime shows it struck through only when it exceeds
	 * the current price.
	 */
	private double purchasePrice;

	private View view;

	private TextView tv_save_price;

	private TextView tv_style;

	private RelativeLayout ll_xuanze;

	private Dialog dialog;

	private RequestQueue nRequestQueue;

	private StringRequest nStringRequest;

	private GridViewForScrollView gridview;

	/**
	 * Stock of the selected SKU. It caps the quantity in getAddShoppingCart and is shown in the
	 * stock texts.
	 */
	private int stockAmount;

	private MyListener myListener;

	private RelativeLayout rl_member;

	private RelativeLayout rl_com_sign;

	private List<String> resId;

	private String url;

	private String levelCode;

	/**
	 * Member discount from the reply. confirmNature multiplies it into purchasePrice and divides
	 * by 100, so 90 yields 90 percent of the list price.
	 */
	private Long discount;

	private RelativeLayout root;

	private MyScrollView scrollView;

	private RelativeLayout rl_company;

	/**
	 * Discounted unit price of the selected SKU. It is replaced by the first tier's price when the
	 * SKU has more than one tier.
	 */
	private double cos;

	private TextView tv_cost_price;

	private LinearLayout rl_give;


	private double initPrice;

	private TextView tv_no_evaluate;

	private RelativeLayout rl_ladder_price;

	private GridViewForScrollView gv_ladder_price;

	private TextView tv_point_1;

	private TextView tv_point_2;

	private TextView tv_evaluate_count;

	private TextView tv_show_praise;

	private RelativeLayout rl_praise;

	private NoScrollListview lv_evaluate;

	private LinearLayout ll_share;

	private RelativeLayout rl_jicai;

	/**
	 * Quantity tiers of the selected SKU. changePrice expects them ordered by rising minNum, since
	 * it scans from the last entry down.
	 */
	private List<GoodsInfoResponseBody.RespBody.LinkSkuAppDto.TieredPrice> tieredPriceListDtos;

	private TextView tv_cancel_fee;

	/**
	 * Follow state from the last reply. setRequest turns it into the request type: "0" when true,
	 * "1" when false.
	 */
	private boolean isConcern = false;

	private TextView tv_always;

	private String prime_price = "";

	/**
	 * Text after the slash in the first SKU's factoryPriceShow, appended after stock counts. It
	 * stays empty when there is no slash.
	 */
	private String mes = "";

	private boolean canSave = false;

	private TextView tv_goods_name;

	/**
	 * Index of the pager page currently shown, updated by the page listener.
	 */
	private int position = 0;

	private GoodsInfoResponseBody goodsInfoResponseBody;

	private View inflate;

	private ImageView iv_weixin;

	private ImageView iv_pengyouquan;

	private ImageView iv_qq;

	private ImageView iv_weibo;

	private ImageView iv_kongjian;

	private TextView tv_quxiao;

	private LinearLayout ll_select;

	private IWXAPI api;


	/**
	 * Index of the last selected SKU tag; it is -1 until ChangeNature first runs.
	 */
	private int pos = -1;

	/**
	 * Page link of the selected SKU, used as the shared webpage.
	 */
	private String share_url = "";

	private RelativeLayout ll_price;

	private String share_title;

	private TranslateAnimation mShowAction;

	private TextView tv_people;

	private TextView tv_anytime;

	private TextView tv_past;

	private TextView tv_door_service;

	/**
	 * Casts the host twice, so an activity that is not a FragmentGoods, or does not implement
	 * MyListener, fails here with a ClassCastException.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		goodsActivity = (FragmentGoods) activity;
		myListener = (MyListener) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_my_off, null);
		// Registers the app with the WeChat client before any share from the dialog is sent.
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID");
		api.registerApp("YOUR_WX_APP_ID");
		// Uses one placeholder for loading, empty and failed images, caches in memory and on disk,
		// and decodes as RGB_565 to halve bitmap memory.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.mipmap.shopdetail_dufault).showImageForEmptyUri(R.mipmap.shopdetail_dufault)
				.showImageOnFail(R.mipmap.shopdetail_dufault).resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true)
				.cacheOnDisc(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new SimpleBitmapDisplayer()).build();
		// The extras must be read before init, because init starts the request that uses goodSn
		// and later preselects defaultSkuId.
		goodSn = getActivity().getIntent().getStringExtra("goodSn");
		defaultSkuId = getActivity().getIntent().getStringExtra("linkSkuId");
		sp = getActivity().getSharedPreferences("config", Context.MODE_PRIVATE);
		init(view);
		// Slide-in animation that starts one full own height above its place and moves down over
		// 500 ms.
		mShowAction = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,TranslateAnimation.RELATIVE_TO_SELF, -1.0f, TranslateAnimation.RELATIVE_TO_SELF,0.0f);
		mShowAction.setDuration(500);
		return view;
	}



	/**
	 * Binds the views, wires the scroll, keyboard and quantity listeners, and fires the first
	 * goods-info request. The response arrives later on the main thread, so views bound after the
	 * getdata call are ready by the time setResData runs.
	 */
	private void init(View view) {

		root = (RelativeLayout) view.findViewById(R.id.root);
		rl_company = (RelativeLayout) view.findViewById(R.id.rl_company);
		rl_com_sign = (RelativeLayout) view.findViewById(R.id.rl_com_sign);
		tv_point_1 = (TextView) view.findViewById(R.id.tv_point_1);
		tv_point_2 = (TextView) view.findViewById(R.id.tv_point_2);
		rl_give = (LinearLayout) view.findViewById(R.id.rl_give);
		tv_no_evaluate = (TextView) view.findViewById(R.id.tv_no_evaluate);
		rl_ladder_price = (RelativeLayout) view.findViewById(R.id.rl_ladder_price);
		mFlowLayout = (TagFlowLayout) view.findViewById(R.id.id_flowlayout);
		gv_ladder_price = (GridViewForScrollView) view.findViewById(R.id.gv_ladder_price);
		tv_evaluate_count = (TextView) view.findViewById(R.id.tv_evaluate_count);
		tv_show_praise = (TextView) view.findViewById(R.id.tv_show_praise);
		rl_praise = (RelativeLayout) view.findViewById(R.id.rl_praise);
		rl_praise.setOnClickListener(this);
		ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
		ll_share.setOnClickListener(this);
		lv_evaluate = (NoScrollListview) view.findViewById(R.id.lv_evaluate);
		rl_jicai = (RelativeLayout) view.findViewById(R.id.rl_jicai);
		tv_cancel_fee = (TextView) view.findViewById(R.id.tv_cancel_fee);
		tv_cost_price = (TextView) view.findViewById(R.id.tv_cost_price);
		tv_anytime = (TextView) view.findViewById(R.id.tv_anytime);
		tv_past = (TextView) view.findViewById(R.id.tv_past);
		tv_door_service = (TextView) view.findViewById(R.id.tv_door_service);
		ll_select = (LinearLayout) view.findViewById(R.id.ll_select);
		ll_xuanze = (RelativeLayout) view.findViewById(R.id.ll_xuanze);
		tv_price_now = (TextView) view.findViewById(R.id.tv_price_now);
		tv_save_price = (TextView) view.findViewById(R.id.tv_save_price);
		tv_style = (TextView) view.findViewById(R.id.tv_style);
		rl_price = (RelativeLayout) view.findViewById(R.id.rl_price);
		ll_price = (RelativeLayout) view.findViewById(R.id.ll_price);
		lv_price = (NoScrollListview) view.findViewById(R.id.lv_price);
		scrollView = (MyScrollView) view.findViewById(R.id.scrollview);
		scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		// Requesting focus on touch pulls focus away from the quantity box while the page is
		// scrolled. Returning false still lets the scroll view handle the touch.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				return false;
			}
		});
		// Reaching the bottom of the scroll view asks the host to switch to web page 1; the praise
		// row asks for page 2.
		scrollView.setScrollViewListener(new MyScrollView.ScrollViewListener() {
			@Override
			public void isBottom(boolean isbottom) {
				if (isbottom) {
					goodsActivity.Jump_Web(1);
				}
			}
		});
		tv_xinghao = (TextView) view.findViewById(R.id.tv_xinghao);
		gridview = (GridViewForScrollView) view.findViewById(R.id.gridview);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
			}
		});
		viewPager = (HackyViewPager) view.findViewById(R.id.iv_baby);
		tv_always = (TextView) view.findViewById(R.id.tv_always);
		tv_people = (TextView) view.findViewById(R.id.tv_people);
		tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
		tv_goods_price = (TextView) view.findViewById(R.id.tv_goods_price);
		tv_jian = (TextView) view.findViewById(R.id.tv_jian);
		tv_jia = (TextView) view.findViewById(R.id.tv_jia);
		tv_counnt = (EditText) view.findViewById(R.id.tv_counnt);
		tv_jian.setOnClickListener(this);
		tv_jia.setOnClickListener(this);
		// A null text view and image make setRequest send an empty type and send setResData down
		// the full render path.
		getdata(null,null);
		rl_member = (RelativeLayout) view.findViewById(R.id.rl_member);
		tv_star_level = (TextView) view.findViewById(R.id.tv_star_level);
		tv_gold = (ImageView) view.findViewById(R.id.tv_gold);
		tv_prime_cost = (TextView) view.findViewById(R.id.tv_prime_cost);


		// 软键盘弹出时隐藏底部栏，收起时再显示
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				
				GoodsDetailActivity.this.root.getWindowVisibleDisplayFrame(r);

					int screenHeight = GoodsDetailActivity.this.root.getRootView().getHeight();

					// The visible frame ends above the root view's bottom when the soft keyboard
					// covers the window, and a gap over 200 px counts as an open keyboard. For a
					// 1920 px root and a frame ending at 1100, the 820 px gap hides the footer.
					if (screenHeight - r.bottom > 200) {

						goodsActivity.hideFoot();

					} else {
						LogUtil.e("----","软件盘隐藏了");
						goodsActivity.showFoot();
					}
			}

		});
		tv_counnt.setGravity(Gravity.CENTER);
		// Every edit reprices through changePrice, including edits from the plus and minus buttons
		// and from tag selection.
		tv_counnt.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String cont = tv_counnt.getText().toString().trim();
				if(!TextUtils.isEmpty(cont)) {
					// Empty text and text starting with 0 are skipped, so typing "0" or "05"
					// leaves the shown price unchanged.
					if(!cont.startsWith("0")) {
						changePrice(cont);


					}
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// The gift row stays only for users whose stored status is "1" and who are not dealers.
		if(!"1".equals(sp.getString("status", "")) || "dealer".equals(sp.getString("userType", ""))) {
			rl_give.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks the unit price for a quantity by scanning the tier list from the last tier down and
	 * taking the first whose minNum the quantity reaches. Index 0 is never scanned, because for
	 * multi-tier SKUs now_price already holds the first tier's price. With tiers of minNum 1, 10
	 * and 50, a quantity of 12 fails 50, matches 10 and uses the second tier's price, while 3
	 * falls back to now_price.
	 */
	private void changePrice(String cont) {
		int  num = Integer.valueOf(cont);
		boolean isDelete = false;
		double myPrice = 0;
		if(tieredPriceListDtos != null && tieredPriceListDtos.size() > 1) {
			for (int i = 1; i < tieredPriceListDtos.size(); i++) {
				String minNum = tieredPriceListDtos.get(tieredPriceListDtos.size() - i).minNum;
				int max = Integer.valueOf(minNum);
				if(num >= max) {
					isDelete = true;
					myPrice = Double.valueOf(tieredPriceListDtos.get(tieredPriceListDtos.size() - i).tieredPrice);
					break;
				}
			}
			if(isDelete) {
				// Both price labels get the value divided by 100 at scale 2. comparePrime then
				// decides whether the list price is shown struck through.
				tv_goods_price.setText(Arith.div_two(myPrice + "", 100 + "", 2) + "");
				tv_price_now.setText(Arith.div_two(myPrice + "", 100 + "", 2));
				comparePrime(myPrice + "", purchasePrice + "");

			} else {
				tv_goods_price.setText(Arith.div_two(now_price, 100 + "", 2) + "");
				tv_price_now.setText(Arith.div_two(now_price, 100 + "", 2));
				comparePrime(now_price + "", purchasePrice + "");
			}
		} else {
			tv_goods_price.setText(Arith.div_two(now_price, 100 + "", 2) + "");
			tv_price_now.setText(Arith.div_two(now_price , 100 + "", 2));
			comparePrime(now_price + "", purchasePrice + "");
		}
	}

	private TextView tv_price_now;

	private TextView tv_star_level;


	/**
	 * Builds a new adapter for the given image list on each call, so switching SKU replaces the
	 * pictures. The listener keeps position and the "n/total" counter in step with the page shown.
	 */
	private void initViewPager(View vi, List<String> list) {
		viewPager = (HackyViewPager) vi.findViewById(R.id.iv_baby);
		adapter = new ViewPagerAdapter(getActivity(), list);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int page) {
				position = page;
				tv_always.setText((page + 1) + "/" + list.size());
			}
			@Override
			public void onPageScrolled(int page, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		viewPager.setAdapter(adapter);
	}

	/**
	 * Pager adapter that creates one ImageView per page on demand and removes it again in
	 * destroyItem.
	 */
	private class ViewPagerAdapter extends PagerAdapter  {
		private List<String> list;
		private Context ctx;

		private ViewPagerAdapter(Context ctx, List<String> list) {
			this.list = list;
			this.ctx = ctx;
		}
		@Override
		public int getCount() {
			return list.size();
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Pages are identified by the view itself, which is the object returned from
			// instantiateItem.
			return view == (View) object;
		}
		@Override
		public void destroyItem(ViewGroup container, final int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView iv = new ImageView(ctx);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// An empty list yields a blank image that is never added to the container.
			if (list == null || list.size() == 0) {
				return iv;
			}
			// Image names are relative and are appended to a fixed image base address. The modulo
			// keeps the index inside the list.
			Glide.with(getActivity()).load("http://www.shop.example/img1/" + list.get(position % list.size())).centerCrop().dontAnimate()
					.into(iv);
			ViewGroup parent = (ViewGroup) iv.getParent();
			if (parent != null) {
				parent.removeAllViews();
			}
			// Tapping a page opens the full-screen viewer at that page, with a copy of the image
			// names.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), ShowBigPictrue.class);
					intent.putExtra("position", position);
					ArrayList<String> lists = new ArrayList<>();
					for (int i = 0; i < list.size(); i++) {
						lists.add(list.get(i));
					}
					intent.putStringArrayListExtra("list", lists);
					startActivity(intent);
				}
			});
			container.addView(iv);
			return iv;
		}
	}

	/**
	 * Builds the JSON body for the goods-info request from the product id, the stored guid and
	 * token, and the device id. With a text view the type is "0" when the goods are followed and
	 * "1" when not; without one it is empty.
	 */
	private String setRequest(TextView textView) {
		AnchoredGoodsRequest anchoredGoodsRequest = new AnchoredGoodsRequest();
		anchoredGoodsRequest.goodsAnchoredId = goodSn;
		anchoredGoodsRequest.guid = sp.getString("guid","");
		anchoredGoodsRequest.token = sp.getString("token","");
		anchoredGoodsRequest.visitId = Constant.DeviceID;
		if(textView != null) {
			if(isConcern) {
				anchoredGoodsRequest.type = "0";
			} else {
				anchoredGoodsRequest.type = "1";
			}
		} else {
			anchoredGoodsRequest.type = "";

		}
		anchoredGoodsRequest.shopId = "";
		String json = JSONObject.toJSONString(anchoredGoodsRequest);
		return json;

	}

	/**
	 * Shows one badge per recognised code in the comma-separated commitment string. Comparisons
	 * ignore case, and codes outside the four checked values are ignored.
	 */
	private void showCommitment(String commitment) {
		String[] ments = commitment.split(",");
		for (int i = 0; i < ments.length; i++) {
			String content = ments[i];
			if(content.equalsIgnoreCase("anytime_withdraw")) {
				tv_anytime.setVisibility(View.VISIBLE);
			} else if(content.equalsIgnoreCase(" out_date_withdraw")) {
				tv_past.setVisibility(View.VISIBLE);
			} else if(content.equalsIgnoreCase("visiting_service")) {
				tv_door_service.setVisibility(View.VISIBLE);
			} else if(content.equalsIgnoreCase("cancel_deduction_fee")) {
				tv_cancel_fee.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Applies the parsed reply. With a text view (a follow request) it only updates the follow
	 * count and state and returns early. Otherwise it fills the whole page and ends by selecting a
	 * SKU and showing reviews. A reply whose code is not "OK" shows respShow in a toast, and the
	 * role and selection steps further down still run.
	 */
	private void setResData(final TextView te) {
		if ("OK".equals(goodsInfoResponseBody.respHead.respCode)) {
			String s = goodsInfoResponseBody.respBody.collectCount + "人已关注";
			tv_people.setText(s);
			isConcern = goodsInfoResponseBody.respBody.type;
			if (te != null) {
				// Passes the follow state to the host so it can update its own control.
				myListener.showType(goodsInfoResponseBody.respBody.type);
				return;
			} else {
				String cartOrders = goodsInfoResponseBody.respBody.cartOrders;
				if(!TextUtils.isEmpty(cartOrders) && !cartOrders.equals("0")) {
					// A cart count of "0" or empty leaves the host badge untouched.
					goodsActivity.showCount(cartOrders);
				}


				if (!TextUtils.isEmpty(goodsInfoResponseBody.respBody.goodsIntroduce)) {
					tv_goods_name.setText(goodsInfoResponseBody.respBody.goodsIntroduce);
					share_title = goodsInfoResponseBody.respBody.goodsIntroduce;

				}
				String mallType = goodsInfoResponseBody.respBody.mallType;
				String commitment = goodsInfoResponseBody.respBody.commitment;
				if (!TextUtils.isEmpty(mallType)) {
					// service_mall goods show their promise badges and tell the host they are not
					// shop goods. Every other value, and an empty one, counts as shop goods.
					switch (mallType) {
						case "shopping_mall":
							goodsActivity.setShopType(true);
							break;
						case "service_mall":
							if (!TextUtils.isEmpty(commitment)) {
								ll_select.setVisibility(View.VISIBLE);
								showCommitment(commitment);
							}
							goodsActivity.setShopType(false);

							break;
						default:
							goodsActivity.setShopType(true);
							break;
					}
					
				} else {
					goodsActivity.setShopType(true);
				}
				fragmentGoods = new FragmentGoods();
				url = goodsInfoResponseBody.respBody.mPhoneDescription;
				GoodsInfoHtml.initWidget(url);
				myListener.showType(goodsInfoResponseBody.respBody.type);
				resId = goodsInfoResponseBody.respBody.goodsImagesList;

				arrlistshow = goodsInfoResponseBody.respBody.linkSkuList;
				// factoryPriceShow holds two parts split by a slash. The second part, such as
				// "box" in "1200/box", becomes the unit text mes.
				String factoryPriceShow = arrlistshow.get(0).factoryPriceShow;
				if (factoryPriceShow != null) {
					if (factoryPriceShow.contains("/")) {
						mes = factoryPriceShow.split("/")[1];
					}
				}
				
				if (arrlistshow != null) {
					final LayoutInflater mInflater = LayoutInflater.from(getActivity());
					// Each tag shows its SKU's attribute text. SKUs with saleState "N" are grey;
					// the others use the selectable colour state list.
					madapter = new TagAdapter<GoodsInfoResponseBody.RespBody.LinkSkuAppDto>(arrlistshow) {

						@Override
						public View getView(FlowLayout parent, int position, GoodsInfoResponseBody.RespBody.LinkSkuAppDto linkSkuAppDto) {
							TextView tv = (TextView) mInflater.inflate(R.layout.tv_shop, mFlowLayout, false);
							tv.setText(linkSkuAppDto.buyArrtisShow);
							if(linkSkuAppDto.saleState.equalsIgnoreCase("N")) {
								tv.setTextColor(getResources().getColor(R.color.help_cccc));
							} else {
								tv.setTextColor(getResources().getColorStateList(R.color.text_shop));
							}
							return tv;
						}
					};
					mFlowLayout.setAdapter(madapter);
					
					// Selecting a tag marks it, applies that SKU and resets the quantity to 1,
					// which reprices through the text watcher.
					mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
						@Override
						public boolean onTagClick(View view, int mypos, FlowLayout parent) {
							madapter.setSelectedList(mypos);
							ChangeNature(mypos);
							tv_counnt.setText(1 + "");
							return true;
						}
					});
				}
				if (resId != null && resId.size() > 0) {
					initViewPager(view, resId);
					tv_always.setText("1/" + resId.size());
				}
				levelCode = goodsInfoResponseBody.respBody.levelCode;
				discount = goodsInfoResponseBody.respBody.discount;
				if (!TextUtils.isEmpty(goodsInfoResponseBody.respBody.priceMin)) {
					// Equal min and max give one price; otherwise a range is shown. priceMin 1000
					// and priceMax 2500 appear as each value divided by 100, joined by "~".
					if (goodsInfoResponseBody.respBody.priceMin.equalsIgnoreCase(goodsInfoResponseBody.respBody.priceMax)) {
						prime_price = "¥" + Arith.div_two(goodsInfoResponseBody.respBody.priceMin, 100 + "", 2);
					} else {
						prime_price = "¥" + Arith.div_two(goodsInfoResponseBody.respBody.priceMin, 100 + "", 2) + "~"
								+ "¥" + Arith.div(goodsInfoResponseBody.respBody.priceMax, 100 + "", 2);
					}
					tv_prime_cost.setText(prime_price);
				}

				if (levelCode != null && levelCode.length() > 0) {
					rl_member.setVisibility(View.VISIBLE);
					// The suffix of levelCode, from one to five, picks the member badge icon.
					// Other suffixes keep the row visible without changing the badge.
					if (levelCode.endsWith("one")) {
						tv_star_level.setText("会员价 :");
						tv_gold.setImageResource(R.mipmap.oneji);
					} else if (levelCode.endsWith("two")) {
						tv_star_level.setText("会员价 :");
						tv_gold.setImageResource(R.mipmap.twoji);

					} else if (levelCode.endsWith("three")) {
						tv_star_level.setText("会员价 :");
						tv_gold.setImageResource(R.mipmap.threeji);

					} else if (levelCode.endsWith("four")) {
						tv_star_level.setText("会员价 :");
						tv_gold.setImageResource(R.mipmap.fourji);
					} else if (levelCode.endsWith("five")) {
						tv_star_level.setText("会员价 :");
						tv_gold.setImageResource(R.mipmap.fiveji);
					}
					if (!TextUtils.isEmpty(goodsInfoResponseBody.respBody.priceMin)) {
					}
				} 
				// Only "1" marks the goods as group purchase, which shows the row and informs the
				// host.
				if(!TextUtils.isEmpty(goodsInfoResponseBody.respBody.isJicai) && goodsInfoResponseBody.respBody.isJicai.equals("1")) {
					rl_jicai.setVisibility(View.VISIBLE);
					goodsActivity.setIsJiCai(true);
				} else {
					goodsActivity.setIsJiCai(false);
				}
				goodsActivity.showBottom(true);

			}
		} else {
			Toast.makeText(getActivity(), goodsInfoResponseBody.respHead.respShow, Toast.LENGTH_SHORT).show();
		}

		// Users without a member level, and dealers, see the company price row instead of the
		// member row. Dealers also get the company sign.
		if ((TextUtils.isEmpty(levelCode) || "dealer".equals(sp.getString("userType", "")))) {
			rl_member.setVisibility(View.GONE);
			rl_company.setVisibility(View.VISIBLE);
		} else {
			rl_member.setVisibility(View.VISIBLE);
			rl_company.setVisibility(View.GONE);
		}

		if("dealer".equals(sp.getString("userType", ""))) {
			rl_member.setVisibility(View.GONE);
			rl_company.setVisibility(View.VISIBLE);
			rl_com_sign.setVisibility(View.VISIBLE);
		}
		// Preselects the SKU named by the intent. When no id was passed, or none matches, index 0
		// is selected; for an empty id this happens in both branches.
		boolean canFind = false;
		if(!TextUtils.isEmpty(defaultSkuId)) {
			for (int i = 0; i < arrlistshow.size(); i++) {
				if (arrlistshow.get(i).linkSkuId.equalsIgnoreCase(defaultSkuId)) {
					canFind = true;
					madapter.setSelectedList(i);
					ChangeNature(i);
					break;
				}
			}
		} else {
			madapter.setSelectedList(0);
			ChangeNature(0);
		}
		if(!canFind) {
			madapter.setSelectedList(0);
			ChangeNature(0);
		}
		tv_evaluate_count = (TextView) view.findViewById(R.id.tv_evaluate_count);
		tv_show_praise = (TextView) view.findViewById(R.id.tv_show_praise);
		rl_praise = (RelativeLayout) view.findViewById(R.id.rl_praise);
		ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
		lv_evaluate = (NoScrollListview) view.findViewById(R.id.lv_evaluate);
		// Reviews are listed only when the reply holds at least one; otherwise the whole praise
		// row is hidden.
		GoodsInfoResponseBody.RespBody.ShowProductCreditRateBody evaluate = goodsInfoResponseBody.respBody.showProductCreditRateBody;
		if (evaluate != null && evaluate.showProductReviewList != null && evaluate.showProductReviewList.size() > 0) {
			tv_evaluate_count.setText("商品评论 (" + evaluate.reviewUserNum + ")");
			tv_show_praise.setText(evaluate.highoPinion);
			AdapterShopEvaluate adapterShopEvaluate = new AdapterShopEvaluate(getActivity(), evaluate.showProductReviewList);
			lv_evaluate.setAdapter(adapterShopEvaluate);
		} else {
			rl_praise.setVisibility(View.GONE);
		}
	}
	
	private boolean isJiCai;
	/**
	 * Applies a selected SKU: it pushes the SKU's stock to the host, shows its attributes, points
	 * and share link, and loads its HTML description. It then hands over to confirmNature for
	 * prices and images. Exceptions in the try block, such as from a null description, are only
	 * logged, and the steps after it still run.
	 */
	private void ChangeNature(int mypos) {
		stockAmount = arrlistshow.get(mypos).stockAmount;
		goodsActivity.setAmount(stockAmount);
		String link = arrlistshow.get(mypos).mSkuPhoneDescription;
		tv_style.setText("已选" + arrlistshow.get(mypos).buyArrtisShow);
		try {
			share_url = arrlistshow.get(mypos).goodsUrl;

				tv_point_1.setText(arrlistshow.get(mypos).pointsPoint);
				tv_point_2.setText(arrlistshow.get(mypos).awardPoint);


			GoodsInfoHtml.initWidget(new String(link.getBytes("UTF-8"), "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		canSave = true;
		pos = mypos;

		confirmNature(arrlistshow, mypos);


	}


	/**
	 * Posts the goods-info request through a shared Volley queue created on first use. Volley
	 * delivers both callbacks on the main thread, where the progress dialog is closed before the
	 * reply is handled.
	 */
	public void getdata(final TextView textView , final ImageView im) {
		final String json = setRequest(textView);
		if (nRequestQueue == null) nRequestQueue = Volley.newRequestQueue(getActivity());
		final ProgressDialog dialog = DialogUtil.creatProgress(getActivity(), "获取中...", "请稍后...");



		nStringRequest = new StringRequest(Request.Method.POST, "http://www.shop.example:8071/goods/getGoodsInfo.json", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				LogUtil.e("TAG", "返回的json===>>>>" + response);

				try {
					// Any parse or render error is caught here, so a malformed reply shows the
					// default image and a failure toast instead of crashing.
					goodsInfoResponseBody = JSONObject.parseObject(response, GoodsInfoResponseBody.class);
					setResData(textView);
				} catch (Exception e) {
					e.printStackTrace();
					viewPager.setBackgroundResource(R.mipmap.shopdetail_dufault);
					Toast.makeText(getActivity(), "获取信息失败", Toast.LENGTH_SHORT).show();

				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				viewPager.setBackgroundResource(R.mipmap.shopdetail_dufault);
				Toast.makeText(getActivity(), "网络连接异常", Toast.LENGTH_SHORT).show();
			}
		}) {
			// This form map only reaches the wire through super.getBody, which runs only when json
			// is null; otherwise getBody sends the raw JSON.
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<>();
				param.put("data", json);

				return param;
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<>();
				headers.put("Charset", "UTF-8");
				headers.put("Content-Type", "application/json");
				return headers;
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				return json == null ? super.getBody() : json.getBytes();
			}

		};
		// Ten-second timeout, with Volley's default retry count and backoff.
		nStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		nRequestQueue.add(nStringRequest);
	}

	/**
	 * Empty text becomes 1; otherwise the number goes up by one and the text watcher reprices.
	 * There is no upper limit here, because stock is checked in getAddShoppingCart.
	 */
	private void addCount() {
		String count = tv_counnt.getText().toString().trim();
		if(TextUtils.isEmpty(count)) {
			tv_counnt.setText(1 + "");
		} else {
			int parseInt = Integer.parseInt(count);
			int next = ++parseInt;
			tv_counnt.setText(next +"");
		}
	}

	/**
	 * Stops at 1 and ignores empty text or text starting with 0, so this button never takes the
	 * quantity below 1.
	 */
	private void reduceCount() {
		String cot = tv_counnt.getText().toString().trim();
		if(!TextUtils.isEmpty(cot) && !cot.startsWith("0")) {
			int parse = Integer.parseInt(cot);
			if(parse != 1) {
				int b = --parse;
				tv_counnt.setText(b + "");
			}
		}
	}

	/**
	 * Handles the share row, the plus and minus buttons and the praise row. Other views that
	 * register this fragment fall through without action.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_share:

				show();
				break;
			case R.id.tv_jian:
				reduceCount();
				break;

			case R.id.tv_jia:
				addCount();
				break;
			case R.id.rl_praise:
				goodsActivity.Jump_Web(2);
				break;
		}
	}

	/**
	 * Returns the trimmed quantity text as typed, which may be empty.
	 */
	public String getCount() {
		return tv_counnt.getText().toString().trim();
	}

	/**
	 * Posts the selected SKU and quantity to the cart endpoint with xUtils; the passed text view
	 * is made visible on success. An empty quantity is first set to 1. A quantity above
	 * stockAmount only shows a toast with the excess: 12 against a stock of 10 reports 2 over.
	 */
	public void getAddShoppingCart(final TextView tv_goshop_count) {
		RequestParams params = new RequestParams("http://www.shop.example:8071/cart/addShoppingCart.json");
		params.addHeader("Charset", "UTF-8");
		params.addHeader("Content-Type", "application/json");
		JSONObject js_request = new JSONObject();
		if (!TextUtils.isEmpty(linkSkuId)) {
			js_request.put("skuId", linkSkuId);
			String cont = tv_counnt.getText().toString().trim();
			if (TextUtils.isEmpty(cont)) {
				tv_counnt.setText(1 + "");
				cont = "1";
			}
			int stock = Integer.valueOf(cont);
			if(stock > stockAmount) {
				Toast.makeText(getActivity(), "此商品库存为" + stockAmount + "," + "\n" + "已超出库存" + (stock - stockAmount), Toast.LENGTH_SHORT).show();
			} else {
				js_request.put("bundlingId", "");
				js_request.put("buyNum", tv_counnt.getText().toString().trim());
				js_request.put("type", "1");
				js_request.put("guid", sp.getString("guid", ""));
				js_request.put("token", sp.getString("token", ""));
				js_request.put("visitId", Constant.DeviceID);
				params.setAsJsonContent(true);
				params.setBodyContent(js_request.toString());
				final ProgressDialog dialog = DialogUtil.creatProgress(getActivity(), "加入中...", "请稍后...");
				// The dialog is dismissed in onError, onSuccess and onFinished, and the isShowing
				// checks make the repeated calls do nothing.
				x.http().post(params, new Callback.CommonCallback<String>() {
					@Override
					public void onCancelled(Callback.CancelledException cex) {
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(getActivity(), "请求数据失败!", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFinished() {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
					}

					@Override
					public void onSuccess(String result) {
						LogUtil.e("TAG", "返回的json===>>>>" + result);
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						try {
							DbCookieStore instance = DbCookieStore.INSTANCE;
							List<HttpCookie> cookies = instance.getCookies();
							for (HttpCookie cookie : cookies) {
								LogUtil.e("TAG", "cookie的名字===>>>>" + cookie.getName());
							}
							AddCartResult addCartResult = JSONObject.parseObject(result, AddCartResult.class);
							if ("OK".equals(addCartResult.respHead.respCode)) {
								tv_goshop_count.setVisibility(View.VISIBLE);
								Toast.makeText(getActivity(), "加入购物车成功!", Toast.LENGTH_SHORT).show();
								// The new cart count from the reply is stored in the shared
								// Constant.NUM.
								Constant.NUM = addCartResult.respBody.cartOrders;

							} else {
								Toast.makeText(getActivity(), addCartResult.respHead.respShow, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(getActivity(), "数据异常", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}

		} else {
			Toast.makeText(getActivity(), "请先选择商品型号", Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * With isDefault, the goods-level images are shown again; otherwise the given list replaces
	 * them. In both cases the counter restarts at 1.
	 */
	public void Refresh(List<String> path, boolean isDefault) {
		if (isDefault) {
			if (resId != null && resId.size() > 0) {
				initViewPager(view, resId);
				tv_always.setText("1/" + resId.size());
			}
		} else {
			initViewPager(view, path);
			tv_always.setText("1/" + path.size());
		}

	}


	/**
	 * Applies the price side of a SKU: its images, id, sale state and tiers go to fields and to
	 * the host. The discounted price cos is then purchasePrice times discount, divided by 100. For
	 * purchasePrice 2000 and discount 90 that gives 1800, shown divided by 100, with 2000 divided
	 * by 100 struck through.
	 */
	private void confirmNature(List<GoodsInfoResponseBody.RespBody.LinkSkuAppDto> arrayShow, int position) {
		Refresh(arrayShow.get(position).goodsImagesList, false);
		String path = "";
		if (arrayShow.get(position).goodsImagesList != null) {
			if (arrayShow.get(position).goodsImagesList.size() > 0) {
				path = arrayShow.get(position).goodsImagesList.get(0);
			}
		}


		linkSkuId = arrayShow.get(position).linkSkuId;
		goodsActivity.setSkuid(linkSkuId);
		goodsActivity.setSaleState(arrayShow.get(position).saleState);
		tieredPriceListDtos = arrayShow.get(position).tieredPriceList;
		tv_goods_name.setText(arrayShow.get(position).skuName);
		String price = arrayShow.get(position).factoryPriceShow;
		 purchasePrice = arrayShow.get(position).purchasePrice;
		if (price != null) {
			if (price.contains("/")) {
				// initPrice takes the part before the slash.
				initPrice = Double.valueOf(price.split("/")[0]);
			}
		}

		Arith.mul(purchasePrice + "", discount + "");
		 cos = Arith.div(Arith.mul(purchasePrice + "", discount + "") + "", 100 + "",2);
		now_price = cos + "";
		tv_prime_cost.setText("¥" + Arith.div_two(purchasePrice + "", 100 + "", 2));

		if (tieredPriceListDtos != null && tieredPriceListDtos.size() == 1) {
			initPrice = Double.valueOf(tieredPriceListDtos.get(0).tieredPrice);
			if (TextUtils.isEmpty(levelCode)) {
			}

		}
		tv_counnt.getText().toString().trim();
		// With several tiers, the first tier's price replaces the discounted price as now_price
		// and cos, and the ladder grid lists all tiers with the unit text.
		if(tieredPriceListDtos != null && tieredPriceListDtos.size() > 1) {
				canSave = true;
				initPrice = Double.valueOf(tieredPriceListDtos.get(0).tieredPrice);
				String tier = tieredPriceListDtos.get(0).tieredPrice;
			now_price = tier;
			cos = Double.valueOf(tier);
				tv_goods_price.setText(Arith.div_two(tier,100 + "",2));
				tv_price_now.setText(Arith.div_two(tier, 100 + "", 2));

				rl_ladder_price.setVisibility(View.VISIBLE);
				AdapterLadderPrice adapterLadderPrice = new AdapterLadderPrice(getActivity(),tieredPriceListDtos,mes);
				gv_ladder_price.setAdapter(adapterLadderPrice);
			comparePrime(tier,purchasePrice + "");
		} else {
			rl_ladder_price.setVisibility(View.GONE);
			tv_goods_price.setText(Arith.div_two(cos + "", 100 + "",2));
			tv_price_now.setText(Arith.div_two(cos + "", 100 + "", 2));
			comparePrime(cos + "",purchasePrice + "");
		}

		tv_xinghao.setText("库存" + stockAmount + mes + "," + " 请选择购买属性");
		// setKeFu on the host receives the first image address, the title, the list price divided
		// by 100 and the share link.
		goodsActivity.setKeFu("http://www.shop.example/img1/" + path,share_title ,Arith.div_two(purchasePrice + "",100+"",2), share_url);
	}
	/**
	 * The saving shown is (purchasePrice minus cos) times the quantity text, divided by 100. With
	 * 2000, 1800 and a quantity of 3, the 600 shows as 6 at scale 2.
	 */
	private void showSave(String cot) {
		double cha = Arith.sub(purchasePrice + "", cos + "");
		String save = Arith.div_two(Arith.mul(cha + "", cot) + "", 100 + "", 2);
		String str = "<font color='#686868'>总计帮您节省</font><font color= '#ec6360'>" + save + "</font><font color='#686868'>元</font><font color='#686868'>&nbsp;库存:" + stockAmount + mes + "</font>";
		tv_save_price.setText(Html.fromHtml(str));
	}

	/**
	 * Same text as showSave, with a fixed saving of 0.
	 */
	private void showSaveNull() {
		String str = "<font color='#686868'>总计帮您节省</font><font color= '#ec6360'>0</font><font color='#686868'>元</font><font color='#686868'>&nbsp;库存:" + stockAmount + mes + "</font>";
		tv_save_price.setText(Html.fromHtml(str));
	}

	/**
	 * Builds a full-width dialog docked at the bottom. iv_weixin, iv_pengyouquan and tv_quxiao get
	 * their own listeners, replacing the fragment set just before, while the other icons keep the
	 * fragment as their listener.
	 */
	private void show() {
		dialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle1);
		inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dalog_share_goods, null);
		iv_weixin = (ImageView) inflate.findViewById(R.id.iv_weixin);
		iv_pengyouquan = (ImageView) inflate.findViewById(R.id.iv_pengyouquan);
		iv_qq = (ImageView) inflate.findViewById(R.id.iv_qq);
		iv_weibo = (ImageView) inflate.findViewById(R.id.iv_weibo);
		iv_kongjian = (ImageView) inflate.findViewById(R.id.iv_kongjian);
		tv_quxiao = (TextView) inflate.findViewById(R.id.tv_quxiao);
		iv_weixin.setOnClickListener(this);
		tv_quxiao.setOnClickListener(this);
		iv_pengyouquan.setOnClickListener(this);
		iv_qq.setOnClickListener(this);
		iv_weibo.setOnClickListener(this);
		iv_kongjian.setOnClickListener(this);
		dialog.setContentView(inflate);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		dialogWindow.setAttributes(lp);
		dialog.show();
		iv_weixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without the WeChat client installed, only a toast is shown and the dialog stays
				// open.
				if (!api.isWXAppInstalled()) {
					Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
				} else {
					shareWX(0);
					dialog.dismiss();
				}
			}
		});
		iv_pengyouquan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!api.isWXAppInstalled()) {
					Toast.makeText(getActivity(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
				} else {
					shareWX(1);
					dialog.dismiss();
				}
			}
		});
		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Sends the selected SKU's link with the title, a fixed description and the app logo as
	 * thumbnail. Style 0 targets a chat session; any other value targets the timeline.
	 */
	private void shareWX(int style) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = share_url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = share_title;
		msg.description = "好品质,要分享!\n我在好物商城上为您推荐~";
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the transaction id for this request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		if (style == 0) {
			req.scene = SendMessageToWX.Req.WXSceneSession;
		} else {
			req.scene = SendMessageToWX.Req.WXSceneTimeline;
		}
		api.sendReq(req);
	}
	
	/**
	 * Hides the original price and its label unless the list price exceeds the current price by at
	 * least 0.001; otherwise shows it struck through. A list price of 2000 against 1800 shows it,
	 * and equal values hide it. Unparsable values are logged and leave the views unchanged.
	 */
	private void comparePrime(String now , String prime) {
		try {
			if ((Double.valueOf(prime) - Double.valueOf(now)) < 0.001) {
				tv_cost_price.setVisibility(View.GONE);
				tv_prime_cost.setVisibility(View.GONE);
			} else {
				tv_cost_price.setVisibility(View.VISIBLE);
				tv_prime_cost.setVisibility(View.VISIBLE);
				tv_prime_cost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				tv_prime_cost.getPaint().setAntiAlias(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * Callback the host implements to receive the product's follow state after each goods-info
	 * reply.
	 */
	public interface MyListener {
		void showType(boolean type);
	}


}
