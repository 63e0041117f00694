/*
 * Shows toasts through a single Toast object held by a private singleton, so later messages
 * replace the text of that toast rather than creating new ones. Every overload builds its text
 * from a string resource, optionally followed by a number or string, and passes it to
 * showMessage(Context, String, int).
 */
package com.media.thainovel.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class ToastUtil {
    private static ToastUtil mToastUtil = new ToastUtil();
    private Toast toast;

    private ToastUtil() {
    }

    public static void showMessage(Context context, int resId) {
        showMessage(context, context.getString(resId));
    }

    public static void showMessage(Context context, int resId, int id) {
        showMessage(context, context.getString(resId) + String.valueOf(id));
    }

    public static void showMessage(Context context, int resId, String id) {
        showMessage(context, context.getString(resId) + id);
    }

    public static void showMessage(Context context, String text) {
        showMessage(context, text, 2000);
    }

    @SuppressLint("ShowToast")
    public static void showMessage(Context ctx, String text, int length) {
        WeakReference<Context> reference = new WeakReference<>(ctx);
        // Null or empty text returns before any toast is created or shown.
        if (text == null || text.length() == 0) return;
        // The toast is made only once, from the first caller's context and length. Later calls
        // reuse it and ignore their own context and length.
        if (mToastUtil.toast == null) {
            mToastUtil.toast = Toast.makeText(reference.get(), text, length);
        }
        // Centering is applied only below API level 30.
        if (Build.VERSION.SDK_INT < 30) {
            mToastUtil.toast.setGravity(Gravity.CENTER, 0, 0);
        }
        mToastUtil.toast.setText(text);
        mToastUtil.toast.show();

    }
}
