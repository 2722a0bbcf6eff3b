/*
 * A back-to-top button tied to an ObservableScrollView. tellMe starts polling the scroll offset on
 * the main-thread Handler, showing the button past mLimitHeight and hiding it below, until the
 * offset stops changing. A click scrolls smoothly to the top and hides the button, and
 * clearCallBacks stops the polling.
 */
package com.example.perfect_app.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.example.perfect_app.util.ObservableScrollView;

/**
 * 回到顶部: 滑过 limitHeight 后显示, 点击回到顶部
 */
public class ToTopImageView extends ImageView implements View.OnClickListener {
    /** 滑动停下前检查位置的间隔 */
    private static final int CHECK_DELAY = 50;
    private final Handler mHandler = new Handler();
    private int mLimitHeight;
    private ObservableScrollView mScrollView;
    private int mLastY = -1;

    private final Runnable mCheck = new Runnable() {
        @Override
        public void run() {
            int y = mScrollView.getScrollY();
            setVisibility(y > mLimitHeight ? VISIBLE : GONE);
            // Reposts every 50 ms while the offset keeps changing; one unchanged reading ends the
            // loop.
            if (y != mLastY) {
                mLastY = y;
                mHandler.postDelayed(this, CHECK_DELAY);
            }
        }
    };

    public ToTopImageView(Context context) {
        this(context, null);
    }

    public ToTopImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    public void setLimitHeight(int limitHeight) {
        mLimitHeight = limitHeight;
    }

    /** 滑动时调用, 一直检查到滑动停下 */
    public void tellMe(ObservableScrollView scrollView) {
        mScrollView = scrollView;
        // -1 differs from any ordinary offset, so the first check always schedules a second one.
        mLastY = -1;
        // Removing any pending check first keeps a single polling loop alive.
        mHandler.removeCallbacks(mCheck);
        mHandler.post(mCheck);
    }

    public void clearCallBacks() {
        mHandler.removeCallbacks(mCheck);
    }

    @Override
    public void onClick(View v) {
        if (mScrollView != null) {
            mScrollView.smoothScrollTo(0, 0);
            setVisibility(GONE);
        }
    }
}
