/*
 * Shows a points ledger as two tabs, income on the left and expenditure on the right, each backed
 * by a fragment placed into the jifen_fragment container. A tab click resets both tab colors,
 * highlights the chosen tab, slides a red underline between the two halves of the screen and swaps
 * the fragment. currentMessageIndex records which half the underline sits under. changeRedLine
 * reads and updates that index, and chooseFagment builds each fragment once and then reuses it.
 */
package com.example.perfect_app.my;

import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.LogUtil;

public class OldJifenMingxiActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_choose_left;
	private TextView tv_choose_right;
	/**
	 * Screen width in pixels; the underline travels half of it, e.g. 1080 gives a 540 pixel shift.
	 */
	private int screenwidth;
	private TextView tv_red_line_two;
	/**
	 * 0 for the left tab, 1 for the right; after onCreate only changeRedLine changes it.
	 */
	private int currentMessageIndex;
	private FragmentManager manager;
	private ZhichuFragment zhichuFragment;
	private ShouruFragment shouruFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_pay_else);
		currentMessageIndex = 0;
		init();
		initFragment();
	}

	private void init() {
		ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
		TextView tv_title = (TextView) findViewById(R.id.tv_title);
		ImageView tv_right = (ImageView) findViewById(R.id.tv_right);
		iv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_title.setText("养老积分明细");
		screenwidth = CommonUtils.getScreenSize(this)[0];

		tv_choose_left = (TextView) findViewById(R.id.tv_choose_left);
		tv_choose_right = (TextView) findViewById(R.id.tv_choose_right);
		tv_red_line_two = (TextView) findViewById(R.id.tv_red_line);
		tv_choose_left.setText("收入养老积分");
		tv_choose_right.setText("支出养老积分");

		tv_choose_left.setOnClickListener(this);
		tv_choose_right.setOnClickListener(this);
		iv_left.setOnClickListener(this);
	}

	// 初始化Fragment
	private void initFragment() {
		manager = getFragmentManager();
		tv_choose_left.setTextColor(getResources().getColor(
				R.color.title_color));
		tv_choose_right
				.setTextColor(getResources().getColor(R.color.text_color));
		// manager must be set first, otherwise chooseFagment gets no transaction and the container
		// stays empty.
		chooseFagment(0);
	}

	@Override
	public void widgetClick(View v) {
		switch (v.getId()) {
		case R.id.iv_left:
			finish();
			break;
		case R.id.tv_choose_left:
			// 收入
			setSelectFalse();
			// Clicking the tab that is already selected leaves the underline where it is, but the
			// fragment is still replaced again.
			changeRedLine(currentMessageIndex, 0);
			chooseFagment(0);
			tv_choose_left.setTextColor(getResources().getColor(
					R.color.title_color));
			break;
		case R.id.tv_choose_right:
			// 支出
			setSelectFalse();
			changeRedLine(currentMessageIndex, 1);
			chooseFagment(1);
			tv_choose_right.setTextColor(getResources().getColor(
					R.color.title_color));
			break;
		default:
			break;
		}
	}

	/**
	 * Animates only between different tabs, over 500 ms. Going right starts from 0 and ends at
	 * screenwidth / 2, which is integer division, so 1081 gives 540. Going left starts from the
	 * current translation, so the line returns to 0 from wherever it is. A call for the tab
	 * already selected creates no animator and keeps the index.
	 */
	private void changeRedLine(int currentIndex, int toIndex) {
		ObjectAnimator anim = null;
		float curTranslationX = tv_red_line_two.getTranslationX();
		LogUtil.e("TAG", "curTranslationX==>" + curTranslationX);
		switch (currentIndex) {
		case 0:
			if (toIndex == 1) {
				anim = ObjectAnimator.ofFloat(tv_red_line_two, "translationX",
						0, screenwidth / 2);
				currentMessageIndex = 1;
			}
			break;
		case 1:
			if (toIndex == 0) {
				anim = ObjectAnimator.ofFloat(tv_red_line_two, "translationX",
						curTranslationX, 0);
				currentMessageIndex = 0;
			}
			break;
		default:
			break;

		}
		if (anim != null) {
			anim.setDuration(500);
			anim.start();
		}

	}

	/**
	 * Each fragment is created on first use and kept, so switching back reuses the same instance.
	 * commitAllowingStateLoss does not throw if the activity's state has already been saved,
	 * though the change may then be lost on restore.
	 */
	private void chooseFagment(int index) {
		FragmentTransaction transaction = null;
		if (manager != null) {
			transaction = manager.beginTransaction();
		}
		if (transaction != null) {
			switch (index) {
			case 0:
				if (shouruFragment == null) {
					shouruFragment = new ShouruFragment();
				}
				transaction.replace(R.id.jifen_fragment, shouruFragment,
						"integralPayjiangliFragment");
				break;
			case 1:
				if (zhichuFragment == null) {
					zhichuFragment = new ZhichuFragment();
				}
				transaction.replace(R.id.jifen_fragment, zhichuFragment,
						"integralPayYanglaoFragment");
				break;
			}
			if (transaction != null) {
				transaction.commitAllowingStateLoss();
			}
		}
	}

	private void setSelectFalse() {
		tv_choose_left.setTextColor(getResources().getColor(R.color.text_color));
		tv_choose_right.setTextColor(getResources().getColor(
				R.color.text_color));

	}

	/**
	 * Only queues removals of the fragments created so far onto the given transaction; the caller
	 * has to commit it.
	 */
	private void removeFragments(FragmentTransaction transaction) {
		if (transaction != null) {
			if (shouruFragment != null) {
				transaction.remove(shouruFragment);
			}
			if (zhichuFragment != null) {
				transaction.remove(zhichuFragment);
			}
		}
	}
}
