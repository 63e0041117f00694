/*
 * Shows the recharge-success popup with the coins and gifts just received, built in code by two
 * static show overloads from dialog_recharge_success. The first overload passes the recharge page
 * name to BaseDialog and can add an extra coupon line. The second adds a visible button that
 * closes the dialog and finishes the given activity. Each button closes the popup through
 * dialogDismiss and then logs the click with logPopupClick.
 */
package com.media.thainovel.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseDialog;

public class RechargeSuccessDialog extends BaseDialog{
    public RechargeSuccessDialog(@NonNull Context context) {
        super(context, R.style.PopupPushDialog);
    }

    public RechargeSuccessDialog(@NonNull Context context, int themeResId, String pageName) {
        super(context, themeResId, pageName);
    }

    protected RechargeSuccessDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public static RechargeSuccessDialog show(Context context, int coinNum, int giftNum, int extraCoinNum) {
        RechargeSuccessDialog dialog = new RechargeSuccessDialog(context, R.style.PopupPushDialog, context.getString(R.string.RechargeActivity));
        View v = View.inflate(context, R.layout.dialog_recharge_success,null);
        v.findViewById(R.id.iv_close).setOnClickListener(view -> {
            dialogDismiss(dialog);
            logPopupClick("关闭");
        });

        // 金币和礼金数量
        TextView  tv_get_coin_count = v.findViewById(R.id.tv_get_coin_count);
        // For example, coinNum 100 and giftNum 20 display "Coins +100 Gifts +20".
        tv_get_coin_count.setText("Coins +" + coinNum + " Gifts +" + giftNum);

        TextView tv_get_extra_coin_count = v.findViewById(R.id.tv_get_extra_coin_count);
        // The extra line is hidden when extraCoinNum is zero or negative, and its text is set only
        // when it is shown.
        tv_get_extra_coin_count.setVisibility(extraCoinNum>0?View.VISIBLE:View.GONE);
        if (extraCoinNum>0) {
            tv_get_extra_coin_count.setText("คูปอง +" + extraCoinNum + " Gifts");
        }

        // The back key closes the dialog, but a touch outside it does not.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);

        dialog.show();
        return dialog;
    }

    public static RechargeSuccessDialog show(Context context, int coinNum, int giftNum, int extraCoinNum, Activity activity) {
        // Uses the page-less constructor with the same PopupPushDialog style.
        RechargeSuccessDialog dialog = new RechargeSuccessDialog(context);
        View v = View.inflate(context, R.layout.dialog_recharge_success,null);
        v.findViewById(R.id.iv_close).setOnClickListener(view -> {
            dialogDismiss(dialog);
            logPopupClick("关闭");
        });
        Button bt_return_reader = v.findViewById(R.id.bt_return_reader);
        bt_return_reader.setVisibility(View.VISIBLE);
        bt_return_reader.setOnClickListener(v1 -> {
            dialogDismiss(dialog);
            // The dialog is dismissed before the activity finishes, and the click is logged
            // afterwards.
            activity.finish();
            logPopupClick("返回阅读器");
        });
        
        // 金币和礼金数量
        TextView  tv_get_coin_count = v.findViewById(R.id.tv_get_coin_count);
        // This overload writes "Gift" in the singular and never shows the extra coupon line.
        tv_get_coin_count.setText("Coins +" + coinNum + " Gift +" + giftNum);

        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(v);

        dialog.show();
        return dialog;

    }

    // ---------------------------------------------------
    // 通用方法
    // ---------------------------------------------------

    // 安全关闭弹窗
    private static void dialogDismiss(RechargeSuccessDialog dlg) {
        // Dismisses the dialog only while it is showing and discards any exception from dismiss,
        // so the click handler still goes on to log the click.
        try {
            if (dlg != null && dlg.isShowing() == true) {
                dlg.dismiss();
            }
        } catch (Exception ex) {

        }
    }
}
