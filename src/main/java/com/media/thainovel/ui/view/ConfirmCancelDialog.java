/*
 * Shows a title, a message and confirm/cancel buttons, all supplied by a
 * ConfirmCancelDialogInterface, and returns the shown dialog. The interface's listener factories
 * receive the dialog so their handlers can dismiss it. When the interface gives no cancel
 * listener, cancel just dismisses.
 */
package com.media.thainovel.ui.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.thainovel.R;
import com.media.thainovel.interfaces.ConfirmCancelDialogInterface;

/**
 * 功能名 : 确认/取消 弹窗
 */
public class ConfirmCancelDialog extends Dialog {

    public ConfirmCancelDialog(@NonNull Context context) {
        super(context);
    }

    public ConfirmCancelDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ConfirmCancelDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static ConfirmCancelDialog show(Context context, ConfirmCancelDialogInterface confirmCancelDialogInterface) {
        // Uses the ConfirmCancelDialogStyle theme.
        final ConfirmCancelDialog dialog = new ConfirmCancelDialog(context, R.style.ConfirmCancelDialogStyle);
        @SuppressLint("InflateParams") View view = View.inflate(context, R.layout.dialog_confirm_cancel, null);
        TextView confirmBtn = view.findViewById(R.id.confirm_btn);
        TextView cancelBtn = view.findViewById(R.id.cancel_btn);
        TextView contentText = view.findViewById(R.id.content_text);
        TextView titleText = view.findViewById(R.id.title);
        // The confirm listener is responsible for dismissing; nothing here closes the dialog on
        // confirm.
        confirmBtn.setOnClickListener(confirmCancelDialogInterface.confirmListener(dialog));

        // cancelListener is called once for this check and again for the listener it supplies, so
        // a non-null result means two calls.
        if (confirmCancelDialogInterface.cancelListener(dialog) == null) {
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            cancelBtn.setOnClickListener(confirmCancelDialogInterface.cancelListener(dialog));
        }
        contentText.setText(confirmCancelDialogInterface.dialogContent());
        confirmBtn.setText(confirmCancelDialogInterface.confirmText());
        cancelBtn.setText(confirmCancelDialogInterface.cancelText());
        titleText.setText(confirmCancelDialogInterface.dialogTitle());
        // Back-press closes the dialog, but a tap outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        dialog.show();

        return dialog;
    }
}
