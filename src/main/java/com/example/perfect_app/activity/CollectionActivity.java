/*
 * Shows a shopping screen with an auto-advancing banner pager, a button grid, a header image and a
 * recommended-goods list, all filled from two POST requests sent from onCreate. init must run
 * first because both response callbacks write into the views it looks up. getData fills the
 * banner, its indicator dots and the grid, then starts the handler chain that advances the pager
 * every two seconds, while the page listener keeps the matching dot enabled. getDataList fills the
 * header image and the list. onDestroy sets the flag that stops the handler from posting further
 * messages.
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

public class CollectionActivity extends BaseActivity implements View.OnClickListener,GestureDetector.OnGestureListener{
	/**
	 * Created lazily by whichever of getData or getDataList runs first, then shared by both.
	 */
	private RequestQueue mRequestQueue;
	/**
	 * Holds only the most recently built request; each fetch method overwrites it before queueing.
	 */
	private StringRequest mStringRequest;
	/**
	 * Set to this by both fetch methods and used by the error listeners for their toasts.
	 */
	private Context context;
	private LinearLayout lv_today_recommend;
	/**
	 * Banner entries from the last successful getData; onPageSelected takes positions modulo its
	 * size, so it must hold the same entries the pager adapter was given.
	 */
	private List<HomeBannerResult.RespBody.IconInfo> iconInfoList = new ArrayList<HomeBannerResult.RespBody.IconInfo>();
	private ViewPager vp_homepage;
	private LinearLayout ll_point_group;
	private ArrayList<ImageView> imageViews;
	private GoShopppingGridAdapter homeGridAdapter;
	private List<HomeBannerResult.RespBody.AppMallIndexManage> buttonList;
	/**
	 * Index of the indicator dot last enabled by onPageSelected, which disables it on the next
	 * page change.
	 */
	private int lastPosition = 0;
	private ImageView iv_broadcast1;
	private GridView gridView;
	private HorizontalListViewAdapter hlva;
	private List<GoodsRecommendDtoListResult.RespBody.IconInfo> goodsRecommendDto=new  ArrayList<GoodsRecommendDtoListResult.RespBody.IconInfo>();
	private GalleryAdapter mAdapter;
	private Intent mIntent;
	private SharedPreferences sp;
	private ObservableScrollView scrollView;
	private int height;
	private NestListView lv;
	/**
	 * Sent unchanged as the "type" extra when the header image is tapped.
	 */
	private String type="004";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_goshopping);
		// Holds the guid and token that getDataList reads.
		sp = getSharedPreferences("config", Context.MODE_PRIVATE);
		// init runs before the two requests because their callbacks use gridView, vp_homepage,
		// ll_point_group, iv_broadcast1 and lv.
		init();
		getData();
		getDataList();
	}
	private void init() {
		gridView=(GridView) findViewById(R.id.gridview);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				    
			}
		});
		vp_homepage = (ViewPager) findViewById(R.id.vp_homepage);

		ll_point_group = (LinearLayout) findViewById(R.id.ll_point_group);
		iv_broadcast1 = (ImageView) findViewById(R.id.iv_broadcast1);
		iv_broadcast1.setOnClickListener(this);
		scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
		lv = (NestListView) findViewById(R.id.lv);
		
	}
	/**
	 * The gesture callbacks do no work; each boolean one returns false, so no gesture is reported
	 * as consumed.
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
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The handler checks this after each advance, so once it is set no further message is
		// posted.
		isStop = true;
	}

	private boolean isStop = false;
	// Advances the banner one page every 2 seconds until the activity is destroyed
	private Handler handler = new Handler() {
		// Each message moves the pager one item forward and then posts the next one; the chain is
		// started in getData only when banner entries exist.
		public void handleMessage(Message msg) {
			vp_homepage.setCurrentItem(vp_homepage.getCurrentItem() + 1);
			if (!isStop) {
				handler.sendEmptyMessageDelayed(0, 2000);
			}
		};
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_broadcast1:
			mIntent= new Intent(this, YanglaoJifenXieyiWeb.class);
			mIntent.putExtra("type", type);
			startActivity(mIntent);
			break;
		}
	}
	@Override
	public void widgetClick(View v) {
		
	}
	private void getDataList() {
		HomeBannerReq homeBannerReq=new HomeBannerReq();
		// An absent guid or token is sent as an empty string.
		homeBannerReq.guid= sp.getString("guid","");
		homeBannerReq.token =sp.getString("token", "");
		homeBannerReq.pageType=Integer.parseInt("3");
		final String json=JSONObject.toJSONString(homeBannerReq);
		context=this;
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		// The dialog cannot be cancelled, so it stays up until the response or error listener
		// dismisses it.
		final ProgressDialog dialog=new ProgressDialog(context);
		dialog.setTitle("获取中...");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		mStringRequest = new StringRequest(Request.Method.POST,"http://www.shop-api.example:8071/home/showIndexList.json",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						LogUtil.e("TAG", "返回的json===>>>>"+response);
						// A parse failure or a missing respHead or respBody throws into the catch
						// below and shows the generic failure toast.
						try {
							GoodsRecommendDtoListResult goodsRecommendDtoListResult= JSONObject.parseObject(response, GoodsRecommendDtoListResult.class);
							if("OK".equals(goodsRecommendDtoListResult.respHead.respCode)){
								// The header image address is built by appending
								// respBody.iconImage to a fixed image base path.
								ImageLoader.getInstance().displayImage("http://www.shop-api.example/img1/"+goodsRecommendDtoListResult.respBody.iconImage, iv_broadcast1);
								// A new adapter is made for each response rather than reusing
								// mAdapter.
								goodsRecommendDto = goodsRecommendDtoListResult.respBody.allIconInfoList;
								mAdapter = new GalleryAdapter(CollectionActivity.this,goodsRecommendDto);
								lv.setAdapter(mAdapter);
								mAdapter.notifyDataSetChanged();
							}else{
								Toast.makeText(CollectionActivity.this, goodsRecommendDtoListResult.respHead.respShow, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(CollectionActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						if(dialog!=null&&dialog.isShowing()){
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
				// The body is the JSON text itself; the getParams map is reached only through
				// super.getBody when json is null.
				return json == null ? super.getBody() : json.getBytes();
			}
			
		};

		// Ten-second timeout with one retry; Volley grows the timeout by the 1.0 multiplier, so
		// the retry waits up to 20 seconds.
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,1,1.0f));
		// Volley delivers both listeners on the main thread, so they may touch views directly.
		mRequestQueue.add(mStringRequest);
	
	
	
	}
	private void getData() {
		HomeBaner homeBannerReq=new HomeBaner();
    	// btn_code and position_type are fixed request values sent as given.
    	homeBannerReq.btn_code="2";
    	homeBannerReq.position_type="10";
		final String json=JSONObject.toJSONString(homeBannerReq);
		context=this;
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		final ProgressDialog dialog=new ProgressDialog(context);
		dialog.setTitle("获取中...");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		mStringRequest = new StringRequest(Request.Method.POST,"http://www.shop-api.example:8071/home/initPage.json",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						LogUtil.e("TAG", "返回的json===>>>>"+response);
						try {
							HomeBannerResult homeBannerResult= JSONObject.parseObject(response, HomeBannerResult.class);
							if("OK".equals(homeBannerResult.respHead.respCode)){
								iconInfoList = homeBannerResult.respBody.iconInfoList;
								imageViews = new ArrayList<ImageView>();

								// Adds one indicator dot per banner entry, 10 by 10 pixels with a
								// 10-pixel left margin; only the first starts enabled, matching
								// lastPosition 0.
								for (int i = 0; i < iconInfoList.size(); i++) {
									ImageView ponit = new ImageView(CollectionActivity.this);
									ponit.setBackgroundResource(R.drawable.point_selector);
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											10, 10);
									params.leftMargin = 10;
									ponit.setLayoutParams(params);
									if (i == 0) {
										ponit.setEnabled(true);
									} else {
										ponit.setEnabled(false);
									}
									ll_point_group.addView(ponit);
								}
								// With no entries the pager shows a default banner image, and
								// neither the pager adapter nor the handler chain is set up.
								if(iconInfoList.size()==0){
									vp_homepage.setBackgroundResource(R.mipmap.default_banner_home);
								}
								if (iconInfoList != null&&iconInfoList.size()>0) {
									MyPagerHomeAdapter adapter = new MyPagerHomeAdapter(
											CollectionActivity.this, iconInfoList);
									vp_homepage.setAdapter(adapter);
									vp_homepage
											.setOnPageChangeListener(new MyOnPageChangeListener());
									// Start near the middle of the pager so it can be swiped both ways
									int item = 500 / iconInfoList.size()
											* iconInfoList.size();
									// item is the largest multiple of the entry count not above
									// 500; for 3 entries it is 166 * 3 = 498, so 498 % 3 = 0 and
									// the pager opens on the first entry.
									LogUtil.e("tag", "firstItem===" + item);
									vp_homepage.setCurrentItem(item);
									// Enables the dot at 500 modulo the entry count; for 3 entries
									// that is the dot at index 2.
									ll_point_group.getChildAt(
											500 % iconInfoList.size())
											.setEnabled(true);

									// Starts the two-second advance chain run by handler.
									handler.sendEmptyMessageDelayed(0, 2000);
								}
								// The grid gets an adapter only when buttons are present;
								// otherwise it keeps whatever it had.
								buttonList = homeBannerResult.respBody.buttonList;
								if (buttonList != null&&buttonList.size()>0) {
									homeGridAdapter = new GoShopppingGridAdapter(CollectionActivity.this,buttonList);
									gridView.setAdapter(homeGridAdapter);
								}
							}else{
								// A non-OK response code shows the default banner and the server's
								// respShow text.
								vp_homepage.setBackgroundResource(R.mipmap.default_banner_home);
								Toast.makeText(CollectionActivity.this, homeBannerResult.respHead.respShow, Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							vp_homepage.setBackgroundResource(R.mipmap.default_banner_home);
							Toast.makeText(CollectionActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						if(dialog!=null&&dialog.isShowing()){
							dialog.dismiss();
						}
						vp_homepage.setBackgroundResource(R.mipmap.default_banner_home);
						Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {

				Map<String, String> param = new HashMap<String, String>();
				param.put("data", json);
				
				LogUtil.e("TAG", "请求的json===>>>>"+json);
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

		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,1,1.0f));
		mRequestQueue.add(mStringRequest);
	}
	/**
	 * Keeps the indicator dots in step with the pager, which is given a position far from zero so
	 * that it can be swiped in both directions.
	 */
	private class MyOnPageChangeListener implements
			ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			// Maps the unbounded pager position to a dot index, for example position 499 with 3
			// entries gives 1; this listener is attached only after a non-empty list, so the size
			// is never zero here.
			int indext = position % iconInfoList.size();
			ll_point_group.getChildAt(indext).setEnabled(true);
			ll_point_group.getChildAt(lastPosition).setEnabled(false);
			// Remembers the new dot so that the next page change can disable it.
			lastPosition = indext;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int i) {

		}
	}
}
