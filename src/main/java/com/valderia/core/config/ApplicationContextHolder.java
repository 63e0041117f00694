package com.valderia.core.config;

import android.content.Context;

/**
 * Holds the application context for SDK parts that have no context of their own. get() is null
 * until holdContext has been called.
 */
public class ApplicationContextHolder {

    private static volatile Context context;

    public static void holdContext(Context ctx) {
        if (ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }

    public static Context get() {
        return context;
    }
}
