/*
 * Wraps View.postOnAnimation so callers can run a Runnable on the view's next animation frame on
 * API 16 and above.
 */
package com.example.perfect_app.viewpagerutils;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

/**
 * function: SDK16, 动画相关代码
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable r) {
        view.postOnAnimation(r);
    }
}
