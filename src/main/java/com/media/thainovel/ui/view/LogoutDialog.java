/*
 * Shows a non-cancelable alert whose only action is tapping a row, which logs the user out through
 * the current activity and closes the dialog. show reports a view event, sets the content, wires
 * the click and then displays the dialog, returning it either way.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.media.thainovel.R;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.SupereraReportUtils;
import com.media.thainovel.utils.UserManager;

import java.util.HashMap;
import java.util.Map;

public class LogoutDialog extends Dialog {
    public LogoutDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static LogoutDialog show(Context context) {
        LogoutDialog logoutDialog = new LogoutDialog(context, R.style.PopupPushDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_logout_alert, null);
        LinearLayout rlUpdateAlert = view.findViewById(R.id.rl_update_alert);
        // Report properties for the view event, sent before the dialog is shown, so the event is
        // reported even if showing fails.
        Map property = new HashMap();
        property.put("popup_id", "0");
        property.put("popup_from", "首页_banner");
        property.put("popup_name", "登出提示弹窗");
        SupereraReportUtils.getInstance().report("view_popup", property);
        logoutDialog.setContentView(view);
        // Back press and outside taps cannot dismiss it, so logging out is the only way to close
        // the dialog.
        logoutDialog.setCancelable(false);
        rlUpdateAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserManager.logout(ActivityManager.getInstance().currentActivity());
                logoutDialog.dismiss();
            }
        });
        // A failure to show, such as one from a finishing activity, is only printed, and the
        // dialog is returned regardless.
        try {
            if (!logoutDialog.isShowing()) {
                logoutDialog.show();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return logoutDialog;
    }
}
