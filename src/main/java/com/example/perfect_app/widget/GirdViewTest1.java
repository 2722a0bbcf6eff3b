/*
 * A GridViewForScrollView with nothing added, so it measures all items at full height and does not
 * scroll on its own.
 */
package com.example.perfect_app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表条目和对话框里的不滚动 GridView
 */
public class GirdViewTest1 extends GridViewForScrollView {

    public GirdViewTest1(Context context) {
        super(context);
    }

    public GirdViewTest1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
