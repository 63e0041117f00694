/*
 * Shows a modal spinner with a message over a transparent window background, through static show
 * helpers that build, configure and display the dialog in one call.
 */
package com.media.thainovel.ui.view;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.media.thainovel.R;

public class LoadingDialog extends Dialog {

    private TextView mMessage;
    private ProgressBar progressBar;

    private LoadingDialog(Context context) {
        super(context, R.style.ProgressDialogStyle);
        initDialog(context);
    }

    public static LoadingDialog show(Context context) {
        return show(context, "กำลังโหลดอยู่…");
    }

    /**
     * Cancelability passed here overrides the non-cancelable default set in initDialog; the
     * two-argument overload passes true.
     */
    public static LoadingDialog show(Context context, String message, boolean enableCancel) {
        LoadingDialog dialog = new LoadingDialog(context);
        // An empty or null message keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        }
        dialog.setCancelable(enableCancel);

        if (context != null) {
            // Any exception from showing is swallowed, and the dialog is still returned.
            try {
                dialog.show();
            } catch (Exception ignored) {

            }
        }
        return dialog;
    }

    public static LoadingDialog show(Context context, String message) {
        return show(context, message, true);
    }

    @TargetApi(21)
    private void initDialog(Context context) {
        setContentView(R.layout.dialog_loading);
        setCancelable(false);
        mMessage = findViewById(R.id.tv_message);
        progressBar = findViewById(R.id.loading_progress);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
    }


    public void setMessage(String message) {
        mMessage.setText(message);
    }

}
