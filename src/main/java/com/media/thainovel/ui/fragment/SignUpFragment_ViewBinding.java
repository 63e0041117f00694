/*
 * Connects SignUpFragment's annotated fields and click handler to its inflated layout. The
 * constructor looks up each required view in source and assigns the email input, toolbar and next
 * button to the fragment. It routes clicks on the next button, the terms link and the privacy link
 * to onViewClicked through debouncing listeners. unbind undoes this by clearing the fragment's
 * fields and the three listeners.
 */
package com.media.thainovel.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class SignUpFragment_ViewBinding implements Unbinder {
    private SignUpFragment target;

    /**
     * The clickable views are kept here so unbind can detach their listeners after the fragment's
     * fields are cleared.
     */
    private View view7f0a00df;

    private View view7f0a0521;

    private View view7f0a04f0;

    @UiThread
    public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
        this.target = target;

        target.tvSignUpEmail = Utils.findRequiredViewAsType(source, R.id.tv_sign_up_email, "field 'tvSignUpEmail'", EditText.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        View view;
        // The next button is both a field and a click target, so it is looked up once, cast for
        // the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.bt_sign_up_next, "field 'btSignUpNext' and method 'onViewClicked'");
        target.btSignUpNext = Utils.castView(view, R.id.bt_sign_up_next, "field 'btSignUpNext'", Button.class);
        view7f0a00df = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The terms and privacy views are click targets only, so no fragment field is set for
        // them.
        view = Utils.findRequiredView(source, R.id.tv_sign_terms, "method 'onViewClicked'");
        view7f0a0521 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_privacy_policy, "method 'onViewClicked'");
        view7f0a04f0 = view;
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
        SignUpFragment target = this.target;
        // target is nulled on the first call, so a second unbind throws instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSignUpEmail = null;
        target.toolbar = null;
        target.btSignUpNext = null;

        // Removing the listeners drops the anonymous listeners that hold the fragment as target.
        view7f0a00df.setOnClickListener(null);
        view7f0a00df = null;
        view7f0a0521.setOnClickListener(null);
        view7f0a0521 = null;
        view7f0a04f0.setOnClickListener(null);
        view7f0a04f0 = null;
    }
}
