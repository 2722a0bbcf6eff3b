/*
 * Hosts three fragments (pending, rejected and rescinded audits) in a ViewPager under a row of
 * three tab labels. onCreate builds the fragments and the fragment manager first, and bindViews
 * then wires the pager adapter, tab clicks and page listener to them. Tab clicks only move the
 * pager, and MyOnPageChangeListener then recolors the labels and records currIndex. On return from
 * another screen, onRestart reads the static Constant flags for_state and shouldRefresh to decide
 * which fragment to refresh and which page to show.
 */
package com.example.perfect_app.sourcing;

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
import com.example.perfect_app.for_fragment.CheckPendingFragment;
import com.example.perfect_app.for_fragment.RejectedFragment;
import com.example.perfect_app.for_fragment.RescindedFragment;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.SystemBarTintUtil;

import java.util.ArrayList;

public class FortheSingleAuditActivty extends FragmentActivity implements View.OnClickListener {

    private TextView tv_choose_left;
    private TextView tv_choose_center;
    private TextView tv_choose_right;
    private TextView tv_red_line;
    private ViewPager vPager;              //实例化vPager
    private ArrayList<Fragment> fragmentArrayList;
    private FragmentManager manager;
    private RescindedFragment rescindedFragment; //已撤销
    private RejectedFragment rejectedFragment;   //已驳回
    private CheckPendingFragment checkPendingFragment;  //待审核
    /**
     * Index of the page last selected. onPageSelected keeps it current, and onRestart uses it to
     * pick the fragment to refresh.
     */
    private int currIndex = 0;
    private int screenwidth;   //屏幕宽
    private TextView tv_title;
    private TextView tv_right;
    private String tiaozhuan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_order_through);
        tiaozhuan = getIntent().getStringExtra("tiaozhuan");
        // Resetting the shared flag here means a value left over from before does not redirect the
        // first onRestart.
        Constant.for_state = -1;
        // InitFragment must run before bindViews, because the adapter is built from manager and
        // fragmentArrayList, which are null until then.
        InitFragment();
        bindViews();
        Constant.tiaozhuan_chulizhong = false;
        SystemBarTintUtil.setThem(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A for_state of 2 jumps to the rescinded page, refreshes it and resets the flag to -1;
        // shouldRefresh is not touched on this path.
        if (Constant.for_state == 2) {
            vPager.setCurrentItem(2);
            Constant.for_state = -1;
            if (rescindedFragment != null) {
                rescindedFragment.Refresh();
            }
        } else {
            // Otherwise only the fragment on the current page is refreshed. For example, currIndex
            // 1 refreshes rejectedFragment, and the flag is then cleared so the next restart does
            // not reload again.
            if (Constant.shouldRefresh) {
                switch (currIndex) {
                    case 0:
                        checkPendingFragment.Refresh();
                        break;
                    case 1:
                        rejectedFragment.Refresh();
                        break;
                    case 2:
                        rescindedFragment.Refresh();
                        break;
                }
                Constant.shouldRefresh = false;
            }

        }
    }
    private void bindViews() {
        tv_choose_left = (TextView) findViewById(R.id.tv_choose_left);
        tv_choose_center = (TextView) findViewById(R.id.tv_choose_center);
        tv_choose_right = (TextView) findViewById(R.id.tv_choose_right);
        tv_red_line = (TextView) findViewById(R.id.tv_red_line);
        vPager = (ViewPager) findViewById(R.id.vPager);
        vPager.setAdapter(new MFragmentPagerAdapter(manager, fragmentArrayList));
        // With three pages, a limit of 2 keeps all of them retained off screen instead of
        // destroyed.
        vPager.setOffscreenPageLimit(2);
        vPager.setCurrentItem(0);
        // Every label starts in the unselected color, and the left one is then highlighted to
        // match page 0.
        resetTextViewTextColor();
        tv_choose_left.setTextColor(getResources().getColor(R.color.title_color));
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
        screenwidth=CommonUtils.getScreenSize(this)[0];
        ImageView iv_left=(ImageView)findViewById(R.id.iv_left);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_right=(TextView)findViewById(R.id.tv_right);
        iv_left.setOnClickListener(this);
        tv_title.setOnClickListener(this);
        tv_right.setVisibility(View.GONE);
        tv_right.setTextColor(getResources().getColor(R.color.blue));
        tv_title.setText("寻购单审核");
        tv_choose_left.setText("待审核");
        tv_choose_center.setText("已驳回");
        tv_choose_right.setText("已撤销");
        // Each label's listener carries its page index. The click only moves the pager; the
        // recoloring happens in onPageSelected.
        tv_choose_left.setOnClickListener(new MyOnClickListener(0));
        tv_choose_center.setOnClickListener(new MyOnClickListener(1));
        tv_choose_right.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     * List order fixes the page index (0 pending, 1 rejected, 2 rescinded), which must match the
     * label indices in bindViews and the switch in onRestart.
     */
    private void InitFragment() {
        fragmentArrayList = new ArrayList<>();
        checkPendingFragment=new CheckPendingFragment();
        rejectedFragment=new RejectedFragment();
        rescindedFragment=new RescindedFragment();
        fragmentArrayList.add(checkPendingFragment);
        fragmentArrayList.add(rejectedFragment);
        fragmentArrayList.add(rescindedFragment);
        manager =getSupportFragmentManager();
    }

    @Override
    public void onClick(View v) {
        // Only the back image is handled. tv_title is registered as well but has no case, so
        // clicking it does nothing.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    /**
     * Sets all three labels to the unselected color; callers then highlight one of them.
     */
    private void resetTextViewTextColor() {
        tv_choose_center.setTextColor(getResources().getColor(R.color.text_color_6));
        tv_choose_right.setTextColor(getResources().getColor(R.color.text_color_6));
        tv_choose_left.setTextColor(getResources().getColor(R.color.text_color_6));
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int seletedPage) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            switch (position) {
                case 0:
                    if (currIndex ==1) {
                        resetTextViewTextColor();
                        tv_choose_left.setTextColor(getResources().getColor(R.color.title_color));
                    } else if (currIndex == 2) {
                        resetTextViewTextColor();
                        tv_choose_left.setTextColor(getResources().getColor(R.color.title_color));
                    }
                    break;
                case 1:
                    if (currIndex ==0) {
                        resetTextViewTextColor();
                        tv_choose_center.setTextColor(getResources().getColor(R.color.title_color));
                    } else if (currIndex == 2) {
                        resetTextViewTextColor();
                        tv_choose_center.setTextColor(getResources().getColor(R.color.title_color));
                    }
                    break;
                case 2:
                    if (currIndex == 0) {
                        resetTextViewTextColor();
                        tv_choose_right.setTextColor(getResources().getColor(R.color.title_color));
                    } else if (currIndex == 1) {
                        resetTextViewTextColor();
                        tv_choose_right.setTextColor(getResources().getColor(R.color.title_color));
                    }
                    break;
            }
            // Updated after the switch so that the cases above can compare against the previous
            // page.
            currIndex = position;
        }
    }

    public class MyOnClickListener implements View.OnClickListener {
        private int index = 0;

        public MyOnClickListener(int position) {
            index = position;
        }


        @Override
        public void onClick(View v) {

            // When the page changes, this fires onPageSelected, which recolors the labels and
            // updates currIndex.
            vPager.setCurrentItem(index);
        }
    }
}
