/*
 * A ScrollView that passes every scroll change, with the old and new offsets and itself, to the
 * one ScrollViewChangeListener set through setChangeListener.
 */
package com.example.perfect_app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 滑动时通知位置的 ScrollView
 */
public class ChangeScrollView extends ScrollView {

    public interface ScrollViewChangeListener {
        void onScrollChanged(ChangeScrollView v, int x, int y, int oldx, int oldy);
    }

    private ScrollViewChangeListener mListener;

    public ChangeScrollView(Context context) {
        super(context);
    }

    public ChangeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChangeListener(ScrollViewChangeListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The base class runs first, so the view is already updated when the listener hears about
        // it; both axes are passed on without any filtering.
        super.onScrollChanged(x, y, oldx, oldy);
        if (mListener != null) {
            mListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }
}
