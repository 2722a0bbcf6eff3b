/*
 * Builds a shopping screen from two POST requests to the shop API and keeps its banner pager
 * cycling. onCreate binds the views in init, then getData fetches banners and grid buttons while
 * getDataList fetches the recommendation list and header image; both share one lazily created
 * Volley queue and the mStringRequest field, and each shows its own blocking progress dialog. The
 * banner auto-scroll is a Handler that reposts itself every two seconds until onDestroy sets
 * isStop, which also cancels every queued request and stops the queue. Response callbacks run
 * after init, so every view they touch is already bound.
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

/**
 * Gesture callbacks are implemented but consume nothing; click handling for the header image
 * arrives through widgetClick.
 */
public class SeviceActivity extends BaseActivity implements View.OnClickListener,GestureDetector.OnGestureListener{

	private ObservableScrollView scrollView;
	private int height;
	private NestListView lv;
	/**
	 * Starts empty and is replaced by the server list in getData; its size is the number of real
	 * banners and indicator dots.
	 */
	private List<HomeBannerResult.RespBody.IconInfo> iconInfoList=new ArrayList<HomeBannerResult.RespBody.IconInfo>();
	/**
	 * Starts empty so setDataView's size check works before any response; getDataList replaces the
	 * whole reference on success.
	 */
	private List<GoodsRecommendDtoListResult.RespBody.IconInfo> goodsRecommendDto=new ArrayList<GoodsRecommendDtoListResult.RespBody.IconInfo>();
	private LinearLayout ll_point_group;
	private ArrayList<ImageView> imageViews;
	private ViewPager vp_homepage;
	/**
	 * Index of the indicator dot that is currently enabled, so onPageSelected can disable it when
	 * a new page is chosen.
	 */
	private int lastPosition = 0;
	/**
	 * Set only in onDestroy; once true the handler stops reposting its message and the carousel
	 * halts after at most one more step.
	 */
	private boolean isStop = false;
	private StringRequest mStringRequest;
	private RequestQueue mRequestQueue;
	private Context context;
	private Intent mIntent;
	private List<HomeBannerResult.RespBody.AppMallIndexManage> buttonList;
	private SharedPreferences sp;
	private HorizontalListViewAdapter hlva;
	private GridView gridView;
	private LinearLayout lv_today_recommend;
	private ImageView iv_broadcast1;
	private GoShopppingGridAdapter homeGridAdapter;
	private GalleryAdapter mAdapter;


