/*
 * Connects MainActivity's container, tab bar, unfollow layout and delete button fields to views in
 * its layout. Taps on the delete and cancel views go to onViewClicked with the tapped view. unbind
 * clears the fields and detaches both listeners, and a second unbind throws.
 */
package com.media.thainovel.ui.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.thainovel.R;
import com.media.thainovel.ui.view.TabBarView;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    private View tvDeleteMybookView;
    private View tvCancelView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the activity's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", FrameLayout.class);
        target.tabBar = Utils.findRequiredViewAsType(source, R.id.tabBar, "field 'tabBar'", TabBarView.class);
        target.llUnFollowLayout = Utils.findRequiredViewAsType(source, R.id.ll_unFollow_layout, "field 'llUnFollowLayout'", LinearLayout.class);
        View view;
        // tv_delete_mybook is both stored in a field and clickable, while tv_cancel is only
        // clickable. Both pass the tapped view to onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_delete_mybook, "field 'tvDeleteMybook' and method 'onViewClicked'");
        // The view is cast to TextView after the lookup, and the type is checked before the field
        // is set.
        target.tvDeleteMybook = Utils.castView(view, R.id.tv_delete_mybook, "field 'tvDeleteMybook'", TextView.class);
        tvDeleteMybookView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
        tvCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.container = null;
        target.tabBar = null;
        target.llUnFollowLayout = null;
        target.tvDeleteMybook = null;

        // Listeners are removed before the stored views are dropped, so neither view keeps the
        // activity reachable.
        tvDeleteMybookView.setOnClickListener(null);
        tvDeleteMybookView = null;
        tvCancelView.setOnClickListener(null);
        tvCancelView = null;
    }
}
