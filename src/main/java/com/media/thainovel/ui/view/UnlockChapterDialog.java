/*
 * Builds and shows a non-cancelable dialog confirming a chapter unlock, reporting both its display
 * and its confirm click through SupereraReportUtils under the popupFrom label. Pressing the
 * confirm text sets result code SINGLE_OK on the calling activity with the chapter in an Intent,
 * then dismisses the dialog and finishes that activity.
 */
package com.media.thainovel.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.media.thainovel.R;
import com.media.thainovel.ui.treader.ui.activity.ReaderActivity;
import com.media.thainovel.utils.SupereraReportUtils;

public class UnlockChapterDialog extends Dialog {
    /**
     * Result code set on the calling activity when the confirm text is pressed.
     */
    public static final int SINGLE_OK = 106;
    public UnlockChapterDialog(@NonNull Context context,int themeResId) {
        super(context,themeResId);
    }

    public static UnlockChapterDialog show(final Activity activity, final int chapter,final String popupFrom) {
        final UnlockChapterDialog rechargeDialog = new UnlockChapterDialog(activity, R.style.PopupPushDialog);
        View view = LayoutInflater.from(activity).inflate(
                R.layout.dialog_unlock_chapter, null);
        TextView tv_confirm =(TextView)view.findViewById(R.id.tv_confirm);
        SupereraReportUtils.getInstance().reportPopupViewEvent(popupFrom,"解锁成功");
        rechargeDialog.setContentView(view);
        // Back presses and outside touches cannot close the dialog, so the user leaves it through
        // the confirm text.
        rechargeDialog.setCancelable(false);
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SupereraReportUtils.getInstance().reportPopupClickEvent(popupFrom,"解锁成功","好的");
                Intent intent = new Intent(activity,ReaderActivity.class);
                // The chapter travels under the key "chapter" in the result Intent.
                intent.putExtra("chapter",chapter);
                activity.setResult(SINGLE_OK,intent);
                rechargeDialog.dismiss();
                activity.finish();
            }
        });
        // Any exception while showing is printed and swallowed; the dialog object is still
        // returned.
        try {
            if (!rechargeDialog.isShowing()) {
                rechargeDialog.show();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return rechargeDialog;
    }
}
