/*
 * Shows a shopping screen that loads two server lists and fills the views with them. onCreate
 * reads guid and token from the "config" preferences and then sends two POST requests through one
 * shared Volley queue. getData fills the auto-scrolling banner pager, its indicator dots and the
 * category grid. getDataList loads the notice icon image and the recommendation list. Each request
 * shows its own non-cancelable progress dialog, which both its success and error listeners
 * dismiss. The handler moves the banner forward every 2 seconds until onDestroy sets isStop, and
 * MyOnPageChangeListener maps pager positions back to dot indices with modulo.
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

/**
 * 直通购物
 */
public class GoshoppingActivity extends BaseActivity implements View.OnClickListener, GestureDetector.OnGestureListener {

	/** 上下文 */
	private Context context;

	/** 公告 */
	private ImageView iv_broadcast1;

	/** 分类平台 */
	private GoShopppingGridAdapter homeGridAdapter;
	private GridView gridView;
	
	private int height;
	
	
	/** 中部轮播图 */
	private ViewPager vp_homepage;// Viewpager对象
	/**
	 * Holds one indicator dot per banner item; getData adds them and the page listener toggles
	 * their enabled state.
	 */
	private LinearLayout ll_point_group;
	private LinearLayout lv_today_recommend;
	private NestListView lv;

    private HorizontalListViewAdapter hlva;


	private com.example.perfect_app.adapter.GalleryAdapter mAdapter;

	private List<HomeBannerResult.RespBody.IconInfo> iconInfoList = new ArrayList<HomeBannerResult.RespBody.IconInfo>();
	private List<HomeBannerResult.RespBody.AppMallIndexManage> buttonList ;
	private List<GoodsRecommendDtoListResult.RespBody.IconInfo> goodsRecommendDto = new ArrayList<GoodsRecommendDtoListResult.RespBody.IconInfo>();

	
	private Intent mIntent;

	/**
	 * Index of the currently enabled dot, always between 0 and banner count minus one; starting at
	 * 0 matches dot 0 being enabled first.
	 */
	private int lastPosition = 0;// 记录上一次点的位置
	/**
	 * Set only in onDestroy and read by the handler to stop rescheduling itself.
	 */
	private boolean isStop = false;
	private ObservableScrollView scrollView;
	private ArrayList<ImageView> imageViews;// 这个集合存放ImageView
	
	/**
	 * getData and getDataList both overwrite this before queueing, so it refers only to the
	 * request built last.
	 */
	private StringRequest mStringRequest;
	/**
	 * Created lazily by whichever request method runs first and then shared by both.
	 */
	private RequestQueue mRequestQueue;
	private SharedPreferences sp;

