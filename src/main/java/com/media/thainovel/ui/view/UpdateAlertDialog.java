/*
 * Builds and shows an update prompt whose layout is inflated fresh on each call. It logs a
 * popup-view event as soon as it is built, before it is shown. A tap on the main area opens a
 * chooser for the app's store page, logs a click and closes the dialog. A tap on the close icon
 * logs a different click and closes it. The returned dialog is already on screen.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.media.thainovel.R;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.HashMap;
import java.util.Map;

public class UpdateAlertDialog extends Dialog {

    public UpdateAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Each call creates a new dialog and a new view tree, so calling it twice puts up two separate
     * prompts and logs two view events.
     */
    public static UpdateAlertDialog show(Context context) {
        UpdateAlertDialog rechargeDialog = new UpdateAlertDialog(context, R.style.PopupPushDialog);
        // The layout is inflated with no parent, so the dialog's PopupPushDialog theme and window
        // decide the final size.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_update_alert, null);
        ImageView imageCancel = view.findViewById(R.id.imageCancel);
        LinearLayout rl_update_alert = view.findViewById(R.id.rl_update_alert);

        // popup_id, popup_from and popup_name match the keys sent with both click events below,
        // which lets view and click records be joined.
        Map<String, String> param = new HashMap<>();
        param.put("popup_id", "0");
        param.put("popup_from", "首页_banner");
        param.put("popup_name", "更新提示弹窗");
        SupereraReportUtils.getInstance().report("view_popup", param);
        
        rl_update_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.media.thainovel");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // A chooser is forced even when one app could handle the URL, and it is titled
                // with the select_browser string.
                context.startActivity(Intent.createChooser(intent, context.getString(R.string.select_browser)));
                
                Map<String, String> popupParam = new HashMap<>();
                popupParam.put("popup_id", "0");
                popupParam.put("popup_from", "首页_banner");
                popupParam.put("popup_name", "更新提示弹窗");
                popupParam.put("page_title", "弹窗点击");
                popupParam.put("popup_button_name", "更新提示弹窗_跳转至Google商店");
                SupereraReportUtils.getInstance().report("click_popup", popupParam);
                // The dialog closes only after the store intent is started and the click is
                // logged.
                rechargeDialog.dismiss();
            }
        });

        imageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Map<String, String> popupParam = new HashMap<>();
                popupParam.put("popup_id", "0");
                popupParam.put("page_title", "关闭弹窗");
                popupParam.put("popup_from", "首页_banner");
                popupParam.put("popup_name", "更新提示弹窗");
                popupParam.put("popup_button_name", "更新提示弹窗_关闭弹窗");
                SupereraReportUtils.getInstance().report("click_popup", popupParam);
                rechargeDialog.dismiss();
            }
        });
        // The content view must be set before show() so the dialog opens with the inflated layout.
        rechargeDialog.setContentView(view);
        if (!rechargeDialog.isShowing()) {
            rechargeDialog.show();
        }
        return rechargeDialog;
    }
}
