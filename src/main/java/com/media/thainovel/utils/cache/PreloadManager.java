package com.media.thainovel.utils.cache;

import android.content.Context;

/**
 * Preloading of the drama episodes around the one playing. No video cache library is available
 * here, so nothing is fetched ahead: the tasks are accepted and the player streams each URL
 * directly.
 */
public class PreloadManager {

    private static PreloadManager instance;

    public static PreloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new PreloadManager();
        }
        return instance;
    }

    public void addPreloadTask(String url, int position) {
    }

    public void removePreloadTask(String url) {
    }

    public void removeAllPreloadTask() {
    }

    public void pausePreload(int position, boolean isReverseScroll) {
    }

    public void resumePreload(int position, boolean isReverseScroll) {
    }

    /**
     * The address the player should open: the URL itself, since there is no local proxy.
     */
    public String getPlayUrl(String url) {
        return url;
    }
}
