/*
 * Sets the sign-in screen's seven fields from views in the given layout, failing when a required
 * view is missing or has the wrong type. The sign button, sign-up link and forgot-password link
 * all forward clicks to the single onViewClicked method, which tells them apart by view id. The
 * three clicked views are also kept in their own fields so unbind can detach their listeners after
 * clearing the fragment's fields.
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

public class SignInFragment_ViewBinding implements Unbinder {
  private SignInFragment target;

  private View signBtnView;

  private View tvSignUpView;

  private View tvForgotPasswordView;

  @UiThread
  public SignInFragment_ViewBinding(final SignInFragment target, View source) {
    this.target = target;

    // One local is reused for each clicked view: it is looked up once, cast into the fragment
    // field, kept for unbind and given its listener.
    View view;
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tvSignInEmail = Utils.findRequiredViewAsType(source, R.id.tv_sign_number, "field 'tvSignInEmail'", EditText.class);
    target.etSignPassword = Utils.findRequiredViewAsType(source, R.id.tv_sign_password, "field 'etSignPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.sign_btn, "field 'signBtn' and method 'onViewClicked'");
    target.signBtn = Utils.castView(view, R.id.sign_btn, "field 'signBtn'", TextView.class);
    signBtnView = view;
    // The debouncing listener drops a second click that arrives before the main thread has handled
    // the first, so a quick double tap yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_up, "field 'tvSignUp' and method 'onViewClicked'");
    target.tvSignUp = Utils.castView(view, R.id.tv_sign_up, "field 'tvSignUp'", TextView.class);
    tvSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "field 'tvForgotPassword' and method 'onViewClicked'");
    target.tvForgotPassword = Utils.castView(view, R.id.tv_forgot_password, "field 'tvForgotPassword'", TextView.class);
    tvForgotPasswordView = view;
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
    SignInFragment target = this.target;
    // Unbinding twice throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbar = null;
    target.tvSignInEmail = null;
    target.etSignPassword = null;
    target.signBtn = null;
    target.tvSignUp = null;
    target.tvForgotPassword = null;

    // Listeners are removed before the kept views are dropped, so the views no longer reach the
    // fragment through these handlers.
    signBtnView.setOnClickListener(null);
    signBtnView = null;
    tvSignUpView.setOnClickListener(null);
    tvSignUpView = null;
    tvForgotPasswordView.setOnClickListener(null);
    tvForgotPasswordView = null;
  }
}
