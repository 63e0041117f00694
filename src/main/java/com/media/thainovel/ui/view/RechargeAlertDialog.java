/*
 * Shows a recharge notice dialog whose "don't show" checkbox is stored in the preference
 * "IS_SHOW_ALERT". The static show builds the view, wires the controls, displays the dialog and
 * returns it.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.thainovel.R;
import com.media.thainovel.utils.SharedPreUtil;

public class RechargeAlertDialog extends Dialog {

    public RechargeAlertDialog(@NonNull Context context) {
        super(context, R.style.PopupPushDialog);
    }

    public RechargeAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected RechargeAlertDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static RechargeAlertDialog show(Context context) {
        RechargeAlertDialog mRechargeAlertDialog = new RechargeAlertDialog(context);
        View mFormatView = View.inflate(context, R.layout.dialog_recharge_alert, null);
        RelativeLayout mIvFormat = mFormatView.findViewById(R.id.iv_format);
        CheckBox mCbNoShow = mFormatView.findViewById(R.id.cb_no_show);
        // The checkbox starts from the stored value and writes each change at once, so the choice
        // is kept even if the dialog is later closed by back or an outside tap.
        mCbNoShow.setChecked(SharedPreUtil.getBoolean("IS_SHOW_ALERT"));
        mCbNoShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreUtil.putBoolean("IS_SHOW_ALERT", isChecked);
            }
        });
        // Both the iv_format view and the button only dismiss; neither reads or changes the
        // preference.
        mFormatView.findViewById(R.id.iv_format).setOnClickListener(view -> mRechargeAlertDialog.dismiss());
        mFormatView.findViewById(R.id.bt_format).setOnClickListener(view -> mRechargeAlertDialog.dismiss());

        mRechargeAlertDialog.setCancelable(true);
        mRechargeAlertDialog.setContentView(mFormatView);
        mRechargeAlertDialog.show();
        return mRechargeAlertDialog;
    }
}
