/*
 * A reusable prompt dialog with a confirm button, a close icon and a message. The show overloads
 * build a fresh PlayletUnlockDialog each time, display it and return it. The instance that show is
 * called on acts only as the holder of the listener. Each display sends a view_popup report, and
 * each button sends a click_popup report, through SupereraReportUtils, always with popup_id "0".
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.thainovel.R;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.HashMap;
import java.util.Map;

public class PlayletUnlockDialog extends Dialog {
    private PlayletUnlockDialogListener mPlayletUnlockDialogListener;

    public PlayletUnlockDialog(@NonNull Context context) {
        super(context, R.style.PopupPushDialog);
    }

    protected PlayletUnlockDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public PlayletUnlockDialog(@NonNull Context context, PlayletUnlockDialogListener playletUnlockDialogListener) {
        super(context, R.style.PopupPushDialog);
        mPlayletUnlockDialogListener = playletUnlockDialogListener;
    }

    /**
     * Stores the listener on this instance, which is the one the button handlers read, and not on
     * the dialog returned.
     */
    public PlayletUnlockDialog show(Context context, String popupFrom, String popupName, String popupButtonName, String hintMsg, String subscription, PlayletUnlockDialogListener listener) {
        mPlayletUnlockDialogListener = listener;
        return show(context, popupFrom, popupName, popupButtonName, hintMsg, subscription);
    }

    public PlayletUnlockDialog show(Context context, String popupFrom, String popupName, String popupButtonName, String hintMsg, String subscription) {
        // The dialog actually shown; it is built with the one-argument constructor, so its own
        // listener field stays null.
        PlayletUnlockDialog playletUnlockDialog = new PlayletUnlockDialog(context);
        View view = View.inflate(context, R.layout.dialog_playlet_unlock, null);
        view.findViewById(R.id.btn_done).setOnClickListener(view1 -> {
            Map<String, String> map = new HashMap<String, String>();
            map.put("popup_id", "0");
            map.put("popup_from", popupFrom);
            map.put("popup_name", popupName);
            map.put("popup_button_name", popupButtonName);
            SupereraReportUtils.getInstance().report("click_popup", map);
            // The field is read when the button is tapped, so a listener set later on the calling
            // instance still receives the callback.
            if (mPlayletUnlockDialogListener != null) {
                mPlayletUnlockDialogListener.onClickDone();
            }
            playletUnlockDialog.dismiss();
        });
        view.findViewById(R.id.iv_close).setOnClickListener(view1 -> {
            Map<String, String> map = new HashMap<String, String>();
            map.put("popup_id", "0");
            map.put("popup_from", popupFrom);
            map.put("popup_name", popupName);
            // The close icon always reports this fixed button name, whatever popupButtonName says.
            map.put("popup_button_name", "关闭");
            SupereraReportUtils.getInstance().report("click_popup", map);
            if (mPlayletUnlockDialogListener != null) {
                mPlayletUnlockDialogListener.onClickCancel();
            }
            playletUnlockDialog.dismiss();
        });
        TextView textView = (TextView) view.findViewById(R.id.tv_content);
        textView.setText(hintMsg);
        playletUnlockDialog.setCancelable(true);
        playletUnlockDialog.setContentView(view);
        playletUnlockDialog.show();
        playletUnlockDialog.setOnDismissListener(dialogInterface -> {
        });
        // The view report is sent only after show() has been called on the new dialog.
        Map<String, String> map = new HashMap<String, String>();
        map.put("popup_id", "0");
        map.put("popup_from", popupFrom);
        map.put("popup_name", popupName);
        SupereraReportUtils.getInstance().report("view_popup", map);
        return playletUnlockDialog;
    }

    /**
     * Fills in fixed popup and button names for the report, then defers to the full overload.
     */
    public PlayletUnlockDialog show(Context context, String popupFrom, String hintMsg, String subscription) {
        return show(context, popupFrom, "短剧提示观看广告", "去看广告", hintMsg, subscription);
    }

    public interface PlayletUnlockDialogListener {
        void onClickDone();

        void onClickCancel();
    }

}
