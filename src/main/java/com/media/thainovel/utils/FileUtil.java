package com.media.thainovel.utils;

import android.content.Context;

import java.io.File;

public class FileUtil {

    /**
     * The app's cache folder, ending in "/": the external one when available, else the internal
     * one. Cleared with the rest of the cache by CacheCleanManager.
     */
    public static String getCachePath() {
        Context context = AppUtils.getAppContext();
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
