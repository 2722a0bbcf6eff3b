/*
 * Shows a payment-by-points screen whose two-tab header switches a single container between two
 * fragments. onCreate reads the intent extras, init wires the header and back arrow, and
 * initFragment takes the FragmentManager and shows the left tab first. A tab click resets both tab
 * colours, slides the red underline, swaps the fragment in the container, then highlights the
 * chosen tab. currentMessageIndex is shared between the click handler and the underline animation
 * and records which tab the underline sits under.
 */
package com.example.perfect_app.goodsalways;

import android.animation.ObjectAnimator;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.perfect_app.R;
import com.example.perfect_app.base.BaseActivity;
import com.example.perfect_app.fragment.IntegralPayYanglaoFragment;
import com.example.perfect_app.fragment.IntegralPayjiangliFragment;
import com.example.perfect_app.util.CommonUtils;
import com.example.perfect_app.util.LogUtil;

public class IntegralPayActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_red_line_two;
    private TextView tv_choose_left;
    private TextView tv_choose_right;
    /**
     * Underline position, 0 for the left tab and 1 for the right; only changeRedLine updates it,
     * so clicking the tab already selected starts no animation.
     */
    private int currentMessageIndex;
    private int screenwidth;
    private FragmentManager manager;
    private IntegralPayjiangliFragment integralPayjiangliFragment;
    private IntegralPayYanglaoFragment integralPayYanglaoFragment;
    private boolean isJiCai;
    private String req;
    private String Tid;
    private String Pid;
    private String submitReq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_pay_else);
        currentMessageIndex = 0;
        // Missing string extras come back null and are passed on to the first fragment as null;
        // isJiCai defaults to false.
        isJiCai = getIntent().getBooleanExtra("isJiCai", false);
         req= getIntent().getStringExtra("req");
         Tid= getIntent().getStringExtra("Tid");
         Pid= getIntent().getStringExtra("Pid");
        submitReq= getIntent().getStringExtra("submitReq");

        init();
        initFragment();
    }

    private void init() {
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        iv_left.setOnClickListener(this);
        tv_title.setText("积分支付");
        // Must be set before any tab click, because changeRedLine uses half of it as the underline
        // offset.
        screenwidth = CommonUtils.getScreenSize(this)[0];
        iv_left.setOnClickListener(this);
        tv_choose_left = (TextView) findViewById(R.id.tv_choose_left);
        tv_choose_right = (TextView) findViewById(R.id.tv_choose_right);
        tv_red_line_two = (TextView) findViewById(R.id.tv_red_line);
        tv_choose_left.setText(getResources().getString(R.string.jianglijifen));
        tv_choose_right.setText(getResources().getString(R.string.yanglaojifen));
        tv_choose_left.setOnClickListener(this);
        tv_choose_right.setOnClickListener(this);
    }

    private void initFragment() {
        // Must be assigned before chooseFagment runs, since chooseFagment does nothing while
        // manager is null.
        manager = getFragmentManager();
        tv_choose_left.setTextColor(getResources().getColor(R.color.title_color));
        tv_choose_right.setTextColor(getResources().getColor(R.color.text_color));
        // Shows the left fragment without animating, as the underline already starts at index 0.
        chooseFagment(0);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_choose_left:
                // Both tabs are greyed first so that only the tab set after the fragment swap ends
                // up highlighted.
                setSelectFalse();
                changeRedLine(currentMessageIndex, 0);
                chooseFagment(0);
                tv_choose_left.setTextColor(getResources().getColor(R.color.title_color));
                break;
            case R.id.tv_choose_right:
                setSelectFalse();
                changeRedLine(currentMessageIndex, 1);
                chooseFagment(1);
                tv_choose_right.setTextColor(getResources().getColor(R.color.title_color));

                break;
        }
    }


    /**
     * Only the 0 to 1 and 1 to 0 moves build an animator; any other pair leaves anim null and
     * nothing runs. With a screen width of 1080, 0 to 1 slides translationX from 0 to 540 over 500
     * ms, and 1 to 0 slides from the current offset back to 0. Integer division drops the half
     * pixel, so a width of 1081 also gives 540.
     */
    private void changeRedLine(int currentIndex, int toIndex) {
        ObjectAnimator anim = null;
        float curTranslationX = tv_red_line_two.getTranslationX();
        LogUtil.e("TAG","curTranslationX==>"+curTranslationX);
        switch (currentIndex) {
            case 0:
                if (toIndex == 1) {
                    anim = ObjectAnimator.ofFloat(tv_red_line_two, "translationX", 0, screenwidth/2);
                    currentMessageIndex = 1;
                }
                break;
            case 1:
                if (toIndex == 0) {
                    // Starts from the current translation rather than a fixed value, so the slide
                    // back begins wherever the line is.
                    anim = ObjectAnimator.ofFloat(tv_red_line_two, "translationX", curTranslationX, 0);
                    currentMessageIndex = 0;
                }
                break;

        }
        if (anim != null) {
            anim.setDuration(500);
            anim.start();
        }

    }

    /**
     * Reuses each fragment once created and replaces whatever occupies the jifen_fragment
     * container, committing in the same call; an index other than 0 or 1 commits an empty
     * transaction.
     */
    private void chooseFagment(int index) {

        FragmentTransaction transaction = null;
        if (manager != null)
            transaction = manager.beginTransaction();
        if (transaction != null) {
            switch (index) {
                case 0:
                    // Arguments are attached only when the fragment is first built, so later
                    // switches show the same instance with the same values.
                    if (integralPayjiangliFragment == null) {
                        integralPayjiangliFragment = new IntegralPayjiangliFragment();
                        Bundle bundle=new Bundle();
                        bundle.putString("req",req);
                        bundle.putBoolean("isJiCai",isJiCai);
                        bundle.putString("Tid",Tid);
                        bundle.putString("Pid",Pid);
                        bundle.putString("submitReq",submitReq);
                        integralPayjiangliFragment.setArguments(bundle);
                    }
                    transaction.replace(R.id.jifen_fragment,
                            integralPayjiangliFragment, "integralPayjiangliFragment");
                    break;

                case 1:
                    // Unlike the left fragment, this one is created with no arguments.
                    if (integralPayYanglaoFragment == null) {
                        integralPayYanglaoFragment = new IntegralPayYanglaoFragment();
                    }
                    transaction.replace(R.id.jifen_fragment,
                            integralPayYanglaoFragment, "integralPayYanglaoFragment");
                    break;

                default:
                    break;
            }

            // commitAllowingStateLoss commits even after the activity has saved its state, where
            // commit would throw, at the cost of that change possibly being lost.
            if (transaction != null)
                transaction.commitAllowingStateLoss();
        }

    }

    /**
     * Resets both tabs to the unselected colour; callers then set title_color on the chosen one.
     */
    private void setSelectFalse(){
        tv_choose_left.setTextColor(getResources().getColor(R.color.text_color));
        tv_choose_right.setTextColor(getResources().getColor(R.color.text_color));
    }
    private void removeFragments(FragmentTransaction transaction) {
        if(transaction!=null) {
            if (integralPayjiangliFragment != null)
                transaction.remove(integralPayjiangliFragment);
            if (integralPayYanglaoFragment != null)
                transaction.remove(integralPayYanglaoFragment);
        }
    }

}
