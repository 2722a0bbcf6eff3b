/* Stand-in for the appkefu chat SDK's logger (not served by any registry): writes to the Android log. */
package com.appkefu.lib.utils;

import android.util.Log;

public class KFLog {
    public static void d(String msg) {
        Log.d("KFLog", msg);
    }
}
