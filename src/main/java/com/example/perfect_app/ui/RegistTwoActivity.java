/*
 * Hosts a two-tab registration screen: a ViewPager pages between a RegistActivity fragment and a
 * GroupRegistActivity fragment, and two header labels with underline images mark the selected tab.
 * onCreate reads the zxing_code extra and runs InitFragment before bindViews, because bindViews
 * passes the fragment list and manager to the adapter. Tapping a label moves the pager through
 * MyOnClickListener. MyOnPageChangeListener then recolors the labels and swaps which underline is
 * visible, using currIndex for the page shown before. Tapping the title toggles the soft keyboard,
 * and the back icon closes the screen.
 */
package com.example.perfect_app.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.adapter.MFragmentPagerAdapter;
import com.example.perfect_app.group.GroupRegistActivity;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.SystemBarTintUtil;

import java.util.ArrayList;

public class RegistTwoActivity extends FragmentActivity implements View.OnClickListener {
    private TextView tv_choose_left;
    private TextView tv_choose_right;
    private TextView tv_red_line;
    /**
     * Holds the page shown before the latest selection; onPageSelected compares it with the new
     * position and updates it only after the switch.
     */
    private int currIndex = 0;// 当前页卡编号
    /**
     * cursor underlines the left tab and cursor3 the right; each page change shows one and hides
     * the other.
     */
    private ImageView cursor;// 底部游标
    private ImageView cursor3;// 底部游标

    private android.support.v4.view.ViewPager vPager;// 页卡内容
    private ArrayList<Fragment> fragmentArrayList;
    private RegistActivity registActivity;
    private GroupRegistActivity groupRegistActivity;

    private FragmentManager manager;
    private TextView tv_title;
    private TextView tv_right;
    private int screenwidth;
    /**
     * The empty default is overwritten in onCreate by the extra, which is null when the starter
     * did not supply it.
     */
    private String zxing = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gouwuche_tilte);
        zxing=getIntent().getStringExtra("zxing_code");
        InitFragment();
        bindViews();
        SystemBarTintUtil.setThem(this);
    }

    public String getZxing() {
        return zxing;
    }

    private void bindViews() {
        tv_choose_left = (TextView) findViewById(R.id.tv_choose_left);
        tv_choose_right = (TextView) findViewById(R.id.tv_choose_right);
        tv_red_line = (TextView) findViewById(R.id.tv_red_line);

        vPager = (android.support.v4.view.ViewPager) findViewById(R.id.vPager);
        vPager.setAdapter(new MFragmentPagerAdapter(manager, fragmentArrayList));
        // With two pages, this limit keeps both fragments' views alive while the user swipes
        // between them.
        vPager.setOffscreenPageLimit(2);
        vPager.setCurrentItem(0);
        // The page-change listener is attached only after setCurrentItem(0), so the colors and
        // underline for page 0 are set by hand here and below.
        resetTextViewTextColor();
        tv_choose_left.setTextColor(this.getResources().getColor(R.color.title_color));
        vPager.setOnPageChangeListener(new MyOnPageChangeListener());//页卡切换监听

        cursor = (ImageView) findViewById(R.id.cursor);
        cursor3 = (ImageView) findViewById(R.id.cursor3);
        cursor.setVisibility(View.VISIBLE);
        cursor3.setVisibility(View.INVISIBLE);
        //获得屏幕的宽度
        screenwidth = CommonUtils.getScreenSize(this)[0];


        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);

        iv_left.setOnClickListener(this);
        tv_title.setOnClickListener(this);

        tv_right.setVisibility(View.GONE);
        tv_right.setTextColor(getResources().getColor(R.color.blue));
        tv_title.setText("注册");
        tv_choose_left.setOnClickListener(new MyOnClickListener(0));
        // The right label passes index 2. ViewPager clamps an index past the end to its last page,
        // so with two fragments this selects page 1.
        tv_choose_right.setOnClickListener(new MyOnClickListener(2));
    }


    /**
     * New fragment instances are built on each onCreate. manager stays null until this runs, which
     * is why it must come before bindViews.
     */
    private void InitFragment() {
        fragmentArrayList = new ArrayList<Fragment>();
        registActivity = new RegistActivity();
        groupRegistActivity = new GroupRegistActivity();

        fragmentArrayList.add(registActivity);
        fragmentArrayList.add(groupRegistActivity);
        manager = getSupportFragmentManager();
    }


    /**
     * ViewPager切换监听方法
     */
    public class MyOnPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {

            switch (position) {
                case 0://处理type=left
                    // Colors change only when the previous page was a different one, so a repeated
                    // selection of page 0 leaves them as they are.
                    if (currIndex == 1) {
                        resetTextViewTextColor();
                        tv_choose_left.setTextColor(getResources().getColor(R.color.title_color));

                        cursor.setVisibility(View.VISIBLE);
                        cursor3.setVisibility(View.INVISIBLE);
                    } else if (currIndex == 2) {

                        resetTextViewTextColor();
                        tv_choose_left.setTextColor(getResources().getColor(R.color.title_color));
                        cursor.setVisibility(View.VISIBLE);
                        cursor3.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1://处理type=right

                    if (currIndex == 0) {

                        resetTextViewTextColor();
                        tv_choose_right.setTextColor(getResources().getColor(R.color.title_color));

                        cursor.setVisibility(View.INVISIBLE);
                        cursor3.setVisibility(View.VISIBLE);

                    } else if (currIndex == 2) {

                        resetTextViewTextColor();
                        tv_choose_right.setTextColor(getResources().getColor(R.color.title_color));

                        cursor.setVisibility(View.INVISIBLE);
                        cursor3.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            currIndex = position;
        }
    }

    /***
     * click跳转监听方法
     *
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * The page this label selects: 0 for the left label and 2 for the right, as set in
         * bindViews.
         */
        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            vPager.setCurrentItem(index);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the title and the back icon use this listener; the tab labels have their own
        // MyOnClickListener.
        switch (view.getId()) {
            case R.id.tv_title:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                //得到InputMethodManager的实例
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                //切换软键盘的开启与关闭状态
                break;
            case R.id.iv_left:
                finish();
                break;
        }
    }


    /**
     * 重置所有TextView的字体颜色
     */
    private void resetTextViewTextColor() {
        // Both labels go back to the normal color before the caller tints the selected one, so no
        // label stays highlighted after a switch.
        tv_choose_right.setTextColor(getResources().getColor(R.color.text_color));
        tv_choose_left.setTextColor(getResources().getColor(R.color.text_color));
    }
}
