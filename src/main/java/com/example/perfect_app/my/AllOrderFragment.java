/*
 * Shows one of six fragments at a time inside fl_froget and lets the user switch between them
 * through a drop-down opened from the title bar. onCreate loads the layout and wires the title bar
 * in init. initFragment then shows the all-orders view, index 5, through chooseFagment. Tapping
 * the title calls showPopu, and each of its six options sets the title text, passes its index 0 to
 * 5 to chooseFagment and closes the popup. The arrow icon tv_right points up while the popup is
 * shown and turns back down in the dismiss listener.
 */
package com.example.perfect_app.my;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.fragment.CanceledFragment;
import com.example.perfect_app.fragment.ObligationFragment;
import com.example.perfect_app.fragment.OffTheStocksFragment;
import com.example.perfect_app.fragment.ReceiptOfGoodsFragment;
import com.example.perfect_app.fragment.ToBeEvaluatedFragment;
import com.example.perfect_app.nojiekou.DingdanGunaliActivity;
import com.example.perfect_app.util.DensityUtil;

public class AllOrderFragment extends BaseActivity implements OnClickListener {

	private TextView tv_daifukuan,tv_daishouhuo, daipingjia, tv_yiquxiao, yiwancheng, tv_quanbudingdan,tv_title;
	private ImageView tv_right;
	private PopupWindow popupWindow;
	private RelativeLayout rl_pop;
	private SharedPreferences sp;
	private ListView lv_list;
	private int totalPage;
	private FrameLayout fl_froget;
	private FragmentManager manager;
	/**
	 * Each fragment is built the first time its index is chosen and kept in its field, so
	 * switching back to a status reuses the same instance instead of creating a new one.
	 */
	private ObligationFragment obligationFragment; // 待付款
	private ReceiptOfGoodsFragment receiptOfGoodsFragment;// 待收货
	private ToBeEvaluatedFragment toBeEvaluatedFragment; // 待评价
	private CanceledFragment canceledFragment; // 已取消
	private OffTheStocksFragment offTheStocksFragment;// 已完成
	private DingdanGunaliActivity dingdanGunaliActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_order);
		sp = getSharedPreferences("config", MODE_PRIVATE);
		init();
		initFragment();
	}
	
	@Override
	public void widgetClick(View v) {
		
	}
	
	private void initFragment() {
		// chooseFagment does nothing while manager is null, so this assignment has to happen
		// before the first switch.
		manager = getFragmentManager();
		chooseFagment(5);
	}
	
	// 根据索引序号初始化相应的fragment
		private void chooseFagment(int index) {
			// Index 0 to 4 maps to the five status fragments and 5 to the all-orders fragment. Any
			// other index still opens and commits a transaction with no operations, which leaves
			// the current view in place. replace removes whatever fragment currently sits in
			// fl_froget before adding the chosen one. Every case uses the same tag, so the tag
			// names the fragment that was switched in last.
			FragmentTransaction fragmentTransaction = null;
			if (manager != null) {
				fragmentTransaction = manager.beginTransaction();
			}
			if (fragmentTransaction != null) {
				switch (index) {
				case 0://待付款
					if (obligationFragment == null) {
						obligationFragment = new ObligationFragment();
					}
					fragmentTransaction.replace(R.id.fl_froget, obligationFragment, "storeSpeakFragment");
					break;
				case 1://待收货
					if (receiptOfGoodsFragment == null) {
						receiptOfGoodsFragment = new ReceiptOfGoodsFragment();
					}
					fragmentTransaction.replace(R.id.fl_froget, receiptOfGoodsFragment, "storeSpeakFragment");
					break;
				case 2://待评价
					if (toBeEvaluatedFragment == null) {
						toBeEvaluatedFragment = new ToBeEvaluatedFragment();
					}
					fragmentTransaction.replace(R.id.fl_froget, toBeEvaluatedFragment, "storeSpeakFragment");
					break;
				case 3://已取消
					if (canceledFragment == null) {
						canceledFragment = new CanceledFragment();
					}
					fragmentTransaction.replace(R.id.fl_froget, canceledFragment, "storeSpeakFragment");
					break;
				case 4://已完成
					if (offTheStocksFragment == null) {
						offTheStocksFragment = new OffTheStocksFragment();
					}
					fragmentTransaction.replace(R.id.fl_froget, offTheStocksFragment, "storeSpeakFragment");
					break;
				case 5://全部订单
					if (dingdanGunaliActivity == null) {
						dingdanGunaliActivity = new DingdanGunaliActivity();
					}
					fragmentTransaction.replace(R.id.fl_froget, dingdanGunaliActivity, "storeSpeakFragment");
					break;
				default:
					break;
				}
				if (fragmentTransaction != null) {
					// commitAllowingStateLoss lets the switch go through even after the activity's
					// state has been saved, but a change made at that point is not kept in the
					// saved state.
					fragmentTransaction.commitAllowingStateLoss();
				}
			}
		}

	private void init() {
		// Only the back icon and the title get click listeners; the title opens the filter popup.
		// tv_right starts with the down arrow to match the closed popup.
		ImageView iv_left=(ImageView) this.findViewById(R.id.iv_left);
		tv_title=(TextView) this.findViewById(R.id.tv_title);
		tv_right=(ImageView) this.findViewById(R.id.tv_right);
		rl_pop=(RelativeLayout) this.findViewById(R.id.rl_pop);
		fl_froget=(FrameLayout)this.findViewById(R.id.fl_froget);
		
		iv_left.setOnClickListener(this);
		tv_title.setOnClickListener(this);
		tv_right.setImageResource(R.mipmap.trangle_down);
		tv_title.setText("全部订单");
	}

	@SuppressWarnings("deprecation")
	private void showPopu() {
		// Each call inflates a fresh view and builds a new PopupWindow that replaces the field.
		// The option listeners read popupWindow when clicked, so they dismiss this newest window.
		View popwindowView = View.inflate(this, R.layout.activity_pop, null);
		tv_daifukuan = (TextView) popwindowView.findViewById(R.id.tv_daifukuan);
		tv_daishouhuo = (TextView) popwindowView.findViewById(R.id.tv_daishouhuo);
		daipingjia = (TextView) popwindowView.findViewById(R.id.daipingjia);
		tv_yiquxiao = (TextView) popwindowView.findViewById(R.id.tv_yiquxiao);
		yiwancheng = (TextView) popwindowView.findViewById(R.id.yiwancheng);
		tv_quanbudingdan = (TextView) popwindowView.findViewById(R.id.tv_quanbudingdan);
		// Every option follows the same order: set the title, switch the fragment, then dismiss.
		// Dismissing fires the dismiss listener, which turns the arrow back down.
		tv_daifukuan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_title.setText("待付款");
				chooseFagment(0);
				popupWindow.dismiss();
			}
		});
		tv_daishouhuo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_title.setText("待收货");
				chooseFagment(1);
				popupWindow.dismiss();
			}
		});
		daipingjia.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title shown here is 评价晒单, not the option's own label, while the fragment
				// shown is still index 2.
				tv_title.setText("评价晒单");
				chooseFagment(2);
				popupWindow.dismiss();
			}
		});
		tv_yiquxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_title.setText("已取消");
				chooseFagment(3);
				popupWindow.dismiss();
			}
		});
		yiwancheng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_title.setText("已完成");
				chooseFagment(4);
				popupWindow.dismiss();
			}
		});
		tv_quanbudingdan.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_title.setText("全部订单");
				chooseFagment(5);
				popupWindow.dismiss();
			}
		});

		// The window is full width and as tall as its content. It is focusable and accepts outside
		// touches, so a tap outside the window closes it.
		popupWindow = new PopupWindow(popwindowView,RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.update();
		// The window is anchored below rl_pop with no horizontal shift and a vertical offset of
		// DensityUtil.dip2px(this, 2). The up arrow is set only once the window reports that it is
		// showing.
		popupWindow.showAsDropDown(rl_pop, 0, DensityUtil.dip2px(this, 2));
		if (popupWindow != null && popupWindow.isShowing()) {
			tv_right.setImageResource(R.mipmap.trangle_up);
		}
		// A touch that none of the options consumes reaches the root view and closes the popup.
		// Returning false leaves the event unconsumed.
		popwindowView.setOnTouchListener(new OnTouchListener(){

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				return false;
			}
			
		});
		//设置监听
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				tv_right.setImageResource(R.mipmap.trangle_down);
			}
		});
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_title:
			showPopu();
			break;
		case R.id.iv_left:
			finish();
			break;
		default:
			break;
		}		
	}
}
