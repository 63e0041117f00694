/*
 * Connects SplashActivity's layout to its fields and its click handler. The constructor looks up
 * five views in the source view, assigns them to the activity's fields, and gives the push image
 * and the skip text debounced listeners that call onViewClicked. unbind undoes this by clearing
 * the fields and removing both listeners.
 */
package com.media.thainovel.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    /**
     * Holds the push image view so that unbind can clear its listener; view2131362965 does the
     * same for the skip text.
     */
    private View view2131362248;

    private View view2131362965;

    @UiThread
    public SplashActivity_ViewBinding(SplashActivity target) {
        // Without an explicit source, views are looked up in the window's decor view, so
        // setContentView must already have run, as it does in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when the id is missing or has the wrong type, and the message
        // names the field.
        target.mIvSplashImg = Utils.findRequiredViewAsType(source, R.id.iv_splash_img, "field 'mIvSplashImg'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_push_img, "field 'mIvPushImg' and method 'onViewClicked'");
        target.mIvPushImg = Utils.castView(view, R.id.iv_push_img, "field 'mIvPushImg'", ImageView.class);
        view2131362248 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mIvBottom = Utils.findRequiredViewAsType(source, R.id.iv_bottom, "field 'mIvBottom'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.tv_count_down_skip, "field 'mTvCountDownSkip' and method 'onViewClicked'");
        target.mTvCountDownSkip = Utils.castView(view, R.id.tv_count_down_skip, "field 'mTvCountDownSkip'", TextView.class);
        view2131362965 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mLlPushSplashLayout = Utils.findRequiredViewAsType(source, R.id.ll_push_splash_layout, "field 'mLlPushSplashLayout'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SplashActivity target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mIvSplashImg = null;
        target.mIvPushImg = null;
        target.mIvBottom = null;
        target.mTvCountDownSkip = null;
        target.mLlPushSplashLayout = null;

        view2131362248.setOnClickListener(null);
        view2131362248 = null;
        view2131362965.setOnClickListener(null);
        view2131362965 = null;
    }
}
