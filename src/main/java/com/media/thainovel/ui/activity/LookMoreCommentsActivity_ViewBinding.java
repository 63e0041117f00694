/*
 * Connects LookMoreCommentsActivity's toolbar and recycler view fields to views in its layout. It
 * also routes taps on the write-review view to onViewClicked, and unbind reverses all of this.
 */
package com.media.thainovel.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class LookMoreCommentsActivity_ViewBinding implements Unbinder {
    private LookMoreCommentsActivity target;

    private View tvWriteReviewsView;

    @UiThread
    public LookMoreCommentsActivity_ViewBinding(LookMoreCommentsActivity target) {
        // Looks the views up under the activity's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LookMoreCommentsActivity_ViewBinding(final LookMoreCommentsActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_write_reviews, "method 'onViewClicked'");
        tvWriteReviewsView = view;
        // The debouncing listener drops repeat taps that come close together before calling
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LookMoreCommentsActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.recycleView = null;

        // The listener is detached before the reference is dropped, so the view no longer holds
        // the activity.
        tvWriteReviewsView.setOnClickListener(null);
        tvWriteReviewsView = null;
    }
}
