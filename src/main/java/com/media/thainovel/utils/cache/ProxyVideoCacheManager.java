package com.media.thainovel.utils.cache;

import android.content.Context;

/**
 * The video cache behind PreloadManager. Without a cache library nothing is stored, so there is
 * nothing to clear.
 */
public class ProxyVideoCacheManager {

    public static void clearAllCache(Context context) {
    }
}
