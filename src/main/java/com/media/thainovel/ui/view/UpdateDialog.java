/*
 * Shows a centred confirm/cancel dialog with caller-supplied text. The update button opens the
 * app-detail page for this app's own package through a helper and then closes the dialog; the
 * cancel button only closes it. After the dialog is shown, the window is resized to the screen
 * width minus a margin on each side, and the content view is attached last.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.thainovel.R;
import com.media.thainovel.utils.ApkVersionCodeUtils;
import com.media.thainovel.utils.AppUtils;
import com.media.thainovel.utils.DensityUtil;

public class UpdateDialog extends Dialog {

    public UpdateDialog(@NonNull Context context) {
        super(context);
    }

    public UpdateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected UpdateDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Returns a dialog that is already showing. content is placed unchanged in tv_content.
     */
    public static UpdateDialog show(Context context, String content) {
        UpdateDialog dialog = new UpdateDialog(context, R.style.ConfirmCancelDialogStyle);
        View view = View.inflate(context, R.layout.dialog_update, null);
        ((TextView) view.findViewById(R.id.tv_content)).setText(content);
        ((TextView) view.findViewById(R.id.update_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context and its package name are used instead of the context
                // passed to show(), so the target is always the running app itself.
                ApkVersionCodeUtils.launchAppDetail(AppUtils.getAppContext(), AppUtils.getAppContext().getPackageName());
                dialog.dismiss();
            }
        });
        ((TextView) view.findViewById(R.id.cancel_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // With these two settings the back key closes the dialog, but a tap outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // The window is sized after show(); the null check below covers a dialog that has no
        // window.
        dialog.show();
        Window window = dialog.getWindow();
        if (null != window) {
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams wl = window.getAttributes();
            // The width is the screen width minus twice the helper's pixel value for 40. For
            // example, on a 1080 px screen where the helper returns 120, the width is 1080 - 240 =
            // 840.
            int width = context.getResources().getDisplayMetrics().widthPixels - (DensityUtil.sp2px(context, 40.0F) * 2);
            wl.width = width;
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(wl);
        }
        // The content view is attached after sizing, and the size set above still applies to it.
        dialog.setContentView(view);
        return dialog;
    }
}