	/**
	 * Each message moves the pager one page right, then schedules the next after 2000 ms, so a
	 * single initial send from getData drives an endless loop.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			vp_homepage.setCurrentItem(vp_homepage.getCurrentItem() + 1);
			// 自己发给自己消息
			if (!isStop) {
				handler.sendEmptyMessageDelayed(0, 2000);
			}
		};
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_goshopping);
		sp=getSharedPreferences("config", Context.MODE_PRIVATE);
		init();
		getData();
		getDataList ();
	}

	/**
	 *
	 * @param temp
	 *            页面刷新控件数据
	 */
	protected void setDataView(List<GoodsRecommendDtoListResult.RespBody.IconInfo> temp) {

		// An empty list is replaced by the incoming one outright; otherwise incoming items are
		// appended one by one.
		if ((goodsRecommendDto.size() == 0)) {

			goodsRecommendDto = temp;

		} else {

			int nowSize = goodsRecommendDto.size();
			int newSize = temp.size();

			// For each incoming item, compares, against every current item, the id at index j of
			// both items' goodsRecommendDtos lists as strings; a match clears exist and the item
			// is not appended.
			for (int i = 0; i < newSize; i++) {
				boolean exist = true;

				GoodsRecommendDtoListResult.RespBody.IconInfo mcod = temp.get(i);

				for (int j = 0; j < nowSize; j++) {

					GoodsRecommendDtoListResult.RespBody.IconInfo nmcod = goodsRecommendDto.get(j);

					String price = Long.toString(mcod.goodsRecommendDtos.get(j).id);
					String prices = Long.toString(nmcod.goodsRecommendDtos.get(j).id);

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
	/**
	 * Keeps the indicator dots in step with the pager, whose positions run far past the banner
	 * count. It is registered only when at least one banner exists, so the modulo below never
	 * divides by zero.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// Maps a large pager position to a dot index, e.g. position 501 with 3 banners gives
			// dot 0.
			int indext = position % iconInfoList.size();
			// 更新指示点显示
			ll_point_group.getChildAt(indext).setEnabled(true);
			// Disables the previous dot after enabling the new one, so when both are the same
			// index the dot ends up disabled.
			ll_point_group.getChildAt(lastPosition).setEnabled(false);

			// 把当前的索引赋值给前一个索引变量
			lastPosition = indext;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}

	}

	/**
	 * Must run before either request is sent, because the response callbacks use the fields bound
	 * here; the grid's item click listener does nothing.
	 */
	private void init() {
		iv_broadcast1=(ImageView) findViewById(R.id.iv_broadcast1);
		iv_broadcast1.setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			}
		});
		vp_homepage = (ViewPager) findViewById(R.id.vp_homepage);
		//指示器的线性布局
		ll_point_group = (LinearLayout) findViewById(R.id.ll_point_group);
		scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
		lv= (NestListView) findViewById(R.id.lv);
	}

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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
		
	}
	/**
	 * Like the other gesture callbacks, returns false so no fling is consumed.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the carousel loop; messages already posted may still run once.
		isStop = true;
		if (mRequestQueue != null) {
			// The filter accepts every request, so both pending calls are cancelled and their
			// listeners are skipped.
			mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
				@Override
				public boolean apply(Request<?> request) {
					return true;
				}
			});
			mRequestQueue.stop();
		}
	}
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_broadcast1:
			// Opens YanglaoJifenXieyiWeb, passing the type field (value "007") as the "type"
			// extra.
			mIntent=new Intent(this, YanglaoJifenXieyiWeb.class);
			mIntent.putExtra("type",type);
			startActivity(mIntent);
			break;



		}
	}

	private String type="007";

	/**
	 * Sends guid and token read from the "config" preferences with page type 4. On an OK response
	 * it loads the header image into iv_broadcast1 and shows allIconInfoList in the nested list;
	 * other codes show the server's respShow text and parse failures show a generic toast.
	 */
	private void getDataList() {
		HomeBannerReq homeBannerReq = new HomeBannerReq();
		homeBannerReq.guid=sp.getString("guid", "");
		homeBannerReq.token=sp.getString("token", "");
		homeBannerReq.pageType=Integer.parseInt("4");
		final String json = JSONObject.toJSONString(homeBannerReq);
		context = this;

		String url = "http://api.shop.example:8071/home/showIndexList.json";
		//产生一个请求队列
		if (mRequestQueue == null) {
			// Whichever of getData or getDataList runs first creates the queue; the other reuses
			// it.
			if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		}
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle("获取中...");
		dialog.setMessage("请稍后...");
		// Not cancelable, so the dialog stays up until the success or error callback dismisses it.
		dialog.setCancelable(false);
		dialog.show();
		//定义网络请求的参数
		mStringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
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
							if ("OK".equals(goodsRecommendDtoListResult.respHead.respCode)){
								ImageLoader.getInstance().displayImage("http://api.shop.example/img1/"+goodsRecommendDtoListResult.respBody.iconImage,iv_broadcast1);
								// Replaces the list reference rather than merging, so any earlier
								// contents are dropped.
								goodsRecommendDto = goodsRecommendDtoListResult.respBody.allIconInfoList;
								mAdapter = new GalleryAdapter(SeviceActivity.this,goodsRecommendDto);
								lv.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							}else {
								Toast.makeText(SeviceActivity.this, goodsRecommendDtoListResult.respHead.respShow, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(SeviceActivity.this, "获取失败", Toast.LENGTH_SHORT)
									.show();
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
				// Sends the JSON string itself as the body using the platform's default charset;
				// getParams matters only through super.getBody, which runs when json is null.
				return json == null ? super.getBody() : json.getBytes();
			}

		};
		// Ten-second initial timeout with Volley's default retry count and backoff multiplier.
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequestQueue.add(mStringRequest);
	}


