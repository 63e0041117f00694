/*
 * Shows a cancelable new-user gift popup that displays the given gift and VOU counts as text. It
 * reports one view event plus a click event for each of its two buttons. The short show overload
 * fills in a fixed popup name and confirm label and defers to the long overload, which builds the
 * dialog, wires it, shows it and then logs the view.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.thainovel.R;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.HashMap;
import java.util.Map;

public class NewUserGiftsDialog extends Dialog {
    /**
     * Uses the PopupPushDialog theme, while the protected constructor takes Dialog's default
     * theme.
     */
    public NewUserGiftsDialog(@NonNull Context context) {
        super(context, R.style.PopupPushDialog);
    }

    protected NewUserGiftsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The counts are displayed as given, so callers pass them already formatted; a null count
     * prints as "null" through string concatenation.
     */
    public static NewUserGiftsDialog show(Context context, String popupFrom, String giftCount, String vouCount) {
        return show(context, popupFrom, "新人礼包弹窗", "确认", giftCount, vouCount);
    }

    // 弹窗曝光：popup_name（弹窗名称） popup_from（弹窗触发位置）
    // 弹窗关闭：popup_name（弹窗名称） popup_from（弹窗触发位置） popup_button_name（按钮名称）
    // 弹窗关闭: popup_button_name（按钮名称）
    public static NewUserGiftsDialog show(Context context, String popupFrom, String popupName, final String popupButtonName, String giftCount, String vouCount) {
        final NewUserGiftsDialog dialog = new NewUserGiftsDialog(context);
        View layout = View.inflate(context, R.layout.dialog_new_user_gifts, null);

        // 点击事件
        // 确定
        layout.findViewById(R.id.iv_checkin_success).setOnClickListener(v -> {
            // popup_id（弹框ID），page_title（页面标题），button_name（按钮名称）
            Map<String, String> popupClickData = new HashMap<>();
            popupClickData.put("popup_id", "0");
            // popup_from（弹窗触发位置）
            popupClickData.put("popup_from", popupFrom);
            popupClickData.put("popup_name", popupName);
            popupClickData.put("popup_button_name", popupButtonName);
            SupereraReportUtils.getInstance().report("click_popup", popupClickData);

            dialog.dismiss();
        });
        // 关闭
        layout.findViewById(R.id.iv_close).setOnClickListener(v -> {
            // popup_id（弹框ID），page_title（页面标题），button_name（按钮名称）
            Map<String, String> popupClickData = new HashMap<>();
            popupClickData.put("popup_id", "0");
            popupClickData.put("popup_from", popupFrom);
            popupClickData.put("popup_name", popupName);
            popupClickData.put("popup_button_name", "关闭");
            SupereraReportUtils.getInstance().report("click_popup", popupClickData);

            dialog.dismiss();
        });

        TextView tvGiftCount = layout.findViewById(R.id.tv_get_gift_count);
        // For example, giftCount "3" displays "Gifts +3", and vouCount "50" displays "VOUs +50"
        // below.
        tvGiftCount.setText("Gifts +" + giftCount);
        // 得Vou个数
        TextView tvVouCount = layout.findViewById(R.id.tv_get_vou_count);
        tvVouCount.setText("VOUs +" + vouCount);

        // Back presses dismiss the dialog without logging any click; only the two buttons report
        // clicks.
        dialog.setCancelable(true);
        dialog.setContentView(layout);
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> {

        });

        // popup_id（弹框ID），page_title（页面标题）
        Map<String, String> popupViewData = new HashMap<>();
        popupViewData.put("popup_id", "0");
        popupViewData.put("popup_from", popupFrom);
        popupViewData.put("popup_name", popupName);
        // The view event is sent after show returns, once per call.
        SupereraReportUtils.getInstance().report("view_popup", popupViewData);
        return dialog;
    }
}
