/*
 * Maps the reader theme ids to color resources. It can paint a view's background with the color,
 * or return a screen-sized bitmap filled with it, and it can list all the theme ids.
 * setReaderTheme and getThemeDrawable choose the same color resource for each id, so a new theme
 * has to be added to both switches. getReaderThemeData returns ids 0 to 7 in numeric order.
 */
package com.media.thainovel.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.media.thainovel.R;

import java.util.ArrayList;
import java.util.List;

public class ThemeManager {

    /**
     * Theme ids are plain ints from 0 to 7. These numbers, not the names, are what the switches
     * match on.
     */
    public final static int
            WHITE = 0,
            WHITE_FD = 1,
            GRAY = 2,
            BLUE = 3,
            WHITE_F2 = 4,
            NIGHT = 5,
            WHITE_f7 = 6,
            PURPLE=7
    ;

    /**
     * An id outside 0–7 matches no case and leaves the view's background unchanged. The color is
     * read through Resources.getColor with the given context, while getThemeDrawable uses the app
     * context through ContextCompat.
     */
    @SuppressLint("ResourceAsColor")
    public static void setReaderTheme(Context context, int theme, View view) {
        switch (theme) {
            case WHITE: {
                view.setBackgroundColor(context.getResources().getColor(R.color.read_theme_white));
                break;
            }
            case WHITE_FD: {
                view.setBackgroundColor(context.getResources().getColor(R.color.read_theme_white_fd));
                break;
            }
            case WHITE_F2: {
                view.setBackgroundColor(context.getResources().getColor(R.color.read_theme_white_f2));
                break;
            }
            case WHITE_f7: {
                view.setBackgroundColor(context.getResources().getColor(R.color.read_theme_white_f7));
                break;
            }
            case GRAY: {
                view.setBackgroundColor(context.getResources().getColor(R.color.read_theme_gray));

                break;
            }
            case BLUE: {
                view.setBackgroundColor(context.getResources().getColor(R.color.read_theme_blue));
                break;
            }
            case NIGHT: {
                view.setBackgroundColor(context.getResources().getColor(R.color.read_theme_night_b19));
                break;
            }
            case PURPLE:{
                view.setBackgroundColor(context.getResources().getColor(R.color.read_theme_purple));
                break;
            }
        }
    }

    public static void setThemeBitmap(boolean isNight) {

    }

    public static Bitmap getThemeDrawable(int theme) {
        // Allocates a new full-screen RGB_565 bitmap on every call. At two bytes per pixel, a
        // 1080×2340 screen needs about 5 MB. For an id outside 0–7 the bitmap is returned without
        // a fill.
        Bitmap mBitmap = Bitmap.createBitmap(ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), Bitmap.Config.RGB_565);
        switch (theme) {
            case WHITE: {
                mBitmap.eraseColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.read_theme_white));
                break;
            }
            case WHITE_FD: {
                mBitmap.eraseColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.read_theme_white_fd));
                break;
            }
            case WHITE_F2:
                mBitmap.eraseColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.read_theme_white_f2));
                break;
            case WHITE_f7:
                mBitmap.eraseColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.read_theme_white_f7));
                break;
            case GRAY: {
                mBitmap.eraseColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.read_theme_gray));
                break;
            }
            case BLUE: {
                mBitmap.eraseColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.read_theme_blue));
                break;
            }
            case NIGHT: {
                mBitmap.eraseColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.read_theme_night_b19));
                break;
            }
            case PURPLE:{
                mBitmap.eraseColor(ContextCompat.getColor(AppUtils.getAppContext(), R.color.read_theme_purple));
                break;
            }
        }
        return mBitmap;
    }

    /**
     * Builds a new mutable list on every call, so a caller can change it without affecting later
     * calls.
     */
    public static List<Integer> getReaderThemeData() {
        int[] color = new int[]{
                WHITE,
                WHITE_FD,
                GRAY,
                BLUE,
                WHITE_F2,
                NIGHT,
                WHITE_f7,
                PURPLE
        };
        List<Integer> list = new ArrayList<>();
        for (int integer : color) {
            list.add(integer);
        }
        return list;
    }

}
