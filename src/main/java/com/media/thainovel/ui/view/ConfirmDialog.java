/*
 * Shows a message with one confirm button whose label and click listener come from the caller,
 * using the default dialog theme, and returns the shown dialog.
 */
package com.media.thainovel.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.thainovel.R;

/**
 * 功能名 : 确认弹窗
 */
public class ConfirmDialog extends Dialog {

    public ConfirmDialog(@NonNull Context context) {
        super(context);
    }

    public ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ConfirmDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The listener gets no dialog reference and the button does not dismiss on its own, so the
     * caller uses the returned dialog to close it.
     */
    public static ConfirmDialog show(Context context, String content, String name, View.OnClickListener listener){
        final ConfirmDialog dialog = new ConfirmDialog(context);
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.dialog_confirm, null);
        Button confirmBtn = view.findViewById(R.id.confirm_btn);
        TextView contentText = view.findViewById(R.id.content_text);
        confirmBtn.setOnClickListener(listener);
        contentText.setText(content);
        confirmBtn.setText(name);
        // Back-press closes the dialog without calling the listener.
        dialog.setCancelable(true);
        dialog.setContentView(view);
        dialog.show();

        return dialog;
    }
}
