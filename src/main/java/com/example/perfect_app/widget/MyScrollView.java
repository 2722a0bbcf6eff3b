/*
 * A ScrollView that tells its ScrollViewListener on every scroll change whether the bottom of its
 * first child is in view.
 */
package com.example.perfect_app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 滑到底部时通知的 ScrollView
 */
public class MyScrollView extends ScrollView {

    public interface ScrollViewListener {
        void isBottom(boolean isbottom);
    }

    private ScrollViewListener mListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View content = getChildAt(0);
        if (mListener != null && content != null) {
            // The view is at the bottom when the offset plus the visible height reaches the
            // child's height: with a 2000 child, an 800 view and offset 1200, it reports true. It
            // reports false otherwise and nothing when there is no child.
            mListener.isBottom(t + getHeight() >= content.getMeasuredHeight());
        }
    }
}
