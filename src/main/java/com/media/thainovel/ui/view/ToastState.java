/*
 * Shows a custom toast through one Toast object held by a single static instance, so every call
 * reuses and reconfigures that Toast. The shorter makeText overloads fill in defaults and funnel
 * into the four-argument one, which inflates a fresh layout, sets position and duration, lets
 * toastColor style the text view, then shows it.
 */
package com.media.thainovel.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.media.thainovel.R;

import java.lang.ref.WeakReference;

public class ToastState {
    /**
     * Style codes read by toastColor; any other value keeps the red background drawable as loaded.
     */
    public static final int RED_ERROR = 1;
    public static final int GREEN_DONE = 2;
    public static final int YELLOW_WARNING = 3;
    public static final int BLACK_GENERAL = 4;
    private Toast mToast;
    private static ToastState toastState = new ToastState();

    private ToastState() {
    }

    public static void makeText(Context context, CharSequence pContent) {
        // Defaults: green style, short duration.
        makeText(context, pContent, GREEN_DONE, Toast.LENGTH_SHORT);
    }


    public static void makeText(Context context, CharSequence pContent, int i) {
        makeText(context, pContent, i, Toast.LENGTH_SHORT);
    }

    @SuppressLint({"NewApi", "InflateParams"})
    public static void makeText(Context context, CharSequence pContent, int i, int durationInt) {
        // A message equal to this exact text is dropped and no toast is shown.
        if("การเติมเงินไม่สำเร็จ ไม่พบคำสั่งซื้อ/คำสั่งซื้อเสร็จสมบูรณ์ กรุณาติดต่อเจ้าหน้าที่".contentEquals(pContent)){
            return;
        }
        WeakReference<Context> weakReference = new WeakReference<>(context);
        WeakReference<ToastState> weakReference2 = new WeakReference<>(toastState);
        // context must be non-null; it is dereferenced here without a check.
        LayoutInflater inflater = (LayoutInflater) weakReference.get().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.custom_toast, null);
        // Created on the first call only and bound to that call's context; later calls just
        // replace its view, gravity and duration.
        if (weakReference2.get().mToast == null) {
            weakReference2.get().mToast = new Toast(weakReference.get());
        }

        weakReference2.get().mToast.setView(view);
        weakReference2.get().mToast.setGravity(Gravity.CENTER, 0, 40);
        weakReference2.get().mToast.setDuration(durationInt);

        toastColor(view, context, pContent, i);

        weakReference2.get().mToast.show();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private static void toastColor(View holderView, Context context, CharSequence pContent, int i) {
        WeakReference<Context> weakReference = new WeakReference<>(context);
        TextView toastText = (TextView) holderView.findViewById(R.id.text_toast);
        toastText.setBackground(weakReference.get().getResources().getDrawable(R.drawable.shape_bg_toast_red));
        toastText.setTextColor(Color.WHITE);
        GradientDrawable gradientDrawable = ((GradientDrawable) toastText.getBackground());
        switch (i) {
            case RED_ERROR:
                gradientDrawable.setColor(weakReference.get().getResources().getColor(R.color.toast_red));
                break;

            case GREEN_DONE:
                gradientDrawable.setColor(weakReference.get().getResources().getColor(R.color.toast_green));
                break;
            case YELLOW_WARNING:
                gradientDrawable.setColor(weakReference.get().getResources().getColor(R.color.toast_yellow));
                break;
            case BLACK_GENERAL:
                gradientDrawable.setColor(weakReference.get().getResources().getColor(R.color.toast_black));
                break;

        }

        toastText.setText(pContent);
        // Pixels: 80 left and right, 40 top and bottom.
        toastText.setPadding(80, 40, 80, 40);
    }


}
