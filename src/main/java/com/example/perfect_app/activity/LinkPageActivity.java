/*
 * Shows six full-screen guide images in a pager with a row of indicator dots. It leaves for
 * NewsHomeFragment when the user swipes up on the pager or taps the up arrow. A touch listener
 * records the down point and checks the up point for a mostly vertical upward drag. The
 * page-change listener keeps pageNow and the enabled dot in step with the shown page, and
 * startNext copies pageNow into Constant.page_pos before leaving.
 */
package com.example.perfect_app.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.example.perfect_app.R;
import com.example.perfect_app.base.MyApplication;
import com.example.perfect_app.fragment.NewsHomeFragment;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.NoPreloadViewPager;

import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

/**
 * 引导页
 */
public class LinkPageActivity extends Activity {
    
	/**
	 * The array length sets both the page count returned by getCount and the number of dots.
	 */
	private  final int[] imageIds = new int[] { R.drawable.per_1, R.drawable.per_2, R.drawable.per_3,  R.drawable.per_4, R.drawable.per_5,R.drawable.per_6};
	private  ArrayList<ImageView> imageList;
	
	private NoPreloadViewPager viewPager;
	private LinearLayout pointGroup;  
	/**
	 * Index of the enabled dot; its default 0 matches the first dot being enabled at creation.
	 */
	protected int lastPosition;

	/**
	 * Last selected page, saved to Constant.page_pos when leaving.
	 */
	private int pageNow;
	private LinearLayout ll_1;
	private ImageView iv_up;
	private float scrollX;
	private float scrollY;
	private SharedPreferences sp;
	
	@Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.activity_userguide);              
        
        MyApplication.getInstance().addActivity(this);
        
        pageNow = 0;
        
        // 上滑
        iv_up = (ImageView) findViewById(R.id.iv_up);  
        AlphaAnimation alphaAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(
                LinkPageActivity.this, R.anim.alpha);
        iv_up.startAnimation(alphaAnimation);
    
        // ViewPager中识别上滑手势
        viewPager = (NoPreloadViewPager)findViewById(R.id.viewpager);
        viewPager.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Keeps the down point so the up event can measure the drag.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {  
                    scrollX = event.getX();  
                    scrollY = event.getY();  
                } 
				
				if (event.getAction() == MotionEvent.ACTION_UP) {  
					// Counts as a swipe-up when horizontal drift is at most 350 px and upward
					// travel is at least 100 px. Example: down at (500,1200) and up at (600,1000)
					// gives a drift of 100 and a rise of 200, so the next screen starts.
					if (Math.abs(scrollX - event.getX()) <= 350) {  
		                if (scrollY - event.getY() >= 100) {  
		                	startNext();
		                }  
		            }  
				}
				// Returning false leaves the event unconsumed, so the pager still handles
				// horizontal page swipes.
				return false;
			}
		});
        
        iv_up.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startNext();
			}
		});

        //初始化页签
        pointGroup = (LinearLayout) findViewById(R.id.point_group);  
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);  
        //初始化ViewPager中的显示的内容集合  
        imageList = new ArrayList<ImageView>();  
        for (int i = 0; i < imageIds.length; i++) {  
        	
        	GifImageView imageView = new GifImageView(this); 
            //图片拉伸填满
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);  
            imageView.setImageResource(imageIds[i]);  
            imageList.add(imageView);  
            //初始化顶部圈圈  
            ImageView point = new ImageView(this);  
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);  
            params.rightMargin = 30;  
            point.setLayoutParams(params);  
            point.setBackgroundResource(R.drawable.point_selector); 
            // Only the first dot starts enabled, in line with lastPosition being 0.
            if(i==0){//默认第一个被选中
    			point.setEnabled(true);
    		}else{
    			point.setEnabled(false);
    		}
            pointGroup.addView(point);  
        }  
        
        
        viewPager.setAdapter(new MyPagerAdapter());  
        
        //监听viewPager滑动事件  
        viewPager.setOnPageChangeListener(new NoPreloadViewPager.OnPageChangeListener() {  
            @Override  
            public void onPageSelected(int position) {  
            	// pageNow takes the raw position before the modulo.
            	pageNow = position;
            	//把当前的位置对集合长度取余
    			position=position%imageList.size();//构成死循环
    			
    			//把当前的变成选中的
    			pointGroup.getChildAt(position).setEnabled(true);
    			//把之前的变成不选中的
    			pointGroup.getChildAt(lastPosition).setEnabled(false);
    			lastPosition=position;  
            }  
              
            @Override  
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {  
                  
            }  
              
            @Override  
            public void onPageScrollStateChanged(int state) {  
                  
            }  
        });  

    	Glide.with(this).load(imageIds[0]);
	    
        
    }  
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	for(int i=0;i<imageList.size();i++){  
            ImageView imageview = imageList.get(i);  
        } 
    	// Clears and drops the page views; System.gc only asks the VM for a collection.
    	imageList.clear();
        imageList = null;
        
        System.gc();
    }
    
    
    private void startNext(){
    	Constant.page_pos = pageNow;
		Intent intent = new Intent(LinkPageActivity.this,
				NewsHomeFragment.class);  
		// Finishes before starting the next screen, so the guide is not kept on the back stack.
		// overridePendingTransition then applies the push-up animations to this switch.
		finish();
	    startActivity(intent);
	    overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

  

    private class MyPagerAdapter extends PagerAdapter {  
        @Override  
        public int getCount() {  
            return imageIds.length;  
        }  
  
        @Override  
        public Object instantiateItem(ViewGroup container, int position) {  
            // The same view is added and returned, so the identity check in isViewFromObject
            // matches it.
            container.addView(imageList.get(position % imageList.size()));  
            return imageList.get(position%imageList.size());  
        }  
  
        @Override  
        public boolean isViewFromObject(View view, Object object) {  
            return view==object;
        }  
  
        @Override  
        public void destroyItem(ViewGroup container, int position, Object object) {  
            container.removeView((View) object);  
        } 
    }  
}
