/*
 * Hides and shows the status and navigation bars by changing the system-UI visibility bits on an
 * activity's decor view, and makes the status bar transparent through window flags. Every public
 * method goes through setFlags or clearFlags, which change only the bits passed and keep all
 * others. The hide methods also set layout flags, so the content is laid out as if the bar were
 * absent. The "unstable" show methods clear only the hiding bits, so the bar comes back over the
 * content.
 */
package com.media.thainovel.ui.treader.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Showing and hiding the system bars. "Stable" keeps the content laid out as if the bar were
 * there; "unstable" shows the bar over the content.
 */
public class SystemBarUtils {

    /**
     * FULLSCREEN hides the bar, and LAYOUT_FULLSCREEN with LAYOUT_STABLE keep the content sized as
     * if the bar were gone, so the content does not move when the bar hides.
     */
    private static final int STATUS_BAR_HIDDEN = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
    private static final int NAV_BAR_HIDDEN = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

    /**
     * Content is drawn under a transparent status bar.
     */
    public static void transparentStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when the translucent flag is cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both must come before the colour.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        setFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    public static void hideStableStatusBar(Activity activity) {
        setFlags(activity, STATUS_BAR_HIDDEN);
    }

    public static void showUnStableStatusBar(Activity activity) {
        // Only FULLSCREEN is cleared; the layout bits left by hideStableStatusBar stay set, so the
        // bar reappears on top of the content.
        clearFlags(activity, View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    public static void hideStableNavBar(Activity activity) {
        setFlags(activity, NAV_BAR_HIDDEN);
    }

    public static void showUnStableNavBar(Activity activity) {
        clearFlags(activity, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static void showStableNavBar(Activity activity) {
        // Also clears LAYOUT_HIDE_NAVIGATION, so the content is laid out above the navigation bar
        // again.
        clearFlags(activity, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private static void setFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        // OR keeps the flags set by earlier calls.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | flags);
    }

    private static void clearFlags(Activity activity, int flags) {
        View decor = activity.getWindow().getDecorView();
        // AND with the complement clears only the given bits; for example, clearing FULLSCREEN
        // from FULLSCREEN|LAYOUT_STABLE leaves LAYOUT_STABLE.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~flags);
    }
}