	// 每2秒切换到下一张轮播图，直到界面销毁
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each message moves the banner exactly one page forward.
			vp_homepage.setCurrentItem(vp_homepage.getCurrentItem() + 1);
			if (!isStop) {
				// A message already queued when onDestroy runs still fires once, but it does not
				// queue another.
				handler.sendEmptyMessageDelayed(0, 2000);
			}
		}
	};
	
	
	@SuppressWarnings("static-access")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_goshopping);
		sp=getSharedPreferences("config",Context.MODE_PRIVATE);
		// init must run before the requests, because their responses write into the views it looks
		// up.
		init();
		getData();
		getDataList();
	}

	private void init() {
	
		/** 公告 */
		iv_broadcast1 = (ImageView) findViewById(R.id.iv_broadcast1);
		iv_broadcast1.setOnClickListener(this);
		findViewById(R.id.rl_broadcast).setOnClickListener(this);
		gridView = (GridView) findViewById(R.id.gridview);
		// Grid item clicks are accepted but do nothing.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
			}
		});
		vp_homepage = (ViewPager) findViewById(R.id.vp_homepage);
		ll_point_group = (LinearLayout) findViewById(R.id.ll_point_group);
		scrollView = (ObservableScrollView) findViewById(R.id.scrollview);
		lv = (NestListView) findViewById(R.id.lv);
	
	}
	
	/**
	 * The gesture callbacks do no work; returning false reports each event as not consumed.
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
		isStop = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The notice row opens NoticeDetailsActivity, while the notice icon is routed through
		// widgetClick.
		case R.id.rl_broadcast:/** 公告*/
			mIntent = new Intent(GoshoppingActivity.this,NoticeDetailsActivity.class);
			startActivity(mIntent);
			break;
		case R.id.iv_broadcast1:
			widgetClick(v);
			break;
		default:
			break;
		}
	}

	
	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_broadcast1:
			
			mIntent = new Intent(this,YanglaoJifenXieyiWeb.class);
			// Passes the type field, "005", under the key "type".
			mIntent.putExtra("type", type);
			startActivity(mIntent);
			break;
	

		default:
			break;
		}
	}
	
	/*获取补充信息*/
	private void getDataList() {
		
		HomeBannerReq homeBannerReq=new HomeBannerReq();
		// Empty strings are sent when no guid or token has been saved.
		homeBannerReq.guid=sp.getString("guid", "");
		homeBannerReq.token=sp.getString("token", "");
		// Parses to 2, so pageType is always 2.
		int pageType=Integer.parseInt("2");
		homeBannerReq.pageType=pageType;
		
		// Serialized once, then used both as the "data" form parameter and as the raw request
		// body.
		final String json=JSONObject.toJSONString(homeBannerReq);
		
		context=this;
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		// getData shows its own dialog as well, so two dialogs can be on screen until each
		// response arrives.
		final ProgressDialog dialog=new ProgressDialog(context);
		dialog.setTitle("获取中...");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		
		mStringRequest=new StringRequest(Request.Method.POST, "http://shop.example:8071/home/showIndexList.json", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				
				LogUtil.e("TAG", "返回的json===>>>>"+response);
				try {
					
					GoodsRecommendDtoListResult goodRecommendDtoListResult=JSONObject.parseObject(response, GoodsRecommendDtoListResult.class);
				
					
					// Only respCode "OK" counts as success; any other code shows the server's
					// respShow text.
					if("OK".equals(goodRecommendDtoListResult.respHead.respCode)){
						
						//图标url
						
						ImageLoader.getInstance().displayImage("http://shop.example/img1/"+goodRecommendDtoListResult.respBody.iconImage, iv_broadcast1);
					    
						//底部
						goodsRecommendDto=goodRecommendDtoListResult.respBody.allIconInfoList;
						// Each success builds a new adapter over the list the server sent,
						// replacing the goodsRecommendDto field.
						mAdapter = new GalleryAdapter(GoshoppingActivity.this ,goodsRecommendDto );
						lv.setAdapter(mAdapter);
						mAdapter.notifyDataSetChanged();
						
			          
					}else{
						Toast.makeText(GoshoppingActivity.this, goodRecommendDtoListResult.respHead.respShow, Toast.LENGTH_SHORT).show();
					}
					
				} catch (Exception e) {
					
					e.printStackTrace();
					Toast.makeText(GoshoppingActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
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
			@SuppressWarnings("deprecation")
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<String, String>();
				param.put("data", json);
				return param;
			};

			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Charset", "UTF-8");
				headers.put("Content-Type", "application/json");
				return headers;
			}

			public byte[] getBody() throws AuthFailureError {
				// json is never null here, so the body is always the JSON bytes in the platform
				// default charset.
				return json == null ? super.getBody() : json.getBytes();
			};
			
		};
		// 10-second timeout, one retry, default backoff multiplier.
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequestQueue.add(mStringRequest);
	
	}
	
	
	
	/*直通购物*/
	private void getData() {
		
		// Asks for btn_code "1" and position_type "5".
		HomeBaner homeBannerReq=new HomeBaner();
		homeBannerReq.btn_code="1";
		homeBannerReq.position_type="5";
		
		final String json=JSONObject.toJSONString(homeBannerReq);
		
		context=this;
		if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);
		final ProgressDialog dialog=new ProgressDialog(context);
		dialog.setTitle("获取中...");
		dialog.setMessage("请稍后...");
		dialog.setCancelable(false);
		dialog.show();
		
		mStringRequest=new StringRequest(Request.Method.POST, "http://shop.example:8071/home/initPage.json", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				
				LogUtil.e("TAG", "返回的json===>>>>"+response);
				try {
					
					HomeBannerResult homeBannerResult=JSONObject.parseObject(response, HomeBannerResult.class);
					
					if("OK".equals(homeBannerResult.respHead.respCode)){
						
						//轮播信息
                        iconInfoList=homeBannerResult.respBody.iconInfoList;
                        
                		//初始化轮播信息点集合
			    	    imageViews = new ArrayList<ImageView>();
						
						// Builds one 10×10-pixel dot per banner item, 10 pixels apart, with only
						// the first enabled. A null iconInfoList throws at size() and is handled
						// by the catch below, which shows the default banner.
						for (int i = 0; i < iconInfoList.size(); i++) {
							// 向点的集合里面加入点
							ImageView ponit = new ImageView(GoshoppingActivity.this);
							ponit.setBackgroundResource(R.drawable.point_selector);
							LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
									10,
									10);
							layoutParams.leftMargin = 10;
							ponit.setLayoutParams(layoutParams);

							if (i == 0) {
								ponit.setEnabled(true);
							} else {
								ponit.setEnabled(false);
							}

							ll_point_group.addView(ponit);
						}
						
						// An empty list shows the default banner, creates no adapter and never
						// starts the auto-advance loop.
						if(iconInfoList.size()==0)
						{
							vp_homepage.setBackgroundResource(R.mipmap.default_banner_home);
						}

						if (iconInfoList != null && iconInfoList.size()>0) {
	                     	
							MyPagerHomeAdapter adapter = new MyPagerHomeAdapter(GoshoppingActivity.this,
									iconInfoList);
							vp_homepage.setAdapter(adapter);

							
							// The listener is attached before setCurrentItem, so the jump below is
							// reported to it.
							vp_homepage
									.setOnPageChangeListener(new MyOnPageChangeListener());
							// 从靠后的位置开始，以便向前也能循环滑动
							int item = 500;
							// Rounds 500 down to a multiple of the list size, so the start page
							// maps to dot 0. Example: with 3 items, 500/3 = 166, 166*3 = 498, and
							// 498 % 3 = 0.
							int firstItem = item / iconInfoList.size()
									* iconInfoList.size();
							LogUtil.e("tag", "firstItem==="+firstItem);
							vp_homepage.setCurrentItem(item / iconInfoList.size()
									* iconInfoList.size());
							// Re-enables the dot for the start page. A selection report of index 0
							// while lastPosition is 0 would enable that dot and then disable it
							// again.
							ll_point_group.getChildAt(
									firstItem % iconInfoList.size())
									.setEnabled(true);
							// The only place the auto-advance loop starts.
							handler.sendEmptyMessageDelayed(0, 2000);
							
						}
						
						
                       
						buttonList=homeBannerResult.respBody.buttonList;
						// The grid gets an adapter only when the server returns buttons.
						if(buttonList !=null && buttonList.size()>0){
							
							homeGridAdapter = new GoShopppingGridAdapter(GoshoppingActivity.this,
		            			 buttonList);
							
							gridView.setAdapter(homeGridAdapter);
							
						}

				          
					}else{
						// Any non-OK response also falls back to the default banner image.
						vp_homepage.setBackgroundResource(R.mipmap.default_banner_home);
						Toast.makeText(GoshoppingActivity.this, homeBannerResult.respHead.respShow, Toast.LENGTH_SHORT).show();
					}
					
				} catch (Exception e) {
					vp_homepage.setBackgroundResource(R.mipmap.default_banner_home);
					e.printStackTrace();
					Toast.makeText(GoshoppingActivity.this, "获取失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				vp_homepage.setBackgroundResource(R.mipmap.default_banner_home);
				Toast.makeText(context, "网络连接异常", Toast.LENGTH_SHORT).show();
			}
		}) {  
			@SuppressWarnings("deprecation")
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> param = new HashMap<String, String>();
				param.put("data", json);
				 
				
				LogUtil.e("TAG", "请求的json===>>>>"+json);
				return param;
			};

			public Map<String, String> getHeaders() throws AuthFailureError {
				HashMap<String, String> headers = new HashMap<String, String>();
				headers.put("Charset", "UTF-8");
				headers.put("Content-Type", "application/json");
				return headers;
			}

			public byte[] getBody() throws AuthFailureError {
				return json == null ? super.getBody() : json.getBytes();
			};
			
		};
		mStringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mRequestQueue.add(mStringRequest);
	
	}
	

	/**
	 * 轮播图的监听器
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Only attached when the list has at least one item, so the modulo never divides by zero.
		 * Example: with 3 items, position 499 becomes 1, so dot 1 is enabled and dot lastPosition
		 * is disabled. Enabling happens before disabling, so when the new index equals
		 * lastPosition that dot ends disabled.
		 */
		@Override
		public void onPageSelected(int position) {
			// 把当前的位置对集合长度取余
			position = position % iconInfoList.size();// 构成死循环

			// 把当前的点变成选中的
			ll_point_group.getChildAt(position).setEnabled(true);
			// 把之前的变成不选中的
			ll_point_group.getChildAt(lastPosition).setEnabled(false);
			
			lastPosition = position;
		}

	}
	
	
	/**
	 * Merges temp into goodsRecommendDto, or simply takes temp when the current list is empty. For
	 * each new item, it compares the id at index j of its goodsRecommendDtos with the id at the
	 * same index in existing item j. The item is appended only if none of them match. nowSize is
	 * taken before the loop, so items appended in this call are not compared against later items
	 * of temp.
	 */
	protected void setDataView(List<GoodsRecommendDtoListResult.RespBody.IconInfo> temp) {
		
		if(goodsRecommendDto.size() == 0){
			
			goodsRecommendDto = temp;
		}else{
			
			int nowSize = goodsRecommendDto.size();
			int newSize = temp.size();
			
			for(int i=0;i<newSize;i++){
				boolean exist = true;
				GoodsRecommendDtoListResult.RespBody.IconInfo mcod = temp.get(i);
				for(int j=0;j<nowSize;j++){
					GoodsRecommendDtoListResult.RespBody.IconInfo nmcod = goodsRecommendDto.get(j);
					String price = Long.toString(mcod.goodsRecommendDtos.get(j).id);
					String prices = Long.toString(nmcod.goodsRecommendDtos.get(j).id);
					if(price.equals(prices)){
						exist = false;
						break;
					}
				}
				if(exist){
					goodsRecommendDto.add(mcod);
				}
			}
		}
	}

	
	/**
	 * Sent to YanglaoJifenXieyiWeb by widgetClick.
	 */
	private String type="005";
}
