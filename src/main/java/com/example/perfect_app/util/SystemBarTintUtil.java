/*
 * Sets an activity's status bar to an opaque theme grey or red, given as ARGB colours.
 */
package com.example.perfect_app.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色
 */
public class SystemBarTintUtil {
    private static final int THEME_COLOR = 0xFF333333;
    private static final int RED_COLOR = 0xFFE4393C;

    /** 主题色状态栏 */
    public static void setThem(Activity activity) {
        setColor(activity, THEME_COLOR);
    }

    /** "我的"页面的红色状态栏 */
    public static void setRed(Activity activity) {
        setColor(activity, RED_COLOR);
    }

    private static void setColor(Activity activity, int color) {
        // Window.setStatusBarColor exists only from Lollipop (API 21) on, so older devices and a
        // null activity are left unchanged.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // The window has to draw system bar backgrounds for the status bar colour to show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
