/*
 * Hosts a two-page swipe screen whose pages are a ForRegistrationFragment and a
 * RegistrationFragment, with two tab labels above them that switch pages on tap and are recolored
 * as pages change. onCreate builds the fragment list first, then bindViews wires the pager, tabs
 * and title bar to it. The page listener tracks the selected page in currIndex. onRestart uses
 * currIndex together with static flags in Constant, which other screens may set, to jump pages or
 * ask the visible fragment to reload. The zxing_code string passed in the intent is kept for the
 * fragments to read through getZxing.
 */
package com.example.perfect_app.eroll;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.adapter.MFragmentPagerAdapter;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.SystemBarTintUtil;

import java.util.ArrayList;

/**
 * 供应商询价能否报价
 */

public class SupplierRegistrationActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Index of the selected page, kept in step by MyOnPageChangeListener; onRestart reads it to
     * pick which fragment to refresh.
     */
    private int currIndex = 0;// 当前页卡编号
    private int screenwidth;// 屏幕宽度
    private ArrayList<Fragment> fragmentArrayList;
    private ViewPager vPager;// 页卡内容

    private TextView tv_choose_left, tv_choose_right,
            tv_title, tv_right;
    private FragmentManager manager;
    private ForRegistrationFragment forRegistration;
    private RegistrationFragment registered;
    /**
     * Holds the intent's zxing_code extra; it becomes null when the extra is absent, because
     * getStringExtra returns null then.
     */
    private String zxing = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suplier_eroll);
        // Clears the shared flag on entry so a value left from an earlier visit does not trigger
        // the page jump in onRestart.
        Constant.for_state = -1;
        zxing = getIntent().getStringExtra("zxing_code");
        // Must run before bindViews, which hands manager and fragmentArrayList to the pager
        // adapter.
        InitFragment();
        bindViews();
        SystemBarTintUtil.setThem(this);
    }

    public String getZxing() {
        return zxing;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // A value of 1 set elsewhere asks for a page change on return; the flag is reset right
        // away so the jump happens once.
        if (Constant.for_state == 1) {
            vPager.setCurrentItem(2);
            Constant.for_state = -1;
        }

        // Only the fragment on screen is reloaded, chosen by currIndex, and the shared flag is
        // then cleared so the next restart does not reload again.
        if (Constant.shouldRefresh) {
            switch (currIndex) {
                case 0:
                    forRegistration.Refresh();
                    break;
                case 1:
                    registered.Refresh();
                    break;
            }
            Constant.shouldRefresh = false;
        }
    }

    private void bindViews() {
        tv_choose_left = (TextView) findViewById(R.id.tv_choose_left);
        tv_choose_right = (TextView) findViewById(R.id.tv_choose_right);
        vPager = (ViewPager) findViewById(R.id.vPager);
        vPager.setAdapter(new MFragmentPagerAdapter(manager,
                fragmentArrayList));
        // A limit of 2 keeps both pages' fragments alive while the other one is shown.
        vPager.setOffscreenPageLimit(2);
        vPager.setCurrentItem(0);
        // Grays both tabs, then marks the left one as selected to match page 0.
        resetTextViewTextColor();
        tv_choose_left.setTextColor(getResources().getColor(
                R.color.title_color));
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
        screenwidth = CommonUtils.getScreenSize(this)[0];


        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);

        iv_left.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        tv_right.setVisibility(View.GONE);
        tv_right.setTextColor(getResources().getColor(R.color.blue));
        tv_title.setText("寻购应答");
        tv_choose_left.setText("待报名");
        tv_choose_right.setText("已报名");
        tv_choose_left.setOnClickListener(new MyOnClickListener(0));

        tv_choose_right.setOnClickListener(new MyOnClickListener(2));
    }

    private void InitFragment() {
        fragmentArrayList = new ArrayList<Fragment>();

        forRegistration = new ForRegistrationFragment();
        registered = new RegistrationFragment();


        fragmentArrayList.add(forRegistration);
        fragmentArrayList.add(registered);
        manager = getSupportFragmentManager();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    /**
     * Sets both tab labels to the unselected gray so the caller can then highlight just one.
     */
    private void resetTextViewTextColor() {
        tv_choose_right.setTextColor(getResources().getColor(R.color.text_color_6));
        tv_choose_left.setTextColor(getResources().getColor(R.color.text_color_6));
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        /**
         * Grays both labels and highlights the label for the new page, so moving from page 0 to
         * page 1 turns the right label title_color. currIndex is updated last so the checks still
         * see the previous page.
         */
        @Override
        public void onPageSelected(int i) {
            switch (i) {
                case 0:
                    if (currIndex == 1) {
                        resetTextViewTextColor();
                        tv_choose_left.setTextColor(getResources().getColor(
                                R.color.title_color));
                    } else if (currIndex == 2) {
                        resetTextViewTextColor();
                        tv_choose_left.setTextColor(getResources().getColor(
                                R.color.title_color));
                    }
                    break;
                case 1:
                    if (currIndex == 0) {
                        resetTextViewTextColor();
                        tv_choose_right.setTextColor(getResources().getColor(
                                R.color.title_color));
                    } else if (currIndex == 2) {
                        resetTextViewTextColor();
                        tv_choose_right.setTextColor(getResources().getColor(
                                R.color.title_color));
                    }
                    break;
            }
            currIndex = i;
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    /**
     * Moves the pager to the page index given at construction when its view is tapped.
     */
    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            vPager.setCurrentItem(index);
        }
    }
}
