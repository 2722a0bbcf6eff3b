/*
 * Shows a screen of service orders as three fragment pages in a ViewPager, with three tab labels
 * above it and one cursor image under each tab. onCreate reads the "state" extra, builds the
 * fragments, then binds the views, because the adapter needs the fragment list and manager.
 * Tapping a tab moves the pager. The page change listener then repaints the tab colours and
 * cursors, and it tracks the last page in currIndex. onResume reads and clears the static
 * Constant.service_page to jump to a page, and ChangePage opens the last page and refreshes it.
 */
package com.example.perfect_app.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.adapter.MFragmentPagerAdapter;
import com.example.perfect_app.servicefragment.HistoryFragment;
import com.example.perfect_app.servicefragment.ObligationFragment;
import com.example.perfect_app.servicefragment.ToBeConfirmedFragment;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.SystemBarTintUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 服务订单Activity
 *
 */
public class ServiceOrderActivity extends FragmentActivity implements
        View.OnClickListener {

    private TextView tv_choose_left;
    private TextView tv_choose_center;
    private TextView tv_choose_right;
    //textview 的底部水平指示线
    private TextView tv_red_line;
    private ViewPager vPager;

    /**
     * The order of this list sets the page indices 0, 1 and 2 that the tabs, cursors, onResume and
     * ChangePage all use.
     */
    private ArrayList<Fragment> fragmentArrayList;
    private ImageView cursor;
    private ImageView cursor2;
    private ImageView cursor3;
    /**
     * Holds the last selected page. onPageSelected compares the new position with it to pick a
     * repaint, then overwrites it. It starts at 0 to match the first page.
     */
    private int currIndex = 0;
    private TextView tv_title;
    private TextView tv_right;

    private int screenwidth;
    private ObligationFragment obligationFragment;//待付款
    private ToBeConfirmedFragment toBeConfirmedFragment;//待确认
    private HistoryFragment historyFragment;//历史
    private FragmentManager manager;
    /**
     * Any non-empty value of the "state" extra opens page 1 when the screen is created.
     */
    private String mystate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_service_order);
        mystate = getIntent().getStringExtra("state");
        // Must run before bindViews, because the adapter is built from fragmentArrayList and
        // manager and both are still null until this call.
        InitFragment();
        bindViews();
        SystemBarTintUtil.setThem(this);

    }

    /**
     * 绑定控件
     */
    private void bindViews() {

        tv_choose_left = (TextView) findViewById(R.id.tv_choose_left);
        tv_choose_center = (TextView) findViewById(R.id.tv_choose_center);
        tv_choose_right = (TextView) findViewById(R.id.tv_choose_right);
        tv_red_line = (TextView) findViewById(R.id.tv_red_line);


        vPager = (ViewPager) findViewById(R.id.vPager);
        vPager.setAdapter(new MFragmentPagerAdapter(manager, fragmentArrayList));


        // With three pages, a limit of 2 keeps both off-screen pages alive, so switching tabs does
        // not rebuild their views.
        vPager.setOffscreenPageLimit(2);
        vPager.setCurrentItem(0);
        // The listener is not registered yet, so the starting look for page 0 is painted by hand:
        // all tabs are reset, then the left tab is highlighted.
        resetTextViewTextColor();
        tv_choose_left.setTextColor(getResources().getColor(
                R.color.title_color));
        // Registered after the page is set to 0, so later page changes go through onPageSelected
        // and the setup above does not.
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());

        cursor = (ImageView) findViewById(R.id.cursor);
        cursor2 = (ImageView) findViewById(R.id.cursor2);
        cursor3 = (ImageView) findViewById(R.id.cursor3);
        // Only the first cursor is shown, which matches the starting page 0.
        cursor.setVisibility(View.VISIBLE);
        cursor2.setVisibility(View.INVISIBLE);
        cursor3.setVisibility(View.INVISIBLE);
        screenwidth = CommonUtils.getScreenSize(this)[0];
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_left.setOnClickListener(this);
        tv_title.setOnClickListener(this);

        tv_right.setVisibility(View.GONE);
        tv_right.setTextColor(getResources().getColor(R.color.blue));
        tv_title.setText("服务订单");

        tv_choose_left.setOnClickListener(new MyOnClickListener(0));
        tv_choose_center.setOnClickListener(new MyOnClickListener(1));
        tv_choose_right.setOnClickListener(new MyOnClickListener(2));

        // This runs after the listener is registered, so selecting page 1 calls onPageSelected(1)
        // with currIndex 0. That highlights the centre tab and shows cursor2.
        if (!TextUtils.isEmpty(mystate)) {
            vPager.setCurrentItem(1);
        }

    }


    @Override
    protected void onResume() {

        super.onResume();
        // Constant.service_page is shared static state. A value of 1 or 2 picks that page, and any
        // other value leaves the page as it is. onResume runs after onCreate, so this choice
        // overrides the one made from the "state" extra.
        if (Constant.service_page == 1) {
            vPager.setCurrentItem(1);
        } else if (Constant.service_page == 2) {
            vPager.setCurrentItem(2);
        }
        // Reset to -1 so that one setting causes only one jump, and later resumes do not jump
        // again.
        Constant.service_page = -1;
    }

    /**
     * 初始化Fragment
     */
    private void InitFragment() {
        fragmentArrayList = new ArrayList<>();
        obligationFragment = new ObligationFragment();

        toBeConfirmedFragment = new ToBeConfirmedFragment();

        historyFragment = new HistoryFragment();
        fragmentArrayList.add(obligationFragment);
        fragmentArrayList.add(toBeConfirmedFragment);
        fragmentArrayList.add(historyFragment);

        manager = getSupportFragmentManager();

    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is handled. tv_title also uses this listener, but it falls through
        // to default and does nothing.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * 重置为默认文字颜色
     */
    private void resetTextViewTextColor() {
        // Sets all three tabs to the normal colour. Each caller then highlights one tab with
        // title_color.
        tv_choose_center.setTextColor(getResources().getColor(
                R.color.text_color));
        tv_choose_right.setTextColor(getResources().getColor(
                R.color.text_color));
        tv_choose_left.setTextColor(getResources().getColor(R.color.text_color));
    }

    public class MyOnPageChangeListener implements
            ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Each case repaints only when currIndex is one of the other two pages. Selecting the
            // page that is already current changes nothing. For example, going from 2 to 0
            // highlights the left tab and shows only cursor.
            switch (position) {
                case 0:

                    if (currIndex == 1) {
                        resetTextViewTextColor();
                        tv_choose_left.setTextColor(getResources().getColor(
                                R.color.title_color));
                        cursor.setVisibility(View.VISIBLE);
                        cursor2.setVisibility(View.INVISIBLE);
                        cursor3.setVisibility(View.INVISIBLE);
                    } else if (currIndex == 2) {

                        resetTextViewTextColor();
                        tv_choose_left.setTextColor(getResources().getColor(
                                R.color.title_color));

                        cursor.setVisibility(View.VISIBLE);
                        cursor2.setVisibility(View.INVISIBLE);
                        cursor3.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1:

                    if (currIndex == 0) {

                        resetTextViewTextColor();
                        tv_choose_center.setTextColor(getResources().getColor(
                                R.color.title_color));

                        cursor.setVisibility(View.INVISIBLE);
                        cursor2.setVisibility(View.VISIBLE);
                        cursor3.setVisibility(View.INVISIBLE);
                    } else if (currIndex == 2) {

                        resetTextViewTextColor();
                        tv_choose_center.setTextColor(getResources().getColor(
                                R.color.title_color));
                        cursor.setVisibility(View.INVISIBLE);
                        cursor2.setVisibility(View.VISIBLE);
                        cursor3.setVisibility(View.INVISIBLE);
                    }
                    break;

                case 2:

                    if (currIndex == 0) {

                        resetTextViewTextColor();
                        tv_choose_right.setTextColor(getResources().getColor(
                                R.color.title_color));

                        cursor.setVisibility(View.INVISIBLE);
                        cursor2.setVisibility(View.INVISIBLE);
                        cursor3.setVisibility(View.VISIBLE);
                    } else if (currIndex == 1) {

                        resetTextViewTextColor();
                        tv_choose_right.setTextColor(getResources().getColor(
                                R.color.title_color));

                        cursor.setVisibility(View.INVISIBLE);
                        cursor2.setVisibility(View.INVISIBLE);
                        cursor3.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // Updated after the switch, so the next selection is compared with this page.
            currIndex = position;
        }
    }

    /**
     * Each tab gets its own fixed page index. The tab only moves the pager, and the colours and
     * cursors are updated by MyOnPageChangeListener.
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

    ;

    /**
     * Switches to the history page and asks it to refresh. The history page held by the fragment
     * manager is used, so the refresh reaches the page on screen.
     */
    public void ChangePage() {
        // Moves to page 2 before the refresh, so the history page is the one showing when Refresh
        // runs.
        vPager.setCurrentItem(2);
        findHistoryFragment().Refresh();
    }

    private HistoryFragment findHistoryFragment() {
        // After the activity is recreated, the manager may hold page instances that differ from
        // the ones stored in the fields. Searching the manager finds the instance the pager is
        // really showing.
        List<Fragment> fragments = manager.getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f instanceof HistoryFragment) {
                    return (HistoryFragment) f;
                }
            }
        }
        // Used when the manager gives no list or holds no HistoryFragment. It returns the instance
        // created in InitFragment.
        return historyFragment;
    }
}
