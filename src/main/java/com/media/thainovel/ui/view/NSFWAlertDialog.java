/*
 * Builds and shows an alert dialog for a book detail screen and logs its view, close and confirm
 * events, each with popup id "0". Confirming sets the stored "IS_ALERT_NSFW" preference to false,
 * asks the given BookDetailActivity to start reading, and then dismisses. Closing only logs and
 * dismisses, so the preference is left as it was.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.media.thainovel.R;
import com.media.thainovel.ui.activity.BookDetailActivity;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.HashMap;
import java.util.Map;

public class NSFWAlertDialog extends Dialog {

    public NSFWAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The context supplies the theme and inflater, and bookDetailActivity receives the readBook
     * call. The view event is reported as soon as the dialog is built, before it is shown.
     */
    public static NSFWAlertDialog show(final Context context, final BookDetailActivity bookDetailActivity) {
        final NSFWAlertDialog rechargeDialog = new NSFWAlertDialog(context, R.style.PopupPushDialog);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_nsfw_alert, null);

        // Both ids must exist in dialog_nsfw_alert, or the setOnClickListener calls below throw a
        // NullPointerException.
        ImageView imageCancel = (ImageView) layout.findViewById(R.id.imageCancel);
        LinearLayout rl_update_alert = (LinearLayout) layout.findViewById(R.id.rl_update_alert);

        Map<String, String> popupViewData = new HashMap<>();
        popupViewData.put("popup_id", "0");
        popupViewData.put("popup_from", "首页_banner");
        popupViewData.put("popup_name", "更新提示弹窗");
        SupereraReportUtils.getInstance().report("view_popup", popupViewData);

        // popup_id（弹框ID），page_title（页面标题），button_name（按钮名称）
        rl_update_alert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is written before readBook runs, so it is already off even if
                // reading throws.
                SharedPreUtil.putBoolean("IS_ALERT_NSFW", false);
                // 点击btn
                Map<String, String> popupClickData = new HashMap<>();
                popupClickData.put("popup_id", "0");
                popupClickData.put("popup_from", "首页_banner");
                popupClickData.put("popup_name", "更新提示弹窗");
                popupClickData.put("page_title", "弹窗点击");
                popupClickData.put("popup_button_name", "更新提示弹窗_跳转至Google商店");
                SupereraReportUtils.getInstance().report("click_popup", popupClickData);
                bookDetailActivity.readBook();
                rechargeDialog.dismiss();
            }
        });
        imageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭弹窗
                Map<String, String> popupCloseData = new HashMap<>();
                popupCloseData.put("popup_id", "0");
                popupCloseData.put("page_title", "关闭弹窗");
                popupCloseData.put("popup_from", "首页_banner");
                popupCloseData.put("popup_name", "更新提示弹窗");
                popupCloseData.put("popup_button_name", "更新提示弹窗_关闭弹窗");
                SupereraReportUtils.getInstance().report("click_popup", popupCloseData);
                rechargeDialog.dismiss();
            }
        });

        rechargeDialog.setContentView(layout);
        if (!rechargeDialog.isShowing()) {
            rechargeDialog.show();
        }
        return rechargeDialog;
    }
}
