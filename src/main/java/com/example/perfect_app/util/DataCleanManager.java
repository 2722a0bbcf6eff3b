/*
 * Reports and clears the app's internal and external cache directories. getTotalCacheSize sums
 * both trees recursively with getFolderSize and formats the byte count with getFormatSize.
 * clearAllCache empties both trees with deleteDir but keeps the two directories themselves.
 */
package com.example.perfect_app.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小和清除缓存: 内部和外部缓存目录
 */
public class DataCleanManager {

    public static String getTotalCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is unavailable; getFolderSize
        // counts a null directory as 0 bytes.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 只删目录里的内容, 目录本身留着 */
    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        // A child directory is emptied before it is deleted, because File.delete fails on a
        // non-empty directory; failed deletes are ignored.
        for (File child : children) {
            deleteDir(child);
            child.delete();
        }
    }

    /** 如 "0K", "12.5K", "3.2M" */
    static String getFormatSize(long size) {
        if (size == 0) {
            return "0K";
        }
        String[] units = {"K", "M", "G", "T"};
        // Bytes are turned into kilobytes first, so 512 bytes shows as "0.5K". Each loop divides
        // by 1024 and stops at T: 5242880 bytes gives 5120K, then 5M.
        double value = size / 1024d;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Rounds half-up to two decimals and drops trailing zeros, so 1536 bytes gives 1.50 and
        // then "1.5K".
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString() + units[unit];
    }
}
