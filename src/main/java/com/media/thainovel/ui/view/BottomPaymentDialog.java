/*
 * Builds and shows a bottom sheet with three payment buttons and passes every button click to a
 * callback the caller supplies. The static show method inflates the layout and makes the dialog
 * itself the click listener of each button. It then pins the window to the bottom at full width,
 * with a height taken from a dimension resource, and shows it. onClick forwards the clicked view
 * together with the dialog, so the caller tells the buttons apart by view id and decides whether
 * to dismiss.
 */
package com.media.thainovel.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.media.thainovel.R;
import com.media.thainovel.datas.model.Chapter;
import com.media.thainovel.utils.SharedPreUtil;

import java.util.List;

public class BottomPaymentDialog extends Dialog implements View.OnClickListener {
    /**
     * Stays null when the dialog is built through the constructors alone, and then clicks do
     * nothing.
     */
    private OnBottomPaymentDialogInterface mBottomDialogLoginInterface;

    public BottomPaymentDialog(@NonNull Context context) {
        super(context);
    }

    public BottomPaymentDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public static BottomPaymentDialog show(Context context, OnBottomPaymentDialogInterface bottomDialogLoginInterface) {
        SharedPreUtil.getBoolean("isNight");
        BottomPaymentDialog dialog = new BottomPaymentDialog(context, R.style.bottomPaymentStyle);
        dialog.mBottomDialogLoginInterface = bottomDialogLoginInterface;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_payment_list, null);
        // The back key cancels the dialog without calling the callback.
        dialog.setCancelable(true);
        ImageView gooleePay_btn = view.findViewById(R.id.google_pay);
        ImageView visa_btn = view.findViewById(R.id.visaPay_btn);
        TextView paypal_btn = view.findViewById(R.id.payPal_btn);
        gooleePay_btn.setOnClickListener(dialog);
        visa_btn.setOnClickListener(dialog);
        paypal_btn.setOnClickListener(dialog);

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // getDimension gives pixels for the device density as a float; the cast drops the
            // fraction.
            int height = (int) context.getResources().getDimension(R.dimen.dimen_dp_200); // 高度可自行设置
            params.height = height;
            window.setAttributes(params);
        }

        dialog.show();
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Guards the case where no callback was set.
        if (null != mBottomDialogLoginInterface) {
            mBottomDialogLoginInterface.onClick(v, this);
        }
    }

    private static class BottomChapterListAdapter extends BaseQuickAdapter<Chapter, BaseViewHolder> {
        public BottomChapterListAdapter(@Nullable List<Chapter> data) {
            super(R.layout.item_bottom_chapter_list, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Chapter item) {
        }

        public void setCurPosition(int position) {
        }
    }

    /**
     * Receives the clicked button and the dialog; dismissing is left to the implementer.
     */
    public interface OnBottomPaymentDialogInterface {
        void onClick(View view, BottomPaymentDialog dialog);
    }

}
