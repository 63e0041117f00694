/*
 * Shows a cancelable box-opening reward popup and logs its view and confirm-click events. The
 * notice text is stored on the dialog. Each time show runs, every number in the notice is wrapped
 * in an orange font tag and rendered as HTML into the coin-count view. The three-argument show
 * overload fixes the popup name and button label and defers to the full overload.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.thainovel.R;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OpenBoxDialog extends Dialog {

    private String noticeText;


    /**
     * Replaces null with an empty string and stores it, so callers never get null back.
     */
    private String getNoticeText() {
        if (noticeText == null) {
            noticeText = "";
        }
        return noticeText;
    }

    public void setNoticeText(String noticeText) {
        this.noticeText = noticeText;
    }

    public OpenBoxDialog(@NonNull Context context) {
        super(context, R.style.PopupPushDialog0_8);
    }

    protected OpenBoxDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    // popup_id（弹框ID），page_title（页面标题），button_name（按钮名称）
    public static OpenBoxDialog show(final Context context, String popupFrom, String popupName, String popupButtonName, String noticeText) {
        final OpenBoxDialog dialog = new OpenBoxDialog(context);
        View layout = View.inflate(context, R.layout.dialog_open_box, null);

        final String fPopupFrom = popupFrom;
        final String fPopupName = popupName;
        final String fPopupButtonName = popupButtonName;

        // 点击事件
        // 确定
        layout.findViewById(R.id.rl_open_box).setOnClickListener(v -> {
            // popup_id（弹框ID），page_title（页面标题），button_name（按钮名称）
            Map<String, String> popupClickData = new HashMap<>();
            popupClickData.put("popup_id", "0");
            // popup_from（弹窗触发位置）
            popupClickData.put("popup_from", fPopupFrom);
            popupClickData.put("popup_name", fPopupName);
                popupClickData.put("popup_button_name", fPopupButtonName);
            SupereraReportUtils.getInstance().report("click_popup", popupClickData);

            dialog.dismiss();
        });

        // Stored before show is called, because the overridden show reads it to fill the
        // coin-count text.
        dialog.setNoticeText(noticeText);

        dialog.setCancelable(true);
        dialog.setContentView(layout);
        // The content view is already set, so the highlight step run by this show can find its
        // text view.
        dialog.show();
        dialog.setOnDismissListener(dialog1 -> {

        });

        // popup_id（弹框ID），page_title（页面标题）
        Map<String, String> popupViewData = new HashMap<>();
        popupViewData.put("popup_id", "0");
        popupViewData.put("popup_from", fPopupFrom);
        popupViewData.put("popup_name", fPopupName);
        SupereraReportUtils.getInstance().report("view_popup", popupViewData);
        return dialog;
    }

    public static OpenBoxDialog show(Context context, String block, String noticeText) {
        return show(context, block, "开箱奖励弹窗", "开箱奖励_OK", noticeText);
    }

    /**
     * Highlighting runs before the superclass displays the window, so the text is formatted on
     * first display; it runs again on every later show call.
     */
    @Override
    public void show() {
        heightLightNoticeText();
        super.show();
    }

    /**
     * Returns without change when the notice is empty or the current content has no
     * tv_get_coin_count view, for example when show runs before setContentView.
     */
    private void heightLightNoticeText() {
        if (getNoticeText().isEmpty()) {
            return;
        }

        TextView tvJoinNum = findViewById(R.id.tv_get_coin_count);
        if (tvJoinNum == null) {
            return;
        }
        String goldReward = getNoticeText();

        Pattern pattern = Pattern.compile("\\d+(\\.\\d+)?");
        Matcher matcher = pattern.matcher(goldReward);
        List<String> values = new ArrayList<>();
        while (matcher.find()) {
            values.add(matcher.group());
        }

        // 使用split方法分割文本
        String[] parts = goldReward.split("\\d+(\\.\\d+)?", -1);
        String html = "";
        // 拼接文本并高亮数字
        for ( int i = 0; i < parts.length; i++) {
            html += parts[i];
            if (i < values.size()) { // 避免越界
                html += String.format("<font color='#FF9C00'>%s</font>", values.get(i));
            }
        }

        tvJoinNum.setText(Html.fromHtml(html));
    }

}
