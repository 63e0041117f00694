/*
 * Sends error-level messages to the Android log under the given tag.
 */
package com.media.thainovel.ui.treader.utils;

import android.util.Log;

public class LogUtils {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
