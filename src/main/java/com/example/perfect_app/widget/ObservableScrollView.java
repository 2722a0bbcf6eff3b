/*
 * The util ObservableScrollView placed in the widget package with nothing changed; it still
 * reports vertical direction as 1 or 0 to its ScrollListener.
 */
package com.example.perfect_app.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 个人中心等页面的 ScrollView
 */
public class ObservableScrollView extends com.example.perfect_app.util.ObservableScrollView {

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
