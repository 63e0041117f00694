/*
 * Bottom-sheet dialog for buying a chapter with coins. dialogInstance creates, styles and shows
 * it. The caller then calls initDialog to fill in the texts and wire the buttons, and addListener
 * to receive cancel, buy and free-coins callbacks. initDialog must follow dialogInstance, because
 * it finds views in the content view set there. The auto-buy checkbox mirrors the SharedPreUtil
 * flag "isAutoBuy".
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.thainovel.R;
import com.media.thainovel.interfaces.AutoBuyChapterInterface;
import com.media.thainovel.utils.SharedPreUtil;

public class BuyChapterDialog extends Dialog {
    /**
     * Optional: every click checks it for null, so without a listener the buttons only dismiss or
     * do nothing.
     */
    private AutoBuyChapterInterface mAutoBuyChapterInterface;
    /**
     * Holds this dialog's free-coins button, set by initDialog, and hideFreeCoins acts on it.
     * It stays null until initDialog has run.
     */
    private TextView getFreeCoins;

    private BuyChapterDialog(@NonNull Context context) {
        super(context);
    }

    public BuyChapterDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BuyChapterDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * @param context 上下文对象
     * @return 弹窗
     */
    public static BuyChapterDialog dialogInstance(Context context, boolean isDark) {
        // The bottom style and the animation are applied before setContentView, and the window
        // layout after it.
        BuyChapterDialog buychapterdialogDialog = new BuyChapterDialog(context, R.style.bottomBuyChapterStyle);
        View view = View.inflate(context, R.layout.dialog_buy_chapter, null);

        // 设置动画
        if (buychapterdialogDialog.getWindow() != null)
            buychapterdialogDialog.getWindow().setWindowAnimations(R.style.fragment_bottomDialog);
        // 设置可取消
        buychapterdialogDialog.setCancelable(true);
        // 填充布局
        buychapterdialogDialog.setContentView(view);
        Window window = buychapterdialogDialog.getWindow();
        // In dark mode the window background is transparent; otherwise it is white.
        buychapterdialogDialog.getWindow().setBackgroundDrawableResource(isDark ? R.color.transparent : R.color.white);
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = window.getAttributes();
        // A dim amount of 0 leaves the screen behind the sheet undimmed.
        lp.dimAmount = 0f;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // The dialog is shown here, before initDialog runs, so its texts and listeners are filled
        // in while it is already visible.
        buychapterdialogDialog.show();
        return buychapterdialogDialog;
    }

    public BuyChapterDialog addListener(AutoBuyChapterInterface autoBuyChapterInterface) {
        mAutoBuyChapterInterface = autoBuyChapterInterface;
        return this;
    }


    /**
     * coinCount is shown through String.valueOf, so 12 appears as "12.0". The ad argument becomes
     * the confirm button's text.
     */
    public BuyChapterDialog initDialog(final float coinCount, String title, String ad, String cancel, boolean isDark) {

        TextView confirmBtn = (TextView) this.findViewById(R.id.confirm_btn);
        TextView cancelBtn = (TextView) this.findViewById(R.id.cancel_btn);
        TextView coinCountNum = (TextView) this.findViewById(R.id.coin_count);
        TextView tvAutoBuy = (TextView) this.findViewById(R.id.tv_auto_buy);
        TextView coinDetailed = (TextView) this.findViewById(R.id.coin_detailed);
        TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);




        tvAutoBuy.setTextColor(dialogColorTheme(isDark));
        coinDetailed.setTextColor(dialogColorTheme(isDark));
        tvTitle.setTextColor(dialogColorTheme(isDark));
        coinCountNum.setTextColor(dialogColorTheme(isDark));

        LinearLayout llAutoLayout = (LinearLayout) this.findViewById(R.id.ll_auto_layout);
        final CheckBox autoBuyCheckBox = (CheckBox) this.findViewById(R.id.auto_buy_checkbox);
        // The checkbox starts from the stored flag, which is false when unset.
        autoBuyCheckBox.setChecked(SharedPreUtil.getBoolean("isAutoBuy",false));//获取sp :是否自动购买
      llAutoLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {

              // Tapping the row flips the stored flag and sets the checkbox to match, so storage
              // and UI stay in step.
              if (SharedPreUtil.getBoolean("isAutoBuy",false)){
                  SharedPreUtil.putBoolean("isAutoBuy", false);
                  autoBuyCheckBox.setChecked(false);
              }else {
                  autoBuyCheckBox.setChecked(true);
                  SharedPreUtil.putBoolean("isAutoBuy", true);
              }

          }
      });

        //关闭弹窗
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Calls the listener's cancel before dismissing.
                if (mAutoBuyChapterInterface != null)
                    mAutoBuyChapterInterface.cancel();
                dismiss();
            }
        });
        getFreeCoins = (TextView) this.findViewById(R.id.tv_ad_btn);
        //确定按钮
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirm does not dismiss; closing is left to the listener.
                if (mAutoBuyChapterInterface != null)
                    mAutoBuyChapterInterface.buySingleChapter(false);
            }
        });
        getFreeCoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then asks the listener for free coins.
                dismiss();
                if (mAutoBuyChapterInterface != null)
                    mAutoBuyChapterInterface.getFreeCoins();
            }
        });
        coinCountNum.setText(String.valueOf(coinCount));
        tvTitle.setText(title);
        confirmBtn.setText(ad);
        cancelBtn.setText(cancel);


        return this;
    }

    /**
     * White text for dark mode, otherwise black_33, applied to the four text labels.
     */
    private int dialogColorTheme(boolean isDark) {
        Resources resources = getContext().getResources();
        return isDark ? resources.getColor(R.color.white) : resources.getColor(R.color.black_33);
    }

    /**
     * GONE removes the button from the layout rather than just hiding it.
     */
    public void hideFreeCoins(boolean hide) {
        getFreeCoins.setVisibility(hide ? View.GONE : View.VISIBLE);
    }
}
