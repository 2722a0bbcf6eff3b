/*
 * Hosts three after-sales tabs in a ViewPager, one fragment each: application, in progress and
 * return records. Tapping a tab label sets the page, and the page-change listener recolours the
 * labels and shows the one cursor image that matches. InitFragment must run before bindViews,
 * since the pager adapter is built from the fragment list and manager it fills. On resume, a set
 * Constant.tiaozhuan_chulizhong flag moves the pager to the in-progress tab and is then cleared.
 */
package com.example.perfect_app.nojiekou;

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
import com.example.perfect_app.policy.ChuliZhongFragment;
import com.example.perfect_app.policy.ShouhouShenqingFragment;
import com.example.perfect_app.policy.TuihuanHuoJiluFragment;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.SystemBarTintUtil;

import java.util.ArrayList;

public class ReturnPolicyHelpActivity  extends FragmentActivity implements View.OnClickListener {
    private TextView tv_choose_left, tv_choose_center, tv_choose_right,tv_title, tv_right;
    private ViewPager vPager;
    private ImageView cursor, cursor2, cursor3;
    /**
     * Page shown before the current change; onPageSelected compares against it and then updates
     * it.
     */
    private int currIndex = 0;// 当前页卡编号
    private int screenwidth;// 屏幕的width
    private ArrayList<Fragment> fragmentArrayList;//fragment集合
    private FragmentManager manager;
    private ShouhouShenqingFragment shouhouShenqingFragment;
    private TuihuanHuoJiluFragment tuihuanHuoJiluFragment;
    private ChuliZhongFragment chuliZhongFragment;
    private TextView tv_red_line;
    private String tiaozhuan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_return_policy_help);
        tiaozhuan=getIntent().getStringExtra("tiaozhuan");
        InitFragment();
        bindViews();
        // Cleared once the views exist, so a flag set before this screen opened does not move the
        // pager on its first resume.
        Constant.tiaozhuan_chulizhong=false;
        SystemBarTintUtil.setThem(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }


    private void bindViews() {
        tv_choose_left = (TextView) findViewById(R.id.tv_choose_left);//售后申请
        tv_choose_center = (TextView) findViewById(R.id.tv_choose_center);//处理中
        tv_choose_right = (TextView) findViewById(R.id.tv_choose_right);//退换记录
        tv_red_line = (TextView) findViewById(R.id.tv_red_line);
        vPager = (ViewPager) findViewById(R.id.vPager);
        // Reads manager and fragmentArrayList, which InitFragment has already filled.
        vPager.setAdapter(new MFragmentPagerAdapter(manager, fragmentArrayList));
        // With three pages, a limit of two keeps every fragment alive whichever page is shown.
        vPager.setOffscreenPageLimit(2);
        vPager.setCurrentItem(0);
        // The page listener is attached afterwards, so the first tab's colour and cursor are set
        // here by hand.
        resetTextViewTextColor();
        tv_choose_left.setTextColor(getResources().getColor(R.color.title_color));
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());
        cursor = (ImageView) findViewById(R.id.cursor);
        cursor2 = (ImageView) findViewById(R.id.cursor2);
        cursor3 = (ImageView) findViewById(R.id.cursor3);
        cursor.setVisibility(View.VISIBLE);
        cursor2.setVisibility(View.INVISIBLE);
        cursor3.setVisibility(View.INVISIBLE);
        screenwidth = CommonUtils.getScreenSize(this)[0];

        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        iv_left.setOnClickListener(this);
        // A title tap reaches the default branch of onClick and does nothing.
        tv_title.setOnClickListener(this);

        tv_right.setText("帮助说明");
        // The right-hand header text is given its label and colour but stays hidden.
        tv_right.setVisibility(View.GONE);
        tv_right.setTextColor(getResources().getColor(R.color.blue));
        tv_title.setText("退换货");
        tv_choose_left.setText("售后申请");
        tv_choose_center.setText("处理中");
        tv_choose_right.setText("退换记录");
        // Each label gets the pager position it selects: 0, 1 and 2.
        tv_choose_left.setOnClickListener(new MyOnClickListener(0));
        tv_choose_center.setOnClickListener(new MyOnClickListener(1));
        tv_choose_right.setOnClickListener(new MyOnClickListener(2));
    }
    private void InitFragment() {
        fragmentArrayList = new ArrayList<Fragment>();
        shouhouShenqingFragment = new ShouhouShenqingFragment();

        chuliZhongFragment = new ChuliZhongFragment();
        tuihuanHuoJiluFragment = new TuihuanHuoJiluFragment();
        // List order fixes the page order that the tab indexes 0 to 2 and the resume jump to page
        // 1 rely on.
        fragmentArrayList.add(shouhouShenqingFragment);
        fragmentArrayList.add(chuliZhongFragment);
        fragmentArrayList.add(tuihuanHuoJiluFragment);
        manager = getSupportFragmentManager();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_left:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set outside this class to ask for the in-progress tab; clearing it here makes it act
        // once.
        if(Constant.tiaozhuan_chulizhong){
            vPager.setCurrentItem(1);       //切换到处理中页卡
            Constant.tiaozhuan_chulizhong=false;

        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        //viewpager - title切换状态会跟着切换
        @Override
        public void onPageSelected(int i) {

            // Each case restyles only when coming from a different page, so reselecting the
            // current page changes nothing. Example: on page 0, tapping the centre label calls
            // setCurrentItem(1); case 1 sees currIndex 0, colours the centre label, shows cursor2
            // and hides the others, then currIndex becomes 1.
            switch (i) {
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
            // Updated after the switch, because the cases need the previous page.
            currIndex = i;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    /**
     * 页卡切换
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Pager position this listener selects.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Label colours and cursors follow through onPageSelected, not from here.
            vPager.setCurrentItem(index);

        }
    };


    /**
     * Returns all three labels to the plain colour so the caller can then highlight just one.
     */
    private void resetTextViewTextColor() {
        tv_choose_center.setTextColor(getResources().getColor(R.color.text_color));
        tv_choose_right.setTextColor(getResources().getColor(R.color.text_color));
        tv_choose_left.setTextColor(getResources().getColor(R.color.text_color));
    }

}
