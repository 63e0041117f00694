/*
 * Wires the five login option views of OtherLoginFragment to its onViewClicked handler through
 * debounced listeners. Each view is kept in a field of this class so unbind can remove its
 * listener. No view is stored in the fragment itself. A missing id in the layout makes the
 * constructor throw, and a second unbind throws.
 */
package com.media.thainovel.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class OtherLoginFragment_ViewBinding implements Unbinder {
    private OtherLoginFragment target;

    private View view7f090578;

    private View view7f0905b1;

    private View view7f090597;

    private View view7f0905e0;

    private View view7f090568;

    /**
     * The listeners capture target, so each one keeps the fragment reachable from its view until
     * unbind clears it.
     */
    @UiThread
    public OtherLoginFragment_ViewBinding(final OtherLoginFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tv_facebook_login, "method 'onViewClicked'");
        view7f090578 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_google_login, "method 'onViewClicked'");
        view7f0905b1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_line_login, "method 'onViewClicked'");
        view7f090597 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_telephone_login, "method 'onViewClicked'");
        view7f0905e0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_not_now, "method 'onViewClicked'");
        view7f090568 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Only listeners are cleared here, because this binding fills no fragment fields. target is
     * nulled first, so a repeated call throws.
     */
    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view7f090578.setOnClickListener(null);
        view7f090578 = null;
        view7f0905b1.setOnClickListener(null);
        view7f0905b1 = null;
        view7f090597.setOnClickListener(null);
        view7f090597 = null;
        view7f0905e0.setOnClickListener(null);
        view7f0905e0 = null;
        view7f090568.setOnClickListener(null);
        view7f090568 = null;
    }
}
