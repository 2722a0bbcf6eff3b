/*
 * Cycles through a list of strings in two stacked TextViews, changing the text every 3000 ms from
 * a Handler on the thread that created the view. On each tick, tv1 gets the string from the
 * previous tick and tv2 gets the current one, and then anim1 and anim2 start on them. addData
 * appends strings and starts the cycle after 1000 ms if no tick is pending. removeMessage halts
 * it.
 */
package com.example.perfect_app.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.perfect_app.R;

import java.util.LinkedList;
import java.util.List;

//自定义View, 两个TextView循环切换文字并播放动画
public class CustomView extends FrameLayout {
    private TextView tv1, tv2;
    private List<String> mData;
    private static final int PALY_ANIM = 111;
    private static final int PALY_ANIM_TIME = 3000;
    private Animation anim1, anim2;
    /**
     * Each PALY_ANIM message shows the next string and posts itself again, so a single message
     * keeps the cycle going.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PALY_ANIM:
                    // An empty list ends the loop without rescheduling. A later addData starts it
                    // again.
                    if (mData.size() > 0) {//设置数据动画，循环播放
                        // This wraps the index around. With three items, index reaches 3 after the
                        // third string and is reset to 0 on the next tick.
                        if (index >= mData.size()) {
                            index = 0;
                        }
                        //设置数据
                        playData();
                        playAnim();
                        mHandler.sendEmptyMessageDelayed(PALY_ANIM, PALY_ANIM_TIME);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    public CustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public CustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CustomView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        FrameLayout.LayoutParams param1 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        param1.gravity = Gravity.CENTER_VERTICAL;
        tv1 = new TextView(getContext());
        tv1.setTextColor(Color.BLACK);
        addView(tv1, param1);

        FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        param2.gravity = Gravity.CENTER_VERTICAL;
        tv2 = new TextView(getContext());
        tv2.setTextColor(Color.BLACK);
        addView(tv2, param2);

        mData = new LinkedList<String>();
    }

    /**
     * lastObj is the string shown in tv2 on the previous tick, and index is the next position to
     * show.
     */
    String lastObj = null;
    int index = 0;

    private void playData() {
        // With [a, b], the first tick gives tv2=a with tv1 empty, and the second gives tv2=b,
        // tv1=a.
        String currentObj = mData.get(index);
        tv2.setText(currentObj);
        if (lastObj == null) {
            tv1.setText(null);
        } else {
            tv1.setText(lastObj);
        }
        lastObj = currentObj;
        index++;
    }

    public void playAnim() {
        // Both animations are loaded on first use and reused. setFillAfter keeps each view at its
        // end state once its animation finishes.
        if (anim1 == null) {
            anim1 = AnimationUtils.loadAnimation(getContext(), R.anim.roleanim1);
            anim1.setFillAfter(true);
        }
        if (anim2 == null) {
            anim2 = AnimationUtils.loadAnimation(getContext(), R.anim.roleanim2);
            anim2.setFillAfter(true);
        }
        tv1.startAnimation(anim1);
        tv2.startAnimation(anim2);
    }

    public void addData(List<String> obj) {
        mData.addAll(obj);
        // This check keeps repeated addData calls from starting a second cycle alongside the
        // running one.
        if (!mHandler.hasMessages(PALY_ANIM)) {
            mHandler.sendEmptyMessageDelayed(PALY_ANIM, 1000);
        }
    }

    /**
     * Returns the next position, which can equal the list size until the next tick wraps it.
     */
    public int getIndex() {
        return index;
    }

    public void removeMessage() {
        if (mHandler != null) {
            // A null token removes every pending message and callback, which stops the cycle.
            // Running animations are cleared separately by stopAnim.
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public void stopAnim() {
        tv1.clearAnimation();
        tv2.clearAnimation();
    }
}
