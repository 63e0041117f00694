/*
 * Reads and clears the system clipboard through the application context that AppUtils holds, so
 * AppUtils.init must have run before any call.
 */
package com.media.thainovel.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class ClipBoardUtils {

    private static ClipboardManager getManager() {
        return (ClipboardManager) AppUtils.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * The text of the clipboard's first item, or "" when there is none.
     */
    public static String getClipContent() {
        ClipboardManager manager = getManager();
        if (manager == null || !manager.hasPrimaryClip()) {
            return "";
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText turns an item that is not plain text, such as a URI or an intent, into
        // text, so a non-text first item still yields a string.
        CharSequence text = clip.getItemAt(0).coerceToText(AppUtils.getAppContext());
        return text == null ? "" : text.toString();
    }

    public static void clearClipboard() {
        ClipboardManager manager = getManager();
        if (manager == null) {
            return;
        }
        // clearPrimaryClip exists only from API 28, so older versions overwrite the clip with an
        // empty plain-text one instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            manager.clearPrimaryClip();
        } else {
            manager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }
}
