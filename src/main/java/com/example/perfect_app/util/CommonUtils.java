/*
 * Static helpers with no state: regular-expression input checks, an ID-number checksum, network
 * state, MD5 hex and screen size.
 */
package com.example.perfect_app.util;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class CommonUtils {

    /** null、空串、空白或 "null" */
    public static boolean isNull(String s) {
        // The "null" comparison ignores case, so "NULL" also counts as empty.
        return s == null || s.trim().length() == 0 || "null".equalsIgnoreCase(s.trim());
    }

    /** 11位手机号 */
    public static boolean isPhone(String s) {
        // 11 digits, starting with 1 and a second digit from 3 to 9: "13812345678" passes and
        // "12812345678" fails.
        return s != null && s.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isEmail(String s) {
        return s != null && s.matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    }

    public static boolean isNumeric(String s) {
        // An empty string fails, because \d+ needs at least one digit; signs and decimal points
        // are not accepted.
        return s != null && s.matches("\\d+");
    }

    /** 18位身份证号: 前17位数字, 最后一位是校验码 */
    public static boolean isIDCard(String s) {
        if (s == null || !s.matches("^\\d{17}[\\dXx]$")) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            // Weighted sum of the first 17 digits, each digit multiplied by the weight at the same
            // position.
            sum += (s.charAt(i) - '0') * weights[i];
        }
        // The remainder 0 to 10 indexes the check-character string; for example, a remainder of 2
        // picks 'X', which is compared case-insensitively with the last character.
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(s.charAt(17));
    }

    /** 名字里有特殊字符(不是汉字、字母、数字) */
    public static boolean isError(String s) {
        // Spaces are allowed, an empty string does not count as an error, and null returns false.
        return s != null && !s.matches("^[\\u4e00-\\u9fa5A-Za-z0-9 ]*$");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** 32位小写 MD5 */
    public static String toMd5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with & 0xff makes negative bytes print as two hex digits, so -1 becomes
                // "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // The Java platform requires both MD5 and UTF-8, so this wrap into an unchecked
            // exception is not expected to run.
            throw new IllegalStateException(e);
        }
    }

    /** 屏幕宽高(像素) */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