	/**
	 * Requests the banner and button data with btn_code "3" and position_type "11". On OK it
	 * builds one indicator dot per banner, sets up the looping pager and fills the grid with
	 * buttonList; a non-OK code, a parse exception or a network error each fall back to the
	 * default banner background plus a toast.
	 */
	private void getData() {
		HomeBaner homeBannerReq = new HomeBaner();
		homeBannerReq.btn_code = "3";
		homeBannerReq.position_type = "11";
		final String json = JSONObject.toJSONString(homeBannerReq);
		context = this;

		String url = "http://api.shop.example:8071/home/initPage.json";
		//产生一个请求队列
		if (mRequestQueue == null) {
			if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		}
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle("获取中...");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		//定义网络请求的参数
		mStringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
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
								// 初始化页面

								iconInfoList = homeBannerResult.respBody.iconInfoList;
								// Dots are added to ll_point_group without clearing it first, so
								// each successful response appends one more set.
								imageViews = new ArrayList<ImageView>();
								for (int i = 0; i < iconInfoList.size(); i++) {
									ImageView ponit = new ImageView(SeviceActivity.this);
									// 设置轮播点时，指定背景：selector
									ponit.setBackgroundResource(R.drawable.point_selector);
									LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
											10, 10);
									layoutParams.leftMargin = 10;
									// 设置点的大小
									// 添加到容器中
									ponit.setLayoutParams(layoutParams);
									// Only the first dot starts enabled, matching lastPosition's
									// initial value of 0.
									if (i == 0) {
										ponit.setEnabled(true);
									} else {
										ponit.setEnabled(false);
									}
									ll_point_group.addView(ponit);
								}
								// With no banners the pager gets a default background and no
								// adapter, listener or carousel.
								if (iconInfoList.size() == 0) {
									vp_homepage
											.setBackgroundResource(R.mipmap.default_banner_home);
								}
								// 判断是否为空
								if (iconInfoList != null
										&& iconInfoList.size() > 0) {
									MyPagerHomeAdapter adapter = new MyPagerHomeAdapter(SeviceActivity.this, iconInfoList);
									vp_homepage.setAdapter(adapter);
									// 给viewpager设置页面改变监听
									vp_homepage
											.setOnPageChangeListener(new MyOnPageChangeListener());
									// 从一个中间位置开始，便于向左右循环滑动
									int item = 500;
									// 对齐到数据源条目数的整数倍，作为第一次轮播项
									int firstItem = item / iconInfoList.size()
											* iconInfoList.size();
									// Position 500 is rounded down to a multiple of the banner
									// count so the start page maps to dot 0, e.g. 3 banners gives
									// 500 / 3 = 166, 166 * 3 = 498, and 498 % 3 = 0; starting
									// mid-range leaves room to swipe left as well as right.
									LogUtil.e("tag", "firstItem===" + firstItem);
									// viewPager设置当前项
									vp_homepage
											.setCurrentItem(item
													/ iconInfoList.size()
													* iconInfoList.size());
									// 设置对应位置的点为选中状态
									ll_point_group.getChildAt(
											item % iconInfoList.size())
											.setEnabled(true);
									// 发送消息，开启轮播
									handler.sendEmptyMessageDelayed(0, 2000);
								}

								buttonList = homeBannerResult.respBody.buttonList;
								// The grid adapter is set only when buttons exist, so an empty or
								// null list leaves the grid without an adapter.
								if (buttonList != null && buttonList.size() > 0) {
									homeGridAdapter = new GoShopppingGridAdapter(SeviceActivity.this,buttonList);
									gridView.setAdapter(homeGridAdapter);
								}

							} else {
								vp_homepage
										.setBackgroundResource(R.mipmap.default_banner_home);
								Toast.makeText(SeviceActivity.this,
										homeBannerResult.respHead.respShow, Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							vp_homepage
									.setBackgroundResource(R.mipmap.default_banner_home);
							Toast.makeText(SeviceActivity.this, "获取失败", Toast.LENGTH_SHORT)
									.show();
						}

					}
				}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// Shows the default banner background so the pager area is not blank after a
				// failed request.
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
		// Same timeout and retry settings as the recommendation request.
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequestQueue.add(mStringRequest);
	}

}
