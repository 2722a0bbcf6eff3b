/*
 * An ExpandableListView measured to the full height of its rows, so it shows all of them and does
 * not scroll inside a scrolling parent.
 */
package com.example.perfect_app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 不滚动的 ExpandableListView: 按全部展开内容的高度显示
 */
public class CustExpandableListView extends ExpandableListView {

    public CustExpandableListView(Context context) {
        super(context);
    }

    public CustExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size a measure spec can hold, and AT_MOST lets the
        // list take the total height of its rows.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
