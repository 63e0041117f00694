/*
 * A dialog shown after a failed paid unlock that counts down five seconds on its recharge button.
 * It triggers the timeout callback when the count ends. The timer starts in show and is cancelled
 * by the dismiss listener, so closing the dialog by any route stops the timeout from firing. The
 * button tap, the timeout and a user cancel each reach PlayletUnlockDialogListener.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.media.thainovel.R;

public class PlayletUnlockFailDialog extends Dialog {

    private Button gotoRechargeBtn;
    private CountDownTimer countDownGotoRechargeTimer;
    private PlayletUnlockDialogListener mPlayletUnlockDialogListener;

    public PlayletUnlockFailDialog(@NonNull Context context, PlayletUnlockDialogListener listener) {
        // Cancelable, so back press or an outside touch fires the cancel listener set in
        // initDialog.
        super(context, true, (OnCancelListener) null);
        mPlayletUnlockDialogListener = listener;
        initDialog();
    }

    private void initDialog() {
        setContentView(R.layout.dialog_playlet_unlock_fail);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        gotoRechargeBtn = findViewById(R.id.btn_go_to_recharge);
        gotoRechargeBtn.setOnClickListener(v -> {
            if (mPlayletUnlockDialogListener != null) {
                mPlayletUnlockDialogListener.onClickGotoRecharge();
            }
            // Dismissing here also cancels the countdown, so timeoutGotoRecharge never follows a
            // button tap.
            this.dismiss();
        });
        // Runs for 5000 ms in total and ticks every 1000 ms.
        countDownGotoRechargeTimer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long l) {
                // Shows the whole seconds left, with the fraction dropped: 3999 ms left displays
                // 3.
                gotoRechargeBtn.setText(String.format(getContext().getString(R.string.Recharge_Now), l / 1000));
            }

            @Override
            public void onFinish() {
                if (mPlayletUnlockDialogListener != null) {
                    mPlayletUnlockDialogListener.timeoutGotoRecharge();
                }
                // The dialog is dismissed only when it is still showing; the timeout callback has
                // already run either way.
                if (isShowing()) {
                    PlayletUnlockFailDialog.this.dismiss();
                }
            }
        };

        // This is the only place the timer is cancelled, so replacing the dismiss listener would
        // let the timeout fire after close.
        this.setOnDismissListener(dialog -> {
            if (countDownGotoRechargeTimer != null) {
                countDownGotoRechargeTimer.cancel();
            }
        });

        this.setOnCancelListener(dialog -> {
            if (mPlayletUnlockDialogListener != null) {
                mPlayletUnlockDialogListener.onCancel();
            }
        });
    }

    @Override
    public void show() {
        // The countdown starts just before the window appears, so its first tick can find the
        // dialog not yet visible.
        countDownGotoRechargeTimer.start();
        super.show();
    }

    public interface PlayletUnlockDialogListener {
        void onClickGotoRecharge();

        void timeoutGotoRecharge();

        void onCancel();
    }

    public static final String popupTitle = "短剧付费解锁不成功";
}
