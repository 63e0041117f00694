/*
 * Builds and shows a non-cancelable error dialog whose title and right-button action depend on an
 * integer code. Before showing, it derives a popup name from the code and a page name from the
 * current activity, reports a popup view event, and reuses both names in every click report. Code
 * -2 opens feedback, 3 opens the Google Play listing, 5 saves a report string and restarts the
 * app, and any other code retries the pay-info request on the recharge screen.
 */
package com.media.thainovel.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.media.thainovel.R;
import com.media.thainovel.ui.activity.FeedbackActivity;
import com.media.thainovel.ui.activity.RechargeActivity;
import com.media.thainovel.utils.ActivityManager;
import com.media.thainovel.utils.SharedPreUtil;
import com.media.thainovel.utils.SupereraReportUtils;

import java.util.HashMap;
import java.util.Map;

public class CreateFailDialog extends Dialog {

    public CreateFailDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Returns null only when the activity is null; otherwise it returns the dialog even if showing
     * it failed.
     */
    public static CreateFailDialog show(Activity context, String content, String buttonTxt, int code) {
        if (context == null) {
            return null;
        }
        CreateFailDialog dialog = new CreateFailDialog(context, R.style.PopupPushDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_create_fail, null);
        dialog.setContentView(view);
        dialog.setCancelable(false);
        TextView tvDetail = view.findViewById(R.id.tv_detail);
        TextView tvButtonLeft = view.findViewById(R.id.tv_button_left);
        TextView tvButtonRight = view.findViewById(R.id.tv_button_right);
        ImageView ivClose = view.findViewById(R.id.iv_close_dialog);
        TextView tvTitle = view.findViewById(R.id.tv_title);

        // Codes 3 and 5 get a popup name that ends in the code, so code 5 gives the prefix
        // followed by "5"; every other code, including -2, shares one fixed name.
        String position;
        if (code == 3 || code == 5) {
            position = "错误提示_code_" + code;
        } else {
            position = "购物出错";
        }
        // Matched by simple class name, so the page name stays empty when there is no current
        // activity or it is neither of the two listed screens.
        String pageName = "";
        if (ActivityManager.getInstance().currentActivity() != null) {
            if ("RechargeActivity".equals(ActivityManager.getInstance().currentActivity().getClass().getSimpleName())) {
                pageName = "收银台页";
            } else if ("BuyChapterActivity".equals(ActivityManager.getInstance().currentActivity().getClass().getSimpleName())) {
                pageName = "阅读器_章节待解锁页";
            }
        }
        // Lambdas can only capture an effectively final copy, because pageName is reassigned
        // above.
        String finalPageName = pageName;
        Map<String, String> params = new HashMap<>();
        // The page name fills both page_title and popup_from, and popup_id is always "0".
        params.put("popup_id", "0");
        params.put("page_title", finalPageName);
        params.put("popup_from", finalPageName);
        params.put("popup_name", position);
        SupereraReportUtils.getInstance().report("view_popup", params);

        tvDetail.setText(content);
        tvButtonRight.setText(buttonTxt);

        // Close and left button only dismiss, each reporting its own label.
        ivClose.setOnClickListener(v -> {
            dialog.dismiss();
            SupereraReportUtils.getInstance().reportPopupClickEvent(finalPageName, position, "关闭");
        });

        tvButtonLeft.setOnClickListener(v -> {
            dialog.dismiss();
            SupereraReportUtils.getInstance().reportPopupClickEvent(finalPageName, position, "取消");
        });

        switch (code) {
            case -2:
                tvTitle.setText("การจ่ายผิดพลาด");
                tvButtonRight.setOnClickListener(v -> {
                    SupereraReportUtils.getInstance().reportPopupClickEvent(finalPageName, position, "反馈");
                    dialog.dismiss();
                    context.startActivity(new Intent(context, FeedbackActivity.class));
                });
                break;
            case 3:
                // This handler never dismisses, so the dialog stays up after the store opens.
                tvButtonRight.setOnClickListener(v -> {
                    SupereraReportUtils.getInstance().reportPopupClickEvent(finalPageName, position, "立即前往");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.media.thainovel"));
                    intent.setPackage("com.android.vending");
                    context.startActivity(intent);
                });
                tvTitle.setText("แจ้งเตือนผิดพลาด");
                break;
            case 5:
                tvButtonRight.setOnClickListener(v -> {
                    // Saves a comma-joined page, popup and code under REPORT before the process
                    // ends, e.g. "收银台页,错误提示_code_5,5" when raised from the recharge screen; the
                    // click thread then blocks for 300 ms.
                    SharedPreUtil.putString("REPORT", finalPageName + "," + position + "," + code);
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    // Starts the launcher activity and then kills the current process, so the app
                    // comes back as a new process.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                    Process.killProcess(Process.myPid());
                });
                tvTitle.setText("แจ้งเตือนผิดพลาด");
                break;
            default:
                tvTitle.setText("การจ่ายผิดพลาด");
                tvButtonRight.setOnClickListener(v -> {
                    SupereraReportUtils.getInstance().reportPopupClickEvent(finalPageName, position, "重试");
                    dialog.dismiss();
                    // Retries only when the dialog was opened from a RechargeActivity that is
                    // still the current activity and not destroyed; otherwise the click only
                    // dismisses and reports.
                    if (context instanceof RechargeActivity) {
                        if ("RechargeActivity".equals(ActivityManager.getInstance().currentActivity().getClass().getSimpleName())) {
                            RechargeActivity rechargeActivity = (RechargeActivity) context;
                            if (!rechargeActivity.isDestroyed()) {
                                rechargeActivity.retryRequestPayInfo();
                            }
                        }
                    }
                });
                break;
        }

        // Any exception from show is printed and swallowed, and the dialog is still returned.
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
