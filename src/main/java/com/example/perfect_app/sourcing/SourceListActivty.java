/*
 * Shows three fragments (searching, awaiting order and finished) in a ViewPager under three tab
 * labels, opening on the page given by the "pos" intent extra. InitFragment builds the fragments
 * before bindViews attaches them to the pager and wires tab clicks and the page listener. Static
 * Constant flags carry requests into this screen: onRestart reads for_state and shouldRefresh to
 * refresh fragments and pick a page, and onResume reads tiaozhuan_chulizhong to jump to the
 * awaiting-order page.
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
import com.example.perfect_app.sor_fragment.DoneFragment;
import com.example.perfect_app.sor_fragment.InsearchOfResourcesFragment;
import com.example.perfect_app.sor_fragment.PlaceorderFragment;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.Constant;
import com.example.perfect_app.util.SystemBarTintUtil;

import java.util.ArrayList;

public class SourceListActivty extends FragmentActivity implements View.OnClickListener {

    private TextView tv_choose_left;
    private TextView tv_choose_center;
    private TextView tv_choose_right;
    private TextView tv_red_line;
    private ViewPager vPager;              //实例化vPager
    private ArrayList<Fragment> fragmentArrayList;
    private FragmentManager manager;
    private InsearchOfResourcesFragment insearchOfResourcesFragment; // 寻源中
    private PlaceorderFragment placeorderFragment;   //待下单
    private DoneFragment doneFragment;  // 已结束

    /**
     * 当前页卡编号
     */
    private int currIndex = 0;
    private int screenwidth;   //屏幕宽
    private TextView tv_title;
    private TextView tv_right;

    private String tiaozhuan;
    private int pos;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_list);
        tiaozhuan = getIntent().getStringExtra("tiaozhuan");
        // Defaults to 0 when the extra is absent. It is applied at the end of onCreate, after
        // bindViews has already set page 0.
        pos=getIntent().getIntExtra("pos",0);
        // Both shared flags are cleared at creation so that leftover values do not trigger a
        // refresh or a page jump at the first onRestart.
        Constant.shouldRefresh = false;
        Constant.for_state = -1;
        InitFragment();
        bindViews();
        // This flag is cleared before onResume runs, so a fresh launch does not jump straight to
        // the awaiting-order page.
        Constant.tiaozhuan_chulizhong = false;
        SystemBarTintUtil.setThem(this);
        // This must follow bindViews, since vPager is only assigned there; for example, pos 2
        // opens on the finished page.
        vPager.setCurrentItem(pos);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A for_state of 0 refreshes the searching and awaiting-order lists and shows page 0. A
        // for_state of 2 refreshes the searching and finished lists and shows page 2. Any other
        // value falls back to shouldRefresh.
        try {
            if (Constant.for_state == 0) {
                insearchOfResourcesFragment.Refresh();
                placeorderFragment.Refresh();
                vPager.setCurrentItem(0);
            } else if (Constant.for_state == 2) {
                insearchOfResourcesFragment.Refresh();
                doneFragment.Refresh();
                vPager.setCurrentItem(2);
            } else {
                if (Constant.shouldRefresh) {
                    // On page 0 the finished list is refreshed along with the searching one; on
                    // pages 1 and 2 only that page's fragment is refreshed.
                    if (currIndex == 0 && insearchOfResourcesFragment != null) {
                        insearchOfResourcesFragment.Refresh();
                        doneFragment.Refresh();
                    } else if (currIndex == 1 && placeorderFragment != null) {
                        placeorderFragment.Refresh();
                    } else if (currIndex == 2 && doneFragment != null) {
                        doneFragment.Refresh();
                    }
                }

            }
            // Both flags are reset after every restart, whichever branch ran, so each request is
            // handled once.
            Constant.for_state = -1;
            Constant.shouldRefresh = false;
        } catch (Exception e) {
            e.printStackTrace();
            Constant.for_state = -1;
            Constant.shouldRefresh = false;
        }
    }

    private void bindViews() {
        tv_choose_left = (TextView) findViewById(R.id.tv_choose_left);
        tv_choose_center = (TextView) findViewById(R.id.tv_choose_center);
        tv_choose_right = (TextView) findViewById(R.id.tv_choose_right);
        tv_red_line = (TextView) findViewById(R.id.tv_red_line);
        vPager = (ViewPager) findViewById(R.id.vPager);
        vPager.setAdapter(new MFragmentPagerAdapter(manager, fragmentArrayList));
        // With three pages, a limit of 2 keeps all of them retained off screen.
        vPager.setOffscreenPageLimit(2);
        vPager.setCurrentItem(0);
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
        tv_title.setText("寻源列表");
        tv_choose_left.setText("寻源中");
        tv_choose_center.setText("待下单");
        tv_choose_right.setText("已结束");
        // Tab listeners only change the pager page; the label colors follow from onPageSelected.
        tv_choose_left.setOnClickListener(new MyOnClickListener(0));
        tv_choose_center.setOnClickListener(new MyOnClickListener(1));
        tv_choose_right.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     * List order fixes the page indices (0 searching, 1 awaiting order, 2 finished), which the
     * labels, onRestart and onResume all rely on.
     */
    private void InitFragment() {
        fragmentArrayList = new ArrayList<>();
        insearchOfResourcesFragment=new InsearchOfResourcesFragment();
        placeorderFragment=new PlaceorderFragment();
        doneFragment=new DoneFragment();
        fragmentArrayList.add(insearchOfResourcesFragment);
        fragmentArrayList.add(placeorderFragment);
        fragmentArrayList.add(doneFragment);
        manager =getSupportFragmentManager();
    }

    @Override
    public void onClick(View v) {
        // Only the back image closes the screen; the title is registered too but has no case.
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 需要时切换到待下单页
        if (Constant.tiaozhuan_chulizhong) {
            vPager.setCurrentItem(1);
            Constant.tiaozhuan_chulizhong = false;
        }
    }
    /**
     * Puts all three labels in the unselected color before one is highlighted.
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
            // Assigned after the switch because the cases compare against the previous page.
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
