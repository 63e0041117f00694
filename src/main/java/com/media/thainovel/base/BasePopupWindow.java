/*
 * Base popup window that inflates a given layout, dims the host activity while it is shown and
 * reports show and click events. The context must be an Activity for dimming, and a BaseActivity
 * for showAtLocation, which reads its pageTitle. Showing sets the host window alpha to 0.4, and
 * the dismiss listener set in init restores it to 1 and then forwards to an optional
 * OnWindowDismiss.
 */
package com.media.thainovel.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.media.thainovel.utils.SupereraReportUtils;

public abstract class BasePopupWindow extends PopupWindow {
    protected Context mContext;
    protected View rootView;
    private int layoutId;
    private String popupName;
    private String fromPage;
    OnWindowDismiss dismisslistener;

    public BasePopupWindow(Context context, int layoutId, boolean isFullScreen) {
        this.mContext = context;
        this.layoutId = layoutId;
        rootView = View.inflate(context, layoutId, null);
        init(isFullScreen);
    }

    private void init(boolean isFullScreen) {
        setContentView(rootView);
        // Full screen only widens the popup to match the parent; height wraps content in both
        // cases.
        if (isFullScreen) {
            setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        } else {
            setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
            setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // A transparent background together with outside touch lets taps outside the popup dismiss
        // it.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
        // Replacing this listener with setOnDismissListener would also lose the alpha restore; use
        // setOnWindowDismissListener instead.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
                if (dismisslistener != null)
                    dismisslistener.WindowDismiss();
            }
        });
    }

    @Override
    public void showAtLocation(View rootView, int gravity, int x, int y) {
        super.showAtLocation(rootView, gravity, x, y);
        setWindowAlpha(0.4f);
        BaseActivity baseActivity = (BaseActivity) mContext;
        // The page title is read at show time, so both reports carry the page that was current
        // when it opened.
        fromPage = baseActivity.pageTitle;
        try {
            popupName = baseActivity.getString(baseActivity.getResources().getIdentifier(this.getClass().getSimpleName(), "string", baseActivity.getPackageName()));
        } catch (Exception e) {
            popupName = this.getClass().getSimpleName();
            e.printStackTrace();
        }
        if (!"".equals(popupName)) {
            SupereraReportUtils.getInstance().reportPopupViewEvent(fromPage, popupName);
        }
    }

    public void clickPopupup(String btnName) {
        // Uses fromPage and popupName from the last showAtLocation; before the first show both are
        // null.
        SupereraReportUtils.getInstance().reportPopupClickEvent(fromPage, popupName, btnName);

    }

    protected void setWindowAlpha(float alpha) {
        Activity activity = (Activity) mContext;
        // Clears the system dim so that the alpha change below is the only dimming applied.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }


    /**
     * 弹窗关闭时的回调接口
     */
    public interface OnWindowDismiss {
        public void WindowDismiss();
    }

    public void setOnWindowDismissListener(OnWindowDismiss listener) {
        this.dismisslistener = listener;
    }
}
