/*
 * Only the two constructors are added, so it behaves exactly like NoScrollListview under a name in
 * the scroll package.
 */
package com.example.perfect_app.scroll;

import android.content.Context;
import android.util.AttributeSet;

import com.example.perfect_app.widget.NoScrollListview;

/**
 * 嵌在 ScrollView 里的 ListView
 */
public class NestListView extends NoScrollListview {

    public NestListView(Context context) {
        super(context);
    }

    public NestListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
