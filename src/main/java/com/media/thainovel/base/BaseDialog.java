/*
 * Base dialog that reports popup events. Each constructor resolves a popup name from a string
 * resource named after the subclass, falling back to the class name, and show reports a view event
 * with the shared page title. logPopupClick is static and reads the static names, so it reports
 * against whichever dialog last set them.
 */
package com.media.thainovel.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.media.thainovel.utils.SupereraReportUtils;

public class BaseDialog extends Dialog {
    /**
     * Both fields are static, so every BaseDialog shares them; popupName is set back to this
     * dialog's own name when it is shown.
     */
    static String popupName;
    static String pageTitle;
    /**
     * This instance's own name, copied back into the static field in show because a dialog built
     * later may have overwritten it.
     */
    private String mPopupName;

    public BaseDialog(@NonNull Context context) {
        super(context);
        initData(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initData(context);
    }

    protected BaseDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initData(context);
    }

    public BaseDialog(@NonNull Context context, int themeResId, String pageTitles) {
        super(context, themeResId);
        // The page title is static, so this also applies to every dialog created afterwards.
        pageTitle = pageTitles;
        initData(context);
    }

    protected void initData(Context context) {
        try {
            popupName = context.getString(context.getResources().getIdentifier(this.getClass().getSimpleName(), "string", context.getPackageName()));
        } catch (Exception e) {
            popupName = this.getClass().getSimpleName();
            e.printStackTrace();
        }
        mPopupName = popupName;
    }

    protected static void logPopupClick(String label) {
        SupereraReportUtils.getInstance().reportPopupClickEvent(pageTitle, popupName, label);
    }

    @Override
    public void show() {
        super.show();
        popupName = mPopupName;
        // An empty string resource yields an empty name, which skips the view report.
        if (!"".equals(popupName)) {
            SupereraReportUtils.getInstance().reportPopupViewEvent(pageTitle, popupName);
        }
    }

}
