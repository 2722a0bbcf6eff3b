/*
 * Copies its scroll position onto the view set with setAnotherView. When two views are linked to
 * each other, both scroll together.
 */
package com.example.perfect_app.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * 和另一个横向滚动条同步滚动
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
    private MyHorizontalScrollView mAnotherView;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnotherView(MyHorizontalScrollView anotherView) {
        mAnotherView = anotherView;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The offset check stops the echo. A scrolls to 100, B.scrollTo(100) calls back into A,
        // and A is already at 100, so nothing more happens.
        if (mAnotherView != null && mAnotherView.getScrollX() != l) {
            mAnotherView.scrollTo(l, t);
        }
    }
}
