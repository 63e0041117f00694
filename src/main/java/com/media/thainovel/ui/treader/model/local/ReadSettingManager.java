/*
 * Stores the reader's preferences in one private SharedPreferences file through a lazily created
 * singleton. Each getter reads its key directly and falls back to a fixed default. Each setter
 * writes one key with apply(), so later reads see the new value at once while the disk write
 * finishes in the background.
 */
package com.media.thainovel.ui.treader.model.local;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.TypedValue;

import com.media.thainovel.ui.treader.widget.page.PageMode;
import com.media.thainovel.utils.AppUtils;

/**
 * The reader's settings, kept in SharedPreferences.
 */
public class ReadSettingManager {
    /**
     * Every key below lives in this one file, so renaming it would leave all saved settings
     * behind.
     */
    private static final String PREFS_NAME = "read_setting";
    private static final String KEY_NIGHT_MODE = "night_mode";
    private static final String KEY_FULL_SCREEN = "full_screen";
    private static final String KEY_BRIGHTNESS_AUTO = "brightness_auto";
    private static final String KEY_BRIGHTNESS = "brightness";
    private static final String KEY_VOLUME_TURN_PAGE = "volume_turn_page";
    private static final String KEY_PAGE_MODE = "page_mode";
    private static final String KEY_TEXT_SIZE = "text_size";
    private static final String KEY_PAGE_STYLE = "page_style";

    /**
     * It is volatile so that the double-checked locking in getInstance never hands a thread a
     * half-built instance.
     */
    private static volatile ReadSettingManager sInstance;

    private final SharedPreferences prefs;

    private ReadSettingManager() {
        prefs = AppUtils.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The first null check skips the lock once the instance exists; the second check stops two
     * threads that both passed the first check from creating two managers.
     */
    public static ReadSettingManager getInstance() {
        if (sInstance == null) {
            synchronized (ReadSettingManager.class) {
                if (sInstance == null) {
                    sInstance = new ReadSettingManager();
                }
            }
        }
        return sInstance;
    }

    public boolean isNightMode() {
        return prefs.getBoolean(KEY_NIGHT_MODE, false);
    }

    public void setNightMode(boolean isNight) {
        prefs.edit().putBoolean(KEY_NIGHT_MODE, isNight).apply();
    }

    public boolean isFullScreen() {
        return prefs.getBoolean(KEY_FULL_SCREEN, false);
    }

    public boolean isBrightnessAuto() {
        // Defaults to true, so a new install follows the system brightness until the user changes
        // it.
        return prefs.getBoolean(KEY_BRIGHTNESS_AUTO, true);
    }

    public void setAutoBrightness(boolean isAuto) {
        prefs.edit().putBoolean(KEY_BRIGHTNESS_AUTO, isAuto).apply();
    }

    /**
     * 0..255, as the system brightness.
     */
    public int getBrightness() {
        // Defaults to 100 on the 0..255 scale, about 39 percent, when nothing has been stored yet.
        return prefs.getInt(KEY_BRIGHTNESS, 100);
    }

    public void setBrightness(int brightness) {
        prefs.edit().putInt(KEY_BRIGHTNESS, brightness).apply();
    }

    public boolean isVolumeTurnPage() {
        return prefs.getBoolean(KEY_VOLUME_TURN_PAGE, false);
    }

    public void setVolumeTurnPage(boolean isTurn) {
        prefs.edit().putBoolean(KEY_VOLUME_TURN_PAGE, isTurn).apply();
    }

    public PageMode getPageMode() {
        try {
            // The mode is stored as its enum name. A stored name that no longer matches any
            // constant makes valueOf throw, and the catch below falls back to COVER instead of
            // failing.
            return PageMode.valueOf(prefs.getString(KEY_PAGE_MODE, PageMode.COVER.name()));
        } catch (IllegalArgumentException e) {
            return PageMode.COVER;
        }
    }

    public void setPageMode(PageMode mode) {
        prefs.edit().putString(KEY_PAGE_MODE, mode.name()).apply();
    }

    /**
     * Text size in pixels; 18sp by default.
     */
    public int getTextSize() {
        // The default is only computed when no size has been stored, and it is recomputed from the
        // current display metrics on each such read.
        return prefs.getInt(KEY_TEXT_SIZE, getDefaultTextSize());
    }

    public void setTextSize(int textSize) {
        prefs.edit().putInt(KEY_TEXT_SIZE, textSize).apply();
    }

    public int getDefaultTextSize() {
        // For example, at a scaledDensity of 3, 18sp gives 54.0 px. The cast truncates any
        // fraction, so 2.625 gives 47.25, which becomes 47.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                AppUtils.getAppContext().getResources().getDisplayMetrics());
    }

    /**
     * Index of the day background, see PageLoader.PAGE_BACKGROUNDS.
     */
    public int getPageStyle() {
        // The default of 0 selects the first background.
        return prefs.getInt(KEY_PAGE_STYLE, 0);
    }

    public void setPageStyle(int style) {
        prefs.edit().putInt(KEY_PAGE_STYLE, style).apply();
    }
}
