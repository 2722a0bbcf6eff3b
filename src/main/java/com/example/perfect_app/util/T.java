/*
 * Shows a short Toast with the given text in a single call.
 */
package com.example.perfect_app.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 简写
 */
public class T {
    public static void showShort(Context context, CharSequence message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
