/*
 * A ScrollView that reports the direction of vertical scrolling to the one ScrollListener set
 * through setScrollListener.
 */
package com.example.perfect_app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滑动方向的 ScrollView
 */
public class ObservableScrollView extends ScrollView {

    public interface ScrollListener {
        /**
         * @param oritention 1 向上滑动(内容往下走), 0 向下滑动
         */
        void scrollOritention(int oritention);
    }

    private ScrollListener mScrollListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        mScrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Changes that are only horizontal (t equal to oldt) are not reported. It reports 1 when
        // the offset grows and 0 when it shrinks, so a scroll from 100 to 120 reports 1.
        if (mScrollListener != null && t != oldt) {
            mScrollListener.scrollOritention(t > oldt ? 1 : 0);
        }
    }
}
