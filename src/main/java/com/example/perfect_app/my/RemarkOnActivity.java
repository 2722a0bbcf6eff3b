/*
 * Two-tab screen in which a red underline slides between a left and a right text tab and the
 * chosen tab's fragment replaces the content of fl_froget. currentMessageIndex records which tab
 * the underline sits under (0 left, 1 right). Each tab click resets both tab colours, moves the
 * line from the old index, swaps the fragment and then highlights the chosen tab. Each fragment is
 * created on first selection and reused afterwards: ToBeShippedFragment for the left tab and
 * ObligationFragment for the right tab.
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
import com.example.perfect_app.fragment.ObligationFragment;
import com.example.perfect_app.fragment.ToBeShippedFragment;
import com.example.perfect_app.util.CommonUtils;

public class RemarkOnActivity  extends BaseActivity implements View.OnClickListener {
    /**
     * Taken as the first element of CommonUtils.getScreenSize; half of it is the underline's
     * offset under the right tab.
     */
    private int screenwidth;
    private ObligationFragment storeSpeakFragment;
    private ToBeShippedFragment shopSpeakFragment;
    private TextView tv_choose_left;
    private TextView tv_choose_right;
    private TextView tv_red_line;
    /**
     * Read by changeRedLine as the start position and updated by it only when the line actually
     * moves.
     */
    private int currentMessageIndex;
    private FragmentManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fraget_password);
        // Starts at 0 to match initFragment, which selects and highlights the left tab.
        currentMessageIndex=0;
        init();
        // Must follow init, because initFragment colours tv_choose_left, which init looks up.
        initFragment();
    }

    private void init(){
        screenwidth = CommonUtils.getScreenSize(RemarkOnActivity.this)[0];
        ImageView iv_left = (ImageView) findViewById(R.id.iv_left);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);

        tv_title.setText(getResources().getString(R.string.my_speak));

        iv_left.setOnClickListener(this);

        tv_choose_left = (TextView) findViewById(R.id.tv_choose_left);
        tv_choose_right = (TextView) findViewById(R.id.tv_choose_right);
        tv_red_line = (TextView) findViewById(R.id.tv_red_line);

        tv_choose_left.setText(getResources().getString(R.string.shop_speak));
        tv_choose_right.setText(getResources().getString(R.string.store_speak));

        tv_choose_left.setOnClickListener(this);
        tv_choose_right.setOnClickListener(this);

    }

    private void initFragment(){
        // chooseFagment only builds a transaction when manager is set, so it must be assigned
        // before the first call.
        manager=getFragmentManager();
        tv_choose_left.setTextColor(getResources().getColor(R.color.icon_2));
        chooseFagment(0);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId())
        {
            case R.id.iv_left:
                finish();
                break;
            case R.id.tv_choose_left:
                setSelectFalse();
                // Passes the old index before chooseFagment runs; tapping the tab that is already
                // selected leaves the line where it is.
                changeRedLine(currentMessageIndex,0);
                chooseFagment(0);
                tv_choose_left.setTextColor(getResources().getColor(R.color.icon_2));
                break;
            case R.id.tv_choose_right:
                setSelectFalse();
                changeRedLine(currentMessageIndex,1);
                chooseFagment(1);
                tv_choose_right.setTextColor(getResources().getColor(R.color.icon_2));
                break;
        }
    }

    /**
     * replace removes whatever is in fl_froget and adds the chosen instance, which is kept in a
     * field and reused on later switches. Any index other than 0 or 1 commits an empty
     * transaction. commitAllowingStateLoss lets the switch happen even after the activity's state
     * has been saved.
     */
    private void chooseFagment(int index) {
        FragmentTransaction ft=null;
        if (manager!=null){
            ft=manager.beginTransaction();
        }
        if (ft!=null){
            switch (index)
            {
                case 0:
                    if (shopSpeakFragment==null){
                        shopSpeakFragment=new ToBeShippedFragment();
                    }
                    ft.replace(R.id.fl_froget,shopSpeakFragment,"shopSpeakFragment");
                    break;
                case 1:
                    if (storeSpeakFragment==null){
                        storeSpeakFragment=new ObligationFragment();
                    }
                    ft.replace(R.id.fl_froget,storeSpeakFragment,"storeSpeakFragment");
                    break;
            }
            if (ft!=null){
                ft.commitAllowingStateLoss();
            }
        }
    }


    /**
     * Resets both tabs to the normal text colour; the caller then highlights the chosen one.
     */
    private void setSelectFalse(){
        tv_choose_left.setTextColor(getResources().getColor(R.color.text_color));
        tv_choose_right.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * 根据当前选中的消息类型与将要选择的消息类型，移动消息框下的选择框
     * @param currentIndex
     * @param toIndex
     */
    private void changeRedLine(int currentIndex,int toIndex){
        // From 0 to 1 it animates translationX from 0 to screenwidth / 2, for example 0 to 540 px
        // on a 1080 px screen. From 1 to 0 it animates from the current translation back to 0. Any
        // other pair leaves anim null, so nothing moves and currentMessageIndex is unchanged. The
        // animation runs for 500 ms.
        ObjectAnimator anim=null;
        float curTranslationX = tv_red_line.getTranslationX();
        switch (currentIndex){
            case 0:
                if (toIndex==1){
                    anim = ObjectAnimator
                            .ofFloat(tv_red_line, "translationX", 0, screenwidth / 2);
                    currentMessageIndex=1;
                }
                break;
            case 1:
                if (toIndex==0){
                    anim = ObjectAnimator
                            .ofFloat(tv_red_line, "translationX", curTranslationX, 0);
                    currentMessageIndex=0;
                }
                break;
        }
        if (anim!=null){
            anim.setDuration(500);
            anim.start();
        }
    }
}
