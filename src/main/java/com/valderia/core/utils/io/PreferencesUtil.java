package com.valderia.core.utils.io;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file, apart from the app's.
 */
public class PreferencesUtil {

    private static final String PREFS_NAME = "valderia_sdk";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Null when the key was never stored.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}
