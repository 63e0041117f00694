/*
 * Reads display metrics and resources from the application context that AppUtils holds, so every
 * method needs AppUtils.init to have run first. Screen brightness and status bar height are passed
 * on to the reader's own helpers.
 */
package com.media.thainovel.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.media.thainovel.ui.treader.utils.BrightnessUtils;
import com.media.thainovel.ui.treader.utils.StatusBarCompat;

/**
 * Screen sizes and unit conversion from the application context (both readers use it).
 */
public class ScreenUtils {

    private static DisplayMetrics getDisplayMetrics() {
        return AppUtils.getAppContext().getResources().getDisplayMetrics();
    }

    public static int dpToPxInt(float dp) {
        // Adding 0.5 before the cast rounds the result, so 3dp at density 1.5 gives 4.5 + 0.5 = 5.
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDpInt(float px) {
        // Rounds in the same way when going back to dp, so 44px at density 3 gives 14.67 + 0.5,
        // which is cut to 15.
        return (int) (px / getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth() {
        return getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return getDisplayMetrics().heightPixels;
    }

    /**
     * The system brightness, 0-255.
     */
    public static int getScreenBrightness() {
        return BrightnessUtils.getScreenBrightness(AppUtils.getAppContext());
    }

    public static int getStatusBarHeight() {
        return StatusBarCompat.getStatusBarHeight(AppUtils.getAppContext());
    }

    public static int getNavigationBarHeight() {
        Resources res = AppUtils.getAppContext().getResources();
        // The platform dimen is looked up by name, and an id of 0 means this device lacks it, so 0
        // is returned. The value is the configured size, with no check that a bar is actually
        // shown.
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
