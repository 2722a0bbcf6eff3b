/*
 * Shows a collections screen with two tabs that swap fragments in the fl_froget container and
 * slide a red underline between them. init reads the screen width and binds the tab labels.
 * initFragment then highlights the left tab and shows its fragment. A tab click resets both label
 * colours, animates the underline from currentMessageIndex to the target, replaces the fragment
 * and highlights the chosen label. currentMessageIndex records which tab the underline sits under,
 * and only changeRedLine updates it.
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
import com.example.perfect_app.fragment.StoreFragment;
import com.example.perfect_app.fragment.ToBeEvaluatedFragment;
import com.example.perfect_app.util.CommonUtils;

/**
 * @description 我的收藏
 */
public class MyCollectActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_choose_left;
    private TextView tv_choose_right;
    private TextView tv_red_line;
    /**
     * First element of CommonUtils.getScreenSize; the underline travels half of this value when
     * moving to the right tab.
     */
    private int screenwidth;
    /**
     * Tab the underline is under: 0 is left, 1 is right. onCreate starts it at 0.
     */
    private int currentMessageIndex;
    private FragmentManager manager;
    /**
     * Created on first selection and reused afterwards, so switching back shows the same instance
     * instead of a new one.
     */
    private ToBeEvaluatedFragment shoppingCollectFragment;//待评价
    /**
     * Lazily created and reused like shoppingCollectFragment.
     */
    private StoreFragment storeFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fraget_password);
        // Set before initFragment so that the first tab click is compared against the left tab.
        currentMessageIndex = 0;
        init();
        initFragment();

    }

    private void init() {
        screenwidth = CommonUtils.getScreenSize(this)[0];
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.my_collect));
        iv_left.setOnClickListener(this);
        tv_choose_left = (TextView) findViewById(R.id.tv_choose_left);
        tv_choose_right = (TextView) findViewById(R.id.tv_choose_right);
        tv_red_line = (TextView) findViewById(R.id.tv_red_line);
        tv_choose_left.setText(getResources().getString(R.string.shopping));
        tv_choose_right.setText(getResources().getString(R.string.dianpu));
        tv_choose_left.setOnClickListener(this);
        tv_choose_right.setOnClickListener(this);
    }

    private void initFragment() {
        // manager must be set before chooseFagment runs, because that method does nothing while
        // manager is null.
        manager = getFragmentManager();
        tv_choose_left.setTextColor(getResources().getColor(R.color.icon_2));
        chooseFagment(0);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_choose_left:
                // Both labels are reset to the plain colour first, so only the label recoloured
                // after the switch stays highlighted.
                setSelectFalse();
                // Tapping the already active tab still repeats the replace, but the underline does
                // not move.
                changeRedLine(currentMessageIndex, 0);
                chooseFagment(0);
                tv_choose_left.setTextColor(getResources().getColor(R.color.icon_2));
                break;
            case R.id.tv_choose_right:
                setSelectFalse();
                changeRedLine(currentMessageIndex, 1);
                chooseFagment(1);
                tv_choose_right.setTextColor(getResources().getColor(R.color.icon_2));
                break;
        }
    }

    /**
     * Replaces whatever is in fl_froget with the fragment for index 0 or 1, tagged by name. Any
     * other index commits an empty transaction. commitAllowingStateLoss lets the commit run even
     * after the activity state was saved, but that change is not kept in the saved state.
     */
    private void chooseFagment(int index) {
        FragmentTransaction transaction = null;
        if (manager != null) {
            transaction = manager.beginTransaction();
        }
        if (transaction != null) {
            switch (index) {
                case 0:
                    if (shoppingCollectFragment == null) {
                        shoppingCollectFragment = new ToBeEvaluatedFragment();
                    }
                    transaction.replace(R.id.fl_froget, shoppingCollectFragment, "shoppingCollectFragment");
                    break;
                case 1:
                    if (storeFragment == null) {
                        storeFragment = new StoreFragment();
                    }
                    transaction.replace(R.id.fl_froget, storeFragment, "storeFragment");
                    break;
            }
            if (transaction != null) {
                transaction.commitAllowingStateLoss();
            }
        }

    }

    private void setSelectFalse() {
        tv_choose_left.setTextColor(getResources().getColor(R.color.text_color));
        tv_choose_right.setTextColor(getResources().getColor(R.color.text_color));
    }

    private void removeFragments(FragmentTransaction transaction) {
        if (transaction != null) {
            if (shoppingCollectFragment != null) {
                transaction.remove(shoppingCollectFragment);
            }

            if (storeFragment != null) {
                transaction.remove(storeFragment);
            }
        }
    }

    /**
     * Moves only from 0 to 1 or from 1 to 0. A same-index call builds no animation and leaves
     * currentMessageIndex unchanged. Moving right animates from 0 to screenwidth / 2 in integer
     * math, so 1080 gives 540. Moving left starts from the current translation, so an unfinished
     * move still ends at 0.
     */
    private void changeRedLine(int currentIndex, int toIndex) {
        ObjectAnimator anim = null;
        float curTranslationX = tv_red_line.getTranslationX();
        switch (currentIndex) {
            case 0:
                if (toIndex == 1) {
                    anim = ObjectAnimator.ofFloat(tv_red_line, "translationX", 0, screenwidth / 2);
                    currentMessageIndex = 1;
                }
                break;
            case 1:
                if (toIndex == 0) {
                    anim = ObjectAnimator.ofFloat(tv_red_line, "translationX", curTranslationX, 0);
                    currentMessageIndex = 0;
                }

                break;
        }
        if (anim != null) {
            // The slide lasts 500 milliseconds.
            anim.setDuration(500);
            anim.start();
        }
    }


}
