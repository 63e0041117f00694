/*
 * The two public methods work on the same folders. The internal cache directory is always
 * included, and the external one only while external storage reports mounted. getTotalCacheSize
 * sums sizes through recursive getFolderSize calls and then turns the byte count into a unit
 * string with getFormatSize. clearAllCache empties each folder depth-first through deleteContents.
 */
package com.media.thainovel.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * The app's cache folders (internal, and external when mounted): their size and clearing.
 */
public class CacheCleanManager {

    /**
     * Total size for display: "0K" under 1 KB, else KB / MB / GB / TB with two decimals,
     * e.g. "350.25KB", "1.50MB".
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir can return null even when storage is mounted, and getFolderSize
            // counts a null as 0.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    /**
     * A plain file counts its length and a directory counts the sum over its whole tree, while a
     * null or missing path counts as 0.
     */
    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null when the directory cannot be read, so such a directory adds
        // nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Deletes everything inside dir; dir itself stays.
     */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // A child directory is emptied before its own delete, because File.delete fails on a
            // directory that still has entries.
            deleteContents(child);
            child.delete();
        }
    }

    /**
     * The byte count arrives as a double and is divided by 1024 per unit, so 500 bytes gives 0.49
     * KB and returns "0K", and 1,572,864 bytes gives 1536 KB, then 1.5 MB, and returns "1.50MB".
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return scale(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return scale(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return scale(gigaByte) + "GB";
        }
        return scale(teraBytes) + "TB";
    }

    private static String scale(double value) {
        // BigDecimal rounds half up to two places, and toPlainString keeps the result out of
        // exponent form.
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
