/*
 * Shows a full-screen dialog with one recharge record's date and coin amount; a tap anywhere on
 * the record layout closes it.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.thainovel.R;

public class RechargeHistoryDialog extends Dialog {

    public RechargeHistoryDialog(@NonNull Context context) {
        super(context, R.style.PopupPushDialog);
    }

    protected RechargeHistoryDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static RechargeHistoryDialog show(Context context, String rechargeTime, String rechargeCions) {
        RechargeHistoryDialog mRechargeHistoryDialog = new RechargeHistoryDialog(context);
        View mFormatView = View.inflate(context, R.layout.dialog_recharge_history, null);
        mFormatView.findViewById(R.id.ll_recharge_history).setOnClickListener(view -> mRechargeHistoryDialog.dismiss());

        TextView mTvRechargeData = mFormatView.findViewById(R.id.tv_recharge_date);
        mTvRechargeData.setText(rechargeTime);
        TextView mTvRechargeCoins = mFormatView.findViewById(R.id.tv_recharge_coins);
        // The coin text is a fixed label prefix followed by the given string as is, with no number
        // formatting.
        mTvRechargeCoins.setText("เหรียญที่ได้รับ："+rechargeCions);

        mRechargeHistoryDialog.setCancelable(true);
        mRechargeHistoryDialog.setContentView(mFormatView);
        Window win = mRechargeHistoryDialog.getWindow();
        // Removing the decor padding and setting both dimensions to MATCH_PARENT makes the dialog
        // fill the screen instead of using the theme's default size.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        mRechargeHistoryDialog.show();
        return mRechargeHistoryDialog;
    }
}
