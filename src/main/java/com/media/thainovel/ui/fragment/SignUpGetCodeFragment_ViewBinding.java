/*
 * Connects SignUpGetCodeFragment's annotated fields and click handler to its inflated layout. The
 * constructor assigns the password input, get-code link, sign button, toolbar and code input. It
 * routes clicks on the link and the button to onViewClicked through debouncing listeners. unbind
 * clears those fields and both listeners, and calling it a second time throws.
 */
package com.media.thainovel.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class SignUpGetCodeFragment_ViewBinding implements Unbinder {
    private SignUpGetCodeFragment target;

    /**
     * The two clickable views are kept so unbind can detach their listeners.
     */
    private View view7f0a04b7;

    private View view7f0a03e4;

    @UiThread
    public SignUpGetCodeFragment_ViewBinding(final SignUpGetCodeFragment target, View source) {
        this.target = target;

        target.tvSignPassword = Utils.findRequiredViewAsType(source, R.id.tv_sign_password, "field 'tvSignPassword'", EditText.class);
        View view;
        // The get-code link and the sign button are each both a field and a click target, so each
        // is looked up once and reused for its listener.
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
        target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
        view7f0a04b7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sign_btn, "field 'signBtn' and method 'onViewClicked'");
        target.signBtn = Utils.castView(view, R.id.sign_btn, "field 'signBtn'", TextView.class);
        view7f0a03e4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The toolbar and code input are plain fields with no click handler.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.tvVerificationtCode = Utils.findRequiredViewAsType(source, R.id.tv_verification_code, "field 'tvVerificationtCode'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SignUpGetCodeFragment target = this.target;
        // target is nulled on the first call, so a repeated unbind fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvSignPassword = null;
        target.tvGetCode = null;
        target.signBtn = null;
        target.toolbar = null;
        target.tvVerificationtCode = null;

        // Detaching the listeners releases their references to the fragment.
        view7f0a04b7.setOnClickListener(null);
        view7f0a04b7 = null;
        view7f0a03e4.setOnClickListener(null);
        view7f0a03e4 = null;
    }
}
