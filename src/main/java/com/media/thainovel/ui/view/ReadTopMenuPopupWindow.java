/*
 * Shows a small drop-down menu over the reader with two actions, vote and unlock, which are
 * forwarded to a ReadTopMenuBtnInterface. That interface's isNight() also picks the dark or purple
 * background and pointer. Showing the popup through showAtLocation or the four-argument
 * showAsDropDown makes the host activity window 80% opaque, and the dismiss listener restores it,
 * so the context must be an Activity.
 */
package com.media.thainovel.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.media.thainovel.R;
import com.media.thainovel.interfaces.ReadTopMenuBtnInterface;

public class ReadTopMenuPopupWindow extends PopupWindow implements View.OnClickListener {

    private View rootView;

    private LinearLayout scan;
    private LinearLayout add;

    private Context context;
    private ReadTopMenuBtnInterface mReadTopMenuBtnInterface;

    public ReadTopMenuPopupWindow(Context context, ReadTopMenuBtnInterface readTopMenuBtnInterface) {
        this(context, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, readTopMenuBtnInterface);
    }

    /**
     * Width and height are applied before the content view is set; the one-argument showAsDropDown
     * may later replace the height.
     */
    public ReadTopMenuPopupWindow(Context context, int width, int height, ReadTopMenuBtnInterface readTopMenuBtnInterface) {
        super(context);
        this.context = context;
        this.mReadTopMenuBtnInterface = readTopMenuBtnInterface;
        setWidth(width);
        setHeight(height);
        // 设置弹窗内可点击
        setFocusable(true);
        // 设置弹窗外可点击
        setOutsideTouchable(true);
        // 设置弹窗可触摸
        setTouchable(true);

        //使用透明背景
        setBackgroundDrawable(new ColorDrawable(0x0));

        // The host window is dimmed each time the popup is shown. The
        // dismiss listener restores full opacity.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(1f);
            }
        });
        // 获取弹出窗口的布局
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_read_top_menu, null);

        LinearLayout ll_body = rootView.findViewById(R.id.ll_body_layout);
        TextView tv_vote = rootView.findViewById(R.id.tv_vote);
        TextView tv_unlock = rootView.findViewById(R.id.tv_unlock);
        ImageView iv_triangle = rootView.findViewById(R.id.iv_triangle);

        //动态设置popup的UI样式
        ll_body.setBackground(mReadTopMenuBtnInterface.isNight() ? context.getResources().getDrawable(R.drawable.shape_menu_bg_radius_black) : context.getResources().getDrawable(R.drawable.shape_menu_bg_radius_purple));
        // isNight() is read only once, here, so a theme switch while this instance exists does not
        // restyle it.
        iv_triangle.setBackground(mReadTopMenuBtnInterface.isNight() ? context.getResources().getDrawable(R.drawable.layer_top_menu_triangle_black) : context.getResources().getDrawable(R.drawable.layer_top_menu_triangle_purple));
        //设置按钮监听
        tv_vote.setOnClickListener(this);
        tv_unlock.setOnClickListener(this);

        setContentView(rootView);
    }


    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and above, the height becomes the screen space below the anchor: on a 2400 px
        // screen with the anchor's visible bottom at 300 px, the popup is 2100 px tall.
        if(Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        setWindowAlpha(0.8f);
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        setWindowAlpha(0.8f);
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 设置弹窗后背景透明度
     */
    protected void setWindowAlpha(float alpha) {
        // Throws ClassCastException if the popup was built with a context that is not an Activity.
        Activity activity = (Activity) context;
        // With the dim flag cleared, only the activity window's own alpha changes, to 0.8 while
        // shown and back to 1 after dismiss, with no separate dim layer.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view are ignored.
        switch (v.getId()){
            case R.id.tv_vote:
                mReadTopMenuBtnInterface.onIssue();
                break;
            case R.id.tv_unlock:
                mReadTopMenuBtnInterface.onUnlock();
                break;
        }
    }
}
