/*
 * A plain ViewPager with no behaviour of its own. Its nested OnPageChangeListener adds no methods,
 * so an implementation can be registered anywhere a ViewPager.OnPageChangeListener is accepted.
 */
package com.example.perfect_app.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 引导页的 ViewPager; 翻页监听用它自己的 OnPageChangeListener
 */
public class NoPreloadViewPager extends ViewPager {

    public interface OnPageChangeListener extends ViewPager.OnPageChangeListener {
    }

    public NoPreloadViewPager(Context context) {
        super(context);
    }

    public NoPreloadViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
