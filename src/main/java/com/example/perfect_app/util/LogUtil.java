/*
 * Writes debug logs to logcat at error level, but only while the public DEBUG flag is true. e
 * handles strings, objects and throwables, and LogShitou splits long text.
 */
package com.example.perfect_app.util;

import android.util.Log;

/**
 * 调试日志, DEBUG 为 false 时不输出
 */
public class LogUtil {
    public static boolean DEBUG = true;
    /** logcat 单条日志的长度上限 */
    private static final int MAX_LENGTH = 3000;

    public static void e(String tag, String msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Object msg) {
        // A Throwable is logged with its stack trace and an empty message. Anything else, null
        // included, is turned into text by String.valueOf.
        if (msg instanceof Throwable) {
            if (DEBUG) {
                Log.e(tag, "", (Throwable) msg);
            }
        } else {
            e(tag, String.valueOf(msg));
        }
    }

    /** 分段输出很长的 JSON */
    public static void LogShitou(String msg) {
        if (!DEBUG || msg == null) {
            return;
        }
        // Logs in 3000-character pieces, so a 7000-character message prints as 0–3000, 3000–6000
        // and 6000–7000.
        for (int start = 0; start < msg.length(); start += MAX_LENGTH) {
            Log.e("LogShitou", msg.substring(start, Math.min(msg.length(), start + MAX_LENGTH)));
        }
    }
}
