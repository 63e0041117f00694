/*
 * Builds and immediately shows a home-screen popup from a PopupPush record: its image is loaded
 * with Glide and a view_popup event is reported through SupereraReportUtils. Tapping the image
 * routes by popupPush.type to a book detail page (1), an external link through a browser chooser
 * (2), the recharge screen (3), a book list (4), nothing (0), or an update alert for any other
 * type, then reports click_popup. The close button reports click_popup with its own button label
 * and dismisses.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.PopupPush;
import com.media.thainovel.ui.activity.BookListActivity;
import com.media.thainovel.ui.activity.RechargeActivity;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 弹窗
 */
public class PopupPushDialog extends Dialog {
    public PopupPushDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static PopupPushDialog show(final Context context, PopupPush popupPush) {
        // A new dialog is built on every call, so the isShowing check below always passes and each
        // call shows a fresh popup.
        final PopupPushDialog rechargeDialog = new PopupPushDialog(context, R.style.PopupPushDialog);

        // Inflated without a parent; setContentView later attaches it to the dialog window.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_popup_push, null);
        ImageView cancel = view.findViewById(R.id.imageCancel);
        RoundedImageView roundedImageView = view.findViewById(R.id.tv_book_img);

        Glide.with(context).load(popupPush.img).into(roundedImageView);

        Map<String, String> data = new HashMap<>();
        data.put("popup_id", String.valueOf(popupPush.type));
        data.put("popup_from", "首页");
        data.put("popup_name", "首页弹窗");
        // The view event is reported as soon as the dialog is built, before it is shown, with the
        // popup type as its id.
        SupereraReportUtils.getInstance().report("view_popup", data);

        roundedImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupPush.type == 1) {
                    ActivityManager.getInstance().toBookDetailActivity(popupPush.bid, "首页弹窗", "弹窗点击", "", popupPush.media_type);
                    rechargeDialog.dismiss();
                } else if (popupPush.type == 2) {
                    // With a null url the tap does nothing and the dialog stays open, though the
                    // click is still reported below.
                    if (popupPush.url != null) {
                        Uri uri = Uri.parse(popupPush.url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Wrapped in a chooser so the user picks which browser opens the link.
                        intent = Intent.createChooser(intent, context.getString(R.string.select_browser));
                        context.startActivity(intent);
                        rechargeDialog.dismiss();
                    }
                } else if (popupPush.type == 3) {
                    ActivityManager.getInstance().startNextActivity(new Intent(context, RechargeActivity.class));
                    rechargeDialog.dismiss();
                } else if (popupPush.type == 4) {
                    // Types 4 and 0 and the fallback branch leave the dialog open; only types 1,
                    // 3, and 2 with a url dismiss it.
                    BookListActivity.start(context, "", popupPush.menu_id, "首页弹窗", "", "");
                } else if (popupPush.type == 0) {
                    // 无跳转
                } else {
                    UpdateAlertDialog.show(context);
                }
                // Every image tap reports click_popup with the same fixed button label, whichever
                // branch ran.
                Map<String, String> data = new HashMap<>();
                data.put("popup_id", String.valueOf(popupPush.type));
                data.put("popup_from", "首页");
                data.put("popup_name", "首页弹窗");
                data.put("popup_button_name", "跳转至其他页面");
                SupereraReportUtils.getInstance().report("click_popup", data);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> data = new HashMap<>();
                data.put("popup_id", String.valueOf(popupPush.type));
                data.put("popup_from", "首页");
                data.put("popup_name", "首页弹窗");
                data.put("popup_button_name", "关闭弹窗");
                SupereraReportUtils.getInstance().report("click_popup", data);

                rechargeDialog.dismiss();

            }
        });

        rechargeDialog.setContentView(view);

        if (!rechargeDialog.isShowing()) {
            rechargeDialog.show();
        }
        return rechargeDialog;
    }
}
