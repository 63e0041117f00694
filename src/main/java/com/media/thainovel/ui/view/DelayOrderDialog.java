/*
 * Shows a non-cancelable notice about a delayed or pending order, with a close icon and a link to
 * the help center. The hint text is either the price formatted into a string resource or a fixed
 * notice, depending on the notice flag. Both clicks report a label through BaseDialog's
 * logPopupClick before closing.
 */
package com.media.thainovel.ui.view;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.media.thainovel.R;
import com.media.thainovel.base.BaseDialog;
import com.media.thainovel.ui.activity.HelpCenterActivity;

public class DelayOrderDialog extends BaseDialog {

    public DelayOrderDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public DelayOrderDialog(@NonNull Context context, int themeResId, String pageName) {
        super(context, themeResId, pageName);
    }

    public static DelayOrderDialog show(Context context, String amount, boolean notice, String pageName) {
        DelayOrderDialog dialog = new DelayOrderDialog(context, R.style.PopupPushDialog, pageName);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delay_order, null);

        ImageView ivClose = view.findViewById(R.id.iv_close_dialog);
        TextView tvJumpHelp = view.findViewById(R.id.tv_jump_to_help);
        TextView tvHint = view.findViewById(R.id.tv_delay_order_hint);

        if (!notice) {
            // Removes every "shubi" and prefixes "USD", so "shubi4.99" becomes "USD4.99". This
            // fills the format slot of delay_order_hint, and the result is parsed as HTML.
            String price = "USD" + amount.replace("shubi", "");
            tvHint.setText(Html.fromHtml(String.format(context.getString(R.string.delay_order_hint), price)));
        } else {
            tvHint.setText("พบท่านมีรายการสั่งซื้อยังไม่ได้จัดการ กรุณาไปตรวจสอบความคืบหน้าที่หน้าประวัติการสั่งซื้อ\n\nPS：หากรายการดำเนินการได้สั่งซื้อสำเร็จและทาง Google Playได้รับยอดนี้เรียบร้อยแล้ว สามารถตรวจสอบรายการที่หน้าประวัติการสั่งซื้อได้ด้วย ณ ขอบพระคุณอย่างสูงที่สนับสนุนแก่นักเขียน");
        }
        dialog.setContentView(view);
        dialog.setCancelable(false);

        ivClose.setOnClickListener(v -> {
            logPopupClick("关闭");
            dialog.dismiss();
        });

        tvJumpHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logPopupClick("查看操作");
                // The help center starts before the dialog is dismissed.
                context.startActivity(new Intent(context, HelpCenterActivity.class));
                dialog.dismiss();
            }
        });

        // Exceptions from show are printed and swallowed; the caller still gets the dialog.
        try {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dialog;
    }
}
