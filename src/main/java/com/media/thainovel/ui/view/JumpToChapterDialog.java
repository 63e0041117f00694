/*
 * Shows a dialog offering to open a book in ReaderActivity either at a given chapter or from the
 * start, after the user arrives from an outside link. show builds and displays the dialog and
 * reports a view event. Each button then reports a click event carrying its own button label
 * before dismissing. The FromType value flows into both the reader's fromPage extra and every
 * report so the entry source stays the same everywhere.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.media.thainovel.R;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.HashMap;

public class JumpToChapterDialog extends Dialog {
    public JumpToChapterDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Entry source; its string value is appended after an underscore to the page and popup
     * identifiers.
     */
    public enum FromType {
        DP("dp"),
        ONELINK("onelink"),
        HM_W2A("hm_w2a");

        private final String stringValue;

        FromType(String stringValue) {
            this.stringValue = stringValue;
        }

        public String getStringValue() {
            return stringValue;
        }
    }

    /**
     * bookId and chapterId must be numeric strings, because Integer.parseInt throws
     * NumberFormatException only when a button is tapped, not when the dialog is shown.
     */
    public static JumpToChapterDialog show(Context context, String bookId, String chapterId, String bookName, String detail, FromType fromType) {
        JumpToChapterDialog jumpToChapterDialog = new JumpToChapterDialog(context, R.style.PopupPushDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_jump_to_chapter, null);
        ImageView imageCancel = view.findViewById(R.id.imageCancel);
        TextView tvDetail = view.findViewById(R.id.tv_detail);
        TextView gotoChapter = view.findViewById(R.id.tv_goto_chapter);
        TextView gotoChapter1 = view.findViewById(R.id.tv_goto_chapter_1);
        tvDetail.setText(detail);
        reportViewPopup(fromType);
        gotoChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReaderActivity.class);  //进入阅读器
                intent.putExtra("bookId", Integer.parseInt(bookId));
                intent.putExtra("bookName", bookName);
                intent.putExtra("fromPage", "深度链接" + "_" + fromType.getStringValue());
                intent.putExtra("clickChapter", Integer.parseInt(chapterId));

                // Needed because the context may not be an Activity, and starting an activity from
                // such a context requires a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                reportClickPopup(fromType, "深度链接弹窗_立即阅读");
                jumpToChapterDialog.dismiss();
            }
        });
        gotoChapter1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReaderActivity.class);  //进入阅读器
                intent.putExtra("bookId", Integer.parseInt(bookId));
                intent.putExtra("bookName", bookName);
                intent.putExtra("fromPage", "深度链接" + "_" + fromType.getStringValue());
                // -1 is sent in place of a chapter id for the read-from-start button, while the
                // other button sends the parsed chapterId.
                intent.putExtra("clickChapter", -1);

                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                reportClickPopup(fromType, "深度链接弹窗_从头阅读");
                jumpToChapterDialog.dismiss();
            }
        });
        imageCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reportClickPopup(fromType, "深度链接弹窗_取消");
                jumpToChapterDialog.dismiss();
            }
        });
        jumpToChapterDialog.setContentView(view);
        // A freshly built dialog is not yet showing, so this check always passes here and the
        // dialog is shown.
        if (!jumpToChapterDialog.isShowing()) {
            jumpToChapterDialog.show();
        }
        return jumpToChapterDialog;
    }

    /**
     * Builds a new map on each call, so the button name added for a click event never leaks into a
     * later view report.
     */
    private static HashMap<String, String> getReportParams(FromType fromType) {
        HashMap<String, String> property = new HashMap<>();
        property.put("popup_id", "dialog_deeplink_" + fromType.getStringValue());
        property.put("popup_from", "首页");
        property.put("popup_name", "深度链接弹窗");
        property.put("from_page", "深度链接"+ "_" + fromType.getStringValue());
        return property;
    }

    private static void reportViewPopup(FromType fromType) {
        HashMap<String, String> property = getReportParams(fromType);
        SupereraReportUtils.getInstance().report("view_popup", property);
    }

    private static void reportClickPopup(FromType fromType, String buttonName) {
        HashMap<String, String> property = getReportParams(fromType);
        property.put("popup_button_name", buttonName);
        SupereraReportUtils.getInstance().report("click_popup", property);
    }
}
