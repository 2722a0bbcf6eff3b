/*
 * Hosts a three-page product-detail screen built from a ViewPager, three tab labels and three
 * cursor images. A page-change listener keeps the labels and cursors in step and remembers the
 * last page in currIndex. onCreate must run its init steps in order, because the pager needs the
 * fragment list and manager, and the listeners touch views found earlier. Bottom-bar clicks go
 * through onClick to the detail fragment (follow, add to cart), to a share dialog that can send a
 * web page to WeChat, or away from the screen. The detail fragment reports the follow state back
 * through showType.
 */
package com.example.perfect_app.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.perfect_app.R;
import com.example.perfect_app.adapter.MFragmentPagerAdapter;
import com.example.perfect_app.goodsdetial.AssessActivity;
import com.example.perfect_app.goodsdetial.GoodsInfoHtml;
import com.example.perfect_app.service.ServiceDetailFragment;
import com.example.perfect_app.ui.GWActivity;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class FragmentService extends FragmentActivity implements View.OnClickListener,ServiceDetailFragment.MyListener {
	public static final String TAG = "MainActivity";

	private ViewPager mViewPager;									/*页卡内容*/

    private TextView pictureTextView;
    private TextView movieTextView;
    private TextView musicTextView;
	private LinearLayout rl_home;
	private RelativeLayout rl_engagedService;
	private LinearLayout rl_shoppingCircle;
	private LinearLayout ll_back;
	private LinearLayout ll_share;
    private ImageView iv_home;
    private ImageView cursor2;
    private ImageView cursor3;
	/**
	 * Holds the "config" preferences; the "status" key must equal "1" before follow actions are
	 * allowed.
	 */
	private SharedPreferences sp;

	private ImageView iv_engagedService;
	private ImageView cursor;				/*页卡指示图片*/
    private TextView tv_engagedService;
    private TextView tv_about;

	private int offset = 0;
	/**
	 * Index of the page shown before the latest selection; onPageSelected compares it with the new
	 * position, then overwrites it.
	 */
	private int currIndex = 0;			/*当前页卡编号*/

    private FragmentManager fragmentManager;
    private ArrayList<Fragment> fragmentArrayList;
    private RelativeLayout mFlG;
	/**
	 * WeChat API handle registered in onCreate and used by the share dialog to check the install
	 * and send requests.
	 */
	private IWXAPI api;
	private Dialog dialog;

	public Context context;

	private View inflate;
	private ImageView iv_weixin;
	private ImageView iv_pengyouquan;
	private ImageView iv_qq;
	private ImageView iv_weibo;
	private ImageView iv_kongjian;
	private TextView tv_quxiao;
	private TextView tv_goshop_count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fragmentservice);
		context = this;
		// Mode 0 is Context.MODE_PRIVATE, so only this app can read these preferences.
		sp = getSharedPreferences("config", 0);

		// The same app id goes to createWXAPI and registerApp; sendReq in the share dialog relies
		// on this registration.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
		// Order matters: InitViewPager reads fragmentManager and fragmentArrayList set by
		// InitFragment and colors pictureTextView from InitTextView, and onPageSelected toggles
		// the cursors found by InitImageView.
		InitTextView();
		InitImageView();
		InitFragment();
		InitViewPager();
	}

	@Override
	public View  onCreateView (String name, Context context, AttributeSet attrs ){
		View view = super.onCreateView(name,context,attrs);
		return view;
	}

	@Override
	protected void onResume(){
		// Forces portrait each time the activity resumes, before super.onResume runs, so the
		// screen is always shown upright.
		if(getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}

	/**
	 * 初始化头标
	 */
	private void InitTextView() {
		pictureTextView = (TextView) findViewById(R.id.picture_text);
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		ll_share = (LinearLayout) findViewById(R.id.ll_share);

		tv_goshop_count = (TextView) findViewById(R.id.tv_goshop_count);

		movieTextView = (TextView) findViewById(R.id.movie_text);
		musicTextView = (TextView) findViewById(R.id.music_text);
		rl_home = (LinearLayout) findViewById(R.id.rl_home);
		rl_engagedService = (RelativeLayout) findViewById(R.id.rl_engagedService);
		rl_shoppingCircle = (LinearLayout) findViewById(R.id.rl_shoppingCircle);

        iv_home = (ImageView) findViewById(R.id.iv_home);
		iv_engagedService = (ImageView) findViewById(R.id.iv_engagedService);
        tv_engagedService = (TextView) findViewById(R.id.tv_engagedService);
        tv_about = (TextView) findViewById(R.id.tv_about);

		// These views share this activity's onClick, which dispatches on the view id.
		rl_home.setOnClickListener(this);
		rl_engagedService.setOnClickListener(this);
		rl_shoppingCircle.setOnClickListener(this);
		iv_home.setOnClickListener(this);
		iv_engagedService.setOnClickListener(this);
		tv_engagedService.setOnClickListener(this);
		tv_about.setOnClickListener(this);
		ll_back.setOnClickListener(this);
		ll_share.setOnClickListener(this);
		tv_goshop_count.setOnClickListener(this);

		// Each tab label gets its own listener carrying its page index, so tapping label 0, 1 or 2
		// jumps the pager to that page.
		pictureTextView.setOnClickListener(new MyOnClickListener(0));
        movieTextView.setOnClickListener(new MyOnClickListener(1));
        musicTextView.setOnClickListener(new MyOnClickListener(2));

	}

    /**
     * 初始化viewpager
     */
    private void InitViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.vPager);
        mViewPager.setAdapter(new MFragmentPagerAdapter(fragmentManager, fragmentArrayList));
        // With three pages, a limit of 2 keeps every page attached, so switching tabs does not
        // rebuild a page's view.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        // Page 0 starts highlighted by hand, because the listener is attached only after
        // setCurrentItem(0) and gets no callback for it.
        resetTextViewTextColor();
        pictureTextView.setTextColor(getResources().getColor(R.color.title_color));
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

	/**
	 * 初始化页卡下方的指示图片，默认显示第一个
	 */
	private void InitImageView() {
        cursor = (ImageView) findViewById(R.id.cursor);
        cursor2 = (ImageView) findViewById(R.id.cursor2);
        cursor3 = (ImageView) findViewById(R.id.cursor3);

        // Only one cursor is visible at a time; page 0's cursor starts visible, in line with
        // currIndex starting at 0.
        cursor.setVisibility(View.VISIBLE);
        cursor2.setVisibility(View.INVISIBLE);
        cursor3.setVisibility(View.INVISIBLE);
    }




	/**
	 * Kept as a field because onClick forwards follow and cart actions straight to this page.
	 */
	private ServiceDetailFragment goodsDetailActivity;
	private GoodsInfoHtml goodsInfoHtmlextends;

	private void InitFragment() {
		// The order of this list fixes the page indices: 0 is the detail page, 1 the HTML info
		// page, 2 AssessActivity, matching tab labels and cursors 0 to 2.
		fragmentArrayList = new ArrayList<Fragment>();
		goodsDetailActivity = new ServiceDetailFragment();
		goodsInfoHtmlextends = new GoodsInfoHtml();
		fragmentArrayList.add(goodsDetailActivity);
		fragmentArrayList.add(goodsInfoHtmlextends);
		fragmentArrayList.add(new AssessActivity());
		mFlG = (RelativeLayout) findViewById(R.id.fl_goods);
		fragmentManager = getSupportFragmentManager();
	}

	public void refresh(){

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_home:
			case R.id.iv_home:
            case R.id.tv_about:
				// Follow goes through only when the stored login status is "1"; otherwise a toast
				// asks the user to log in first. The fragment receives tv_about and iv_home and
				// reports the resulting state back via showType.
				if("1".equals(sp.getString("status",""))){
					goodsDetailActivity.getdata(tv_about,iv_home);
				}else{
					Toast.makeText(this,"请先登录后操作",Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.rl_shoppingCircle:

				// The quantity string is rejected if empty or starting with "0": "0" and "05" show
				// a toast, while "10" is passed on to add the item to the cart, with
				// tv_goshop_count handed over for the fragment to update.
				String count = goodsDetailActivity.getCount();
				if(TextUtils.isEmpty(count) || count.startsWith("0")){
					Toast.makeText(this,"请输入正确的购买数量",Toast.LENGTH_SHORT).show();
				}else{
					goodsDetailActivity.getAddShoppingCart(tv_goshop_count);
				}
				break;
			case R.id.ll_share:
				show();
				break;
			case R.id.iv_engagedService:
			case R.id.tv_engagedService:
				// Finishing after starting GWActivity removes this screen from the back stack, so
				// back does not return here.
				startActivity(new Intent(this, GWActivity.class));
				finish();
				break ;
			case R.id.ll_back:
				finish();
				break;
			default:
				break ;
		}
	}


	private void show() {
		// A new dialog and view are built on every share tap, and the dialog window is anchored to
		// the bottom of the screen.
		dialog = new Dialog(this, R.style.ActionSheetDialogStyle1);
		inflate = LayoutInflater.from(this).inflate(R.layout.dalog_share_goods, null);
		iv_weixin = (ImageView) inflate.findViewById(R.id.iv_weixin);
		iv_pengyouquan = (ImageView) inflate.findViewById(R.id.iv_pengyouquan);
		iv_qq = (ImageView) inflate.findViewById(R.id.iv_qq);
		iv_weibo = (ImageView) inflate.findViewById(R.id.iv_weibo);
		iv_kongjian = (ImageView) inflate.findViewById(R.id.iv_kongjian);
		tv_quxiao = (TextView) inflate.findViewById(R.id.tv_quxiao);


		// These listeners are replaced further down for iv_weixin and tv_quxiao; the other share
		// icons keep this activity's onClick.
		iv_weixin.setOnClickListener(this);
		tv_quxiao.setOnClickListener(this);
		iv_pengyouquan.setOnClickListener(this);
		iv_qq.setOnClickListener(this);
		iv_weibo.setOnClickListener(this);
		iv_kongjian.setOnClickListener(this);

		dialog.setContentView(inflate);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialog.show();
		/*微信分享*/
		iv_weixin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Shows a toast instead of sending when the WeChat client is not installed.
				if (!api.isWXAppInstalled()) {
					Toast.makeText(FragmentService.this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
				} else {

					// 初始化一个WXWebpageObject对象

					WXWebpageObject webpage = new WXWebpageObject();

					webpage.webpageUrl = "http://www.shop-site.example/share/index.html";

					// 用WXWebpageObject对象初始化一个WXMediaMessage对象

					WXMediaMessage msg = new WXMediaMessage(webpage);

					msg.title = "乐享商城-开启全民创富新时代";

					msg.description = "点击注册，成为乐享商城奖励积分会员，购物送积分，积分当钱花！";

					Bitmap thumb = BitmapFactory.decodeResource(FragmentService.this.getResources(), R.mipmap.logo);

					msg.setThumbImage(thumb);

					// 构造一个Req
					SendMessageToWX.Req req = new SendMessageToWX.Req();
					// The current time in milliseconds serves as the transaction id, so each share
					// gets a distinct value unless two are sent in the same millisecond.
					req.transaction = String.valueOf(System.currentTimeMillis());
					req.message = msg;
					// WXSceneSession sends the web page to a chat session rather than to moments.
					req.scene = SendMessageToWX.Req.WXSceneSession;
					api.sendReq(req);
				}
			}
		});


		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	//	未选中的状态
	private void resetTextViewTextColor() {
        // Sets all three tab labels to the unselected color so callers can then highlight just
        // one.
        pictureTextView.setTextColor(getResources().getColor(R.color.text_color));
        movieTextView.setTextColor(getResources().getColor(R.color.text_color));
        musicTextView.setTextColor(getResources().getColor(R.color.text_color));
    }

	/**
	 * Binds a fixed page index to a tab label; the index must name an existing page, 0 to 2.
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int index) {
			this.index = index;
		}

		public void onClick(View v) {
			// Changing the page fires MyOnPageChangeListener, which restyles the labels and
			// cursors.
			mViewPager.setCurrentItem(index);
		}
	};

	/***
	 * 页卡切换监听
	 *
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int i, float v, int i1) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageSelected(int position) {
			// Each case restyles only when the previous page differs, so selecting the current
			// page changes nothing. For example, going from page 0 to 2 resets the labels, colors
			// the third label with title_color and shows only cursor3.
			switch (position) {
				case 0:
					if (currIndex == 1) {
						resetTextViewTextColor();
						pictureTextView.setTextColor(getResources().getColor(R.color.title_color));
						cursor.setVisibility(View.VISIBLE);
						cursor2.setVisibility(View.INVISIBLE);
						cursor3.setVisibility(View.INVISIBLE);
					} else if (currIndex == 2) {
						resetTextViewTextColor();
						pictureTextView.setTextColor(getResources().getColor(R.color.title_color));
						cursor.setVisibility(View.VISIBLE);
						cursor2.setVisibility(View.INVISIBLE);
						cursor3.setVisibility(View.INVISIBLE);
					}
					break;
				case 1:
					if (currIndex == 0) {
						resetTextViewTextColor();
						movieTextView.setTextColor(getResources().getColor(R.color.title_color));
						cursor.setVisibility(View.INVISIBLE);
						cursor2.setVisibility(View.VISIBLE);
						cursor3.setVisibility(View.INVISIBLE);
					} else if (currIndex == 2) {
						resetTextViewTextColor();
						movieTextView.setTextColor(getResources().getColor(R.color.title_color));
						cursor.setVisibility(View.INVISIBLE);
						cursor2.setVisibility(View.VISIBLE);
						cursor3.setVisibility(View.INVISIBLE);
					}
					break;
				case 2:
					if (currIndex == 0) {
						resetTextViewTextColor();
						musicTextView.setTextColor(getResources().getColor(R.color.title_color));
						cursor.setVisibility(View.INVISIBLE);
						cursor2.setVisibility(View.INVISIBLE);
						cursor3.setVisibility(View.VISIBLE);
					} else if (currIndex == 1) {
						resetTextViewTextColor();
						musicTextView.setTextColor(getResources().getColor(R.color.title_color));
						cursor.setVisibility(View.INVISIBLE);
						cursor2.setVisibility(View.INVISIBLE);
						cursor3.setVisibility(View.VISIBLE);
					}
					break;
				default:
					break;
			}
			// Recorded after the switch so the next selection compares against this page.
			currIndex = position;
		}
	}

	@Override
	public void showType(boolean type) {
		if(type){
            iv_home.setSelected(true);
            tv_about.setText("已关注");
		}else{
            iv_home.setSelected(false);
            tv_about.setText("关注");
		}
	}
}
