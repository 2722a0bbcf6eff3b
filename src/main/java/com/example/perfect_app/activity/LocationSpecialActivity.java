/*
 * Shows a shopping screen fed by two POST requests to the shop server: one fills a banner pager
 * with position dots and a grid of buttons, the other fills a recommended-goods list and a
 * broadcast image. onCreate inflates the layout, reads the "config" preferences, binds the views,
 * then sends both requests through one Volley queue that is created on first use; each request
 * shows its own non-cancelable progress dialog, which its success or error callback dismisses.
 * When banners arrive, a Handler moves the pager forward every two seconds and a page listener
 * moves the enabled dot. onDestroy sets isStop so the Handler stops rescheduling. Clicks on the
 * broadcast row and on the image open other screens.
 */
package com.example.perfect_app.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.perfect_app.adapter.GalleryAdapter;
import com.example.perfect_app.adapter.GoShopppingGridAdapter;
import com.example.perfect_app.adapter.HorizontalListViewAdapter;
import com.example.perfect_app.adapter.MyPagerHomeAdapter;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.bean.HomeBaner;
import com.example.perfect_app.bean.HomeBannerReq;
import com.example.perfect_app.home.NoticeDetailsActivity;
import com.example.perfect_app.my.YanglaoJifenXieyiWeb;
import com.example.perfect_app.result.GoodsRecommendDtoListResult;
import com.example.perfect_app.result.HomeBannerResult;
import com.example.perfect_app.scroll.NestListView;
import com.example.perfect_app.util.LogUtil;
import com.example.perfect_app.widget.ObservableScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationSpecialActivity extends BaseActivity implements View.OnClickListener,GestureDetector.OnGestureListener{
	private ImageView iv_broadcast1;
	private ViewPager vp_homepage;
	private LinearLayout ll_point_group;
	private ObservableScrollView scrollView;
	/**
	 * Replaced as a whole by the banner response in getData; onPageSelected reads its size to map
	 * pager positions to dots.
	 */
	private List<HomeBannerResult.RespBody.IconInfo> iconInfoList = new ArrayList<HomeBannerResult.RespBody.IconInfo>();
	/**
	 * Index of the dot that is currently enabled, so onPageSelected can disable it when another
	 * page is selected.
	 */
	private int lastPosition = 0;
	private ArrayList<ImageView> imageViews;
	/**
	 * Set in onDestroy; the Handler checks it before posting its next two-second tick.
	 */
	private boolean isStop = false;
	private GridView gridView;	//九宫格
	private HorizontalListViewAdapter hlva;
	private NestListView lv;
	private GalleryAdapter mAdapter;
	private List<HomeBannerResult.RespBody.AppMallIndexManage> buttonList;
	private GoShopppingGridAdapter homeGridAdapter;
	private Context context;
	/**
	 * Created by whichever fetch method runs first and then shared by both.
	 */
	private RequestQueue mRequestQueue;
	/**
	 * Holds only the most recently built request, because each fetch method overwrites it.
	 */
	private StringRequest mStringRequest;
	private Intent mIntent;
	private LinearLayout lv_today_recommend;
	/**
	 * Replaced by each recommend response; setDataView merges into it.
	 */
	private List<GoodsRecommendDtoListResult.RespBody.IconInfo> goodsRecommendDto = new ArrayList<>();
	private SharedPreferences sp;
	/**
	 * Passed as the "type" extra when the broadcast image opens the web screen.
	 */
	private String type = "006";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_goshopping);
		// Read before the fetches because getDataList takes guid and token from these preferences,
		// each defaulting to an empty string.
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		// Views must be bound before the requests go out, since both callbacks write into them.
		init();
		// Both requests are queued one after the other and run independently, so their callbacks
		// may arrive in either order.
		getData();
		getDataList();
	}


	/**
	 * 初始化控件
	 */
	private void init() {
		iv_broadcast1 = (ImageView) findViewById(R.id.iv_broadcast1);
		iv_broadcast1.setOnClickListener(this);
		findViewById(R.id.rl_broadcast).setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridview);    //九宫格
		// Taps on grid cells reach this listener, which does nothing with them.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
			}
		});
		vp_homepage = (ViewPager) findViewById(R.id.vp_homepage);
		ll_point_group = (LinearLayout) findViewById(R.id.ll_point_group);
		scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
		lv = (NestListView) findViewById(R.id.lv);
	}

	/**
	 * Each gesture callback below returns false or does nothing, so no gesture is reported as
	 * consumed.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}

	/**
	 * 界面销毁时停止轮询
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A tick that is already queued still runs once more: it moves the pager, sees isStop and
		// posts no further tick.
		isStop = true;
	}

	@Override
	public void onClick(View v) {
		// Only these two ids are handled; the image id is passed on to widgetClick.
		switch(v.getId()){
		case R.id.rl_broadcast:
			mIntent = new Intent(this, NoticeDetailsActivity.class);
			startActivity(mIntent);
			break;
		case R.id.iv_broadcast1:
			widgetClick(v);
			break;
		}
		
	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
			case R.id.iv_broadcast1:
				mIntent = new Intent(LocationSpecialActivity.this, YanglaoJifenXieyiWeb.class);
				mIntent.putExtra("type", type);
				startActivity(mIntent);
				break;
		}
	}


	/**
	 * 获取推荐商品列表
	 */
	private void getDataList() {
		HomeBannerReq homeBannerReq = new HomeBannerReq();
		homeBannerReq.guid = sp.getString("guid", "");
		homeBannerReq.token = sp.getString("token", "");
		// pageType becomes 5.
		homeBannerReq.pageType = Integer.parseInt("5");
		final String json = JSONObject.toJSONString(homeBannerReq);
		context = LocationSpecialActivity.this;
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(LocationSpecialActivity.this);
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle("获取中...");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		// The dialog is shown before the request is queued; both the success listener and the
		// error listener dismiss it.
		mStringRequest = new StringRequest(Request.Method.POST,
				"http://www.shop.example:8071/home/showIndexList.json", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						LogUtil.e("TAG", "返回的json===>>>>" + response);
						try {
							GoodsRecommendDtoListResult goodsRecommendDtoListResult = JSONObject
									.parseObject(response,
                                            GoodsRecommendDtoListResult.class);
							// Any other code shows the server's respShow text; a missing respHead
							// or respBody throws and ends in the catch below.
							if ("OK".equals(goodsRecommendDtoListResult.respHead.respCode)) {
								// 广播换成显示
								ImageLoader.getInstance().displayImage("http://www.shop.example/img1/"+goodsRecommendDtoListResult.respBody.iconImage, iv_broadcast1);
								// The list is replaced by the response list and a new
								// GalleryAdapter is bound on every response; setDataView is not
								// used for this merge.
								goodsRecommendDto = goodsRecommendDtoListResult.respBody.allIconInfoList;

								mAdapter = new GalleryAdapter(LocationSpecialActivity.this,goodsRecommendDto);
								lv.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							}else {
								Toast.makeText(LocationSpecialActivity.this, goodsRecommendDtoListResult.respHead.respShow, Toast.LENGTH_SHORT).show();

							}
						} catch (Exception e) {
							// Any parse or binding failure shows a generic failure toast; the
							// dialog was already dismissed at the start of the callback.
							e.printStackTrace();
							Toast.makeText(LocationSpecialActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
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
				// json comes from toJSONString and is not null here, so the body is the raw JSON
				// text in Android's default UTF-8 encoding. The getParams map only matters through
				// super.getBody().
				return json == null ? super.getBody() : json.getBytes();
			}
		};
		// 设置请求的超时时间
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000, 1, 1.0f));
		// DefaultRetryPolicy(10000, 1, 1.0f) gives one retry. Volley grows the timeout by timeout
		// × 1.0, so the first try waits 10 s and the retry waits 20 s before the error toast
		// appears.
		mRequestQueue.add(mStringRequest);

	}


	//获取Banner 以及九宫格
	private void getData(){
		HomeBaner homeBannerReq = new HomeBaner();
		homeBannerReq.btn_code = "4";
		homeBannerReq.position_type = "12";
		final String json = JSONObject.toJSONString(homeBannerReq);
		context = LocationSpecialActivity.this;
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(LocationSpecialActivity.this);
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle("获取中...");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		mStringRequest = new StringRequest(Request.Method.POST,
				"http://www.shop.example:8071/home/initPage.json", new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				LogUtil.e("TAG", "返回的json===>>>>" + response);
				try {
					HomeBannerResult homeBannerResult = JSONObject
							.parseObject(response,
                                    HomeBannerResult.class);
					if ("OK".equals(homeBannerResult.respHead.respCode)) {
						iconInfoList = homeBannerResult.respBody.iconInfoList;
						// Banner 的轮询 以及 点
						imageViews = new ArrayList<ImageView>();
						for (int i = 0; i < iconInfoList.size(); i++) {
							ImageView ponit = new ImageView(LocationSpecialActivity.this);
							ponit.setBackgroundResource(R.drawable.point_selector);
							// Dots are 10×10 pixels with a 10-pixel left gap. Only the first dot
							// starts enabled, which matches lastPosition 0.
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
							layoutParams.leftMargin = 10;
							ponit.setLayoutParams(layoutParams);
							if (i == 0) {
								ponit.setEnabled(true);
							} else {
								ponit.setEnabled(false);
							}
							ll_point_group.addView(ponit);
						}
						// An empty banner list falls back to the default banner image, and the
						// guarded block below is skipped.
						if (iconInfoList.size() == 0) {
							vp_homepage.setBackgroundResource(R.mipmap.default_banner_home);
						}
						if (iconInfoList != null && iconInfoList.size() > 0) {
							MyPagerHomeAdapter adapter = new MyPagerHomeAdapter(LocationSpecialActivity.this,
									iconInfoList);
							vp_homepage.setAdapter(adapter);
							vp_homepage
									.setOnPageChangeListener(new MyOnPageChangeListener());
							int item = 500;
							// Starting at a multiple of the list size makes position % size equal
							// 0, the first banner. For example, with 3 banners, 500 / 3 * 3 = 498
							// and 498 % 3 = 0.
							int firstItem = (item / iconInfoList.size())
									* iconInfoList.size();
							LogUtil.e("tag", "firstItem===" + firstItem);
							vp_homepage.setCurrentItem((item / iconInfoList
									.size()) * iconInfoList.size());// 无限轮询
							// This enables the dot at 500 % size, which is dot 0 only when the
							// size divides 500. With 3 banners it is dot 2.
							ll_point_group.getChildAt(item % iconInfoList.size()).setEnabled(true);
							// Starts the two-second tick loop, and only when there is at least one
							// banner.
							handler.sendEmptyMessageDelayed(0, 2000);
						}

						// 所需功能的动态配置
						buttonList = homeBannerResult.respBody.buttonList;
						if (buttonList != null && buttonList.size()>0) {
							homeGridAdapter = new GoShopppingGridAdapter(LocationSpecialActivity.this,buttonList);
							gridView.setAdapter(homeGridAdapter);
						}
					} else {
						// A non-OK code shows the default banner and the server's message, and
						// leaves the grid unset.
						vp_homepage.setBackgroundResource(R.mipmap.default_banner_home);
						Toast.makeText(LocationSpecialActivity.this, homeBannerResult.respHead.respShow, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A failure while parsing or binding also falls back to the default banner
					// image.
					vp_homepage.setBackgroundResource(R.mipmap.default_banner_home);
					Toast.makeText(LocationSpecialActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// A network failure shows the default banner as well, so the pager is never left
				// blank.
				vp_homepage.setBackgroundResource(R.mipmap.default_banner_home);
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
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
				return json == null ? super.getBody() : json.getBytes();
			}
		};
		// 设置请求的超时时间
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000, 1, 1.0f));
		mRequestQueue.add(mStringRequest);

	}

	/**
	 * Each message moves the pager one page forward and reposts itself after 2000 ms until isStop
	 * is true. getData starts the loop once the banners load.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The page change fires onPageSelected, which updates the dots.
			vp_homepage.setCurrentItem(vp_homepage.getCurrentItem() + 1);// 更新界面
			if (!isStop) {
				handler.sendEmptyMessageDelayed(0, 2000);
			}
		};
	};

	// 滑动监听
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {// viewpager 选中一个
			// Maps the pager position onto a dot. For example, with 3 banners, position 499 gives
			// dot 1, and position 500 gives dot 2.
			int indext = position % iconInfoList.size();
			ll_point_group.getChildAt(indext).setEnabled(true);
			// lastPosition is disabled after the new dot is enabled, so when both are the same
			// index that dot ends up disabled.
			ll_point_group.getChildAt(lastPosition).setEnabled(false);
			lastPosition = indext;
		}

	}

	/**
	 * 合并新数据，已存在的项不再添加
	 *
	 */
	protected void setDataView(List<GoodsRecommendDtoListResult.RespBody.IconInfo> temp) {
		// With nothing loaded yet, the incoming list itself becomes the current list; nothing is
		// copied.
		if (goodsRecommendDto.size() == 0) {
			goodsRecommendDto = temp;
		} else {
			// nowSize is fixed before the loop, so items appended during this call are never
			// compared against.
			int nowSize = goodsRecommendDto.size();
			int newSize = temp.size();
			for (int i = 0; i < newSize; i++) {
				// exist stays true until a matching id is found, and true means the item is
				// appended.
				boolean exist = true;
				GoodsRecommendDtoListResult.RespBody.IconInfo mcod = temp.get(i);
				for (int j = 0; j < nowSize; j++) {
					GoodsRecommendDtoListResult.RespBody.IconInfo nmcod = goodsRecommendDto
							.get(j);
					// For existing item j, this compares the id at index j of the incoming item's
					// goodsRecommendDtos with the id at index j of the existing item's
					// goodsRecommendDtos, as decimal strings.
					String price = Long.toString(mcod.goodsRecommendDtos
							.get(j).id);
					String prices = Long.toString(nmcod.goodsRecommendDtos
							.get(j).id);
					if (price.equals(prices)) {
						exist = false;
						break;
					}
				}
				if (exist) {
					goodsRecommendDto.add(mcod);
				}

			}
		}
	}
}
