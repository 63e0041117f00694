/*
 * Shows a check-in reward popup with a reward count and an optional button label, and reports view
 * and click events with the popup's source, name and button name. The show overloads fill in
 * default names and delegate to the seven-argument show. That method builds and displays a new
 * dialog instance and returns it. The instance it is called on only supplies the listener field,
 * which the button handlers read when tapped.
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
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能名 : 签到成功弹窗
 */
public class CheckInSuccessDialog extends Dialog {

    /**
     * Read when a button is tapped, not when show runs, so the value current at tap time is the
     * one called; it may be null, in which case taps only report and dismiss.
     */
    private CheckInSuccessDialogListener mCheckInSuccessDialogListener;

    public CheckInSuccessDialog(@NonNull Context context) {
        super(context, R.style.PopupPushDialog);
    }

    protected CheckInSuccessDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CheckInSuccessDialog(@NonNull Context context, CheckInSuccessDialogListener checkInSuccessDialogListener) {
        super(context, R.style.PopupPushDialog);
        mCheckInSuccessDialogListener = checkInSuccessDialogListener;
    }

    /**
     * 完成弹窗后的回调监听
     */
    public interface CheckInSuccessDialogListener {
        // 点击确定后的回调
        void onClickDone();

        // 点击取消后的回调
        void onClickCancel();
    }

    /**
     * Stores the listener on the receiver before delegating, because the click handlers built in
     * the next show call read this field through the receiver rather than the new dialog.
     */
    public CheckInSuccessDialog show(Context context, String popupFrom, String popupName, String buttonName, int popupId, String receiveCount, String getGiftText, CheckInSuccessDialogListener checkInSuccessDialogListener) {
        mCheckInSuccessDialogListener = checkInSuccessDialogListener;

        return show(context, popupFrom, popupName, buttonName, popupId, receiveCount, getGiftText);
    }

    /**
     * 显示签到成功弹窗
     */
    @SuppressLint("SetTextI18n")
    public CheckInSuccessDialog show(Context context, String popupFrom, String popupName, String buttonName, int popupId, String receiveCount, String getGiftText) {
        // The popup shown is a fresh instance with the PopupPushDialog style; the receiver itself
        // is never displayed by this method.
        final CheckInSuccessDialog dialog = new CheckInSuccessDialog(context);
        @SuppressLint("InflateParams") View mView = View.inflate(context,
                R.layout.dialog_checkin_success, null);

        // The confirm image reports click_popup with the caller's button name, then calls
        // onClickDone, then dismisses.
        mView.findViewById(R.id.iv_checkin_success).setOnClickListener(v -> {
            // 签到成功弹窗点击
            Map<String, Object> map = new HashMap<>();
            map.put("popup_id", "0");
            map.put("popup_from", popupFrom);
            map.put("popup_name", popupName);
            map.put("popup_button_name", buttonName);
            SupereraReportUtils.getInstance().report("click_popup", map);

            if (mCheckInSuccessDialogListener != null) {
                mCheckInSuccessDialogListener.onClickDone();
            }
            dialog.dismiss();
        });

        // The close icon reports the fixed button name "关闭" and calls onClickCancel instead of
        // onClickDone.
        mView.findViewById(R.id.iv_close)
                .setOnClickListener(v -> {
                    // 签到成功弹窗点击
                    Map<String, Object> map = new HashMap<>();
                    map.put("popup_id", "0");
                    map.put("popup_from", popupFrom);
                    map.put("popup_name", popupName);
                    map.put("popup_button_name", "关闭");
                    SupereraReportUtils.getInstance().report("click_popup", map);

                    if (mCheckInSuccessDialogListener != null) {
                        mCheckInSuccessDialogListener.onClickCancel();
                    }
                    dialog.dismiss();
                });

        TextView tvGetGiftCount = mView.findViewById(R.id.tv_get_gift_count);
        tvGetGiftCount.setText(receiveCount);
        // An empty label keeps the button text from the layout; any other value replaces it.
        if (!"".equals(getGiftText)) {
            TextView btnGetGift = mView.findViewById(R.id.btn_get_gift);
            btnGetGift.setText(getGiftText);
        }

        // Back-press can dismiss the popup, which goes through neither click handler, so neither
        // listener callback runs and no click event is reported.
        dialog.setCancelable(true);
        dialog.setContentView(mView);
        dialog.show();

        dialog.setOnDismissListener(dialogInterface -> {

        });

        // A view_popup event is reported once for each call, after the dialog is shown.
        Map<String, Object> map = new HashMap<>();
        map.put("popup_id", "0");
        map.put("popup_from", popupFrom);
        map.put("popup_name", popupName);
        SupereraReportUtils.getInstance().report("view_popup", map);

        return dialog;
    }

    /**
     * 显示签到成功弹窗
     */
    @SuppressLint("SetTextI18n")
    public CheckInSuccessDialog show(Context context, String popupFrom, int popupId, String receiveCount, String getGiftText) {
        return show(context, popupFrom, "领取成功弹窗", "确认", popupId, receiveCount, getGiftText);
    }

    public CheckInSuccessDialog show(Context context, int popupId, boolean isReader, String receiveCount, String getGiftText) {
        // The flag picks all three labels; for example isReader true gives "阅读器页", "领取奖励成功" and
        // "获得奖励", while false gives "任务中心_任务列表", "领取成功弹窗" and "确认".
        return show(context, isReader ? "阅读器页" : "任务中心_任务列表", isReader ? "领取奖励成功" : "领取成功弹窗",
                isReader ? "获得奖励" : "确认", popupId, receiveCount, getGiftText);
    }
}
