/* Stand-in for the QQ SDK's Util (not served by any registry): only the called isEmpty. */
package com.tencent.open.utils;

public class Util {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
