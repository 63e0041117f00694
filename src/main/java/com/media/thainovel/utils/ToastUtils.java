/*
 * Shows a centered toast, short or long, from the MyApplication context. Before showing it, any
 * toast this class showed earlier is cancelled, so only the newest message stays on screen.
 */
package com.media.thainovel.utils;

import android.view.Gravity;
import android.widget.Toast;

import com.media.thainovel.MyApplication;

public class ToastUtils {

    private static Toast toast;

    public static void show(String text) {
        if (toast != null) {
            toast.cancel();
            toast =null ;
        }
        toast = Toast.makeText(MyApplication.getContext(), "", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(text);
        toast.show();
    }

    public static void showLong(String text) {
        if (toast != null) {
            toast.cancel();
            toast =null ;
        }
        toast = Toast.makeText(MyApplication.getContext(), "", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setText(text);
        toast.show();
    }
}
