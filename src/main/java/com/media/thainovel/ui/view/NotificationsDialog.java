/*
 * Shows a centered confirm/cancel prompt built on BaseDialog, using the ConfirmCancelDialogStyle
 * theme and a title from a string resource. Confirming opens SettingActivity through
 * ActivityManager, logs the click and dismisses. Cancelling logs and dismisses.
 */
package com.media.thainovel.ui.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseDialog;
import com.media.thainovel.ui.activity.SettingActivity;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.DensityUtil;

public class NotificationsDialog extends BaseDialog {
    public NotificationsDialog(@NonNull Context context, int themeResId, String title) {
        super(context, themeResId, title);
    }

    public static NotificationsDialog show(Context context) {
        NotificationsDialog dialog = new NotificationsDialog(
                context,
                R.style.ConfirmCancelDialogStyle,
                context.getString(R.string.MineFragment)
        );
        View view = View.inflate(context, R.layout.dialog_notifications, null);
        TextView tvConfirm = view.findViewById(R.id.notification_btn);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings screen is started before the click is logged and before the dialog
                // closes.
                ActivityManager.getInstance().startNextActivity(SettingActivity.class);
                logPopupClick("允许");
                dialog.dismiss();
            }
        });
        TextView tvCancel = view.findViewById(R.id.cancel_btn);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logPopupClick("取消");
                dialog.dismiss();
            }
        });
        // Back presses still dismiss but outside taps do not, and neither of these logs a click.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window dialogWindow = dialog.getWindow();
        // Sizing is skipped when the dialog has no window; otherwise it runs after show and before
        // the content view is set.
        if(dialogWindow != null) {
            dialogWindow.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // The screen width minus a 40 sp margin on each side. For example, on a 1080 px wide
            // screen where sp2px(context, 40) returns 120, the width is 1080 - 240 = 840 px.
            lp.width = context.getResources().getDisplayMetrics().widthPixels - DensityUtil.sp2px(context, 40) * 2;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
        }
        dialog.setContentView(view);
        return dialog;
    }
}
