/*
 * Sets the reset screen's fields from views in the given layout, failing when a required view is
 * missing or has the wrong type. Clicks on the get-code and sign buttons are sent to
 * onViewClicked. The two clicked views are kept in their own fields so unbind can remove their
 * listeners after clearing the fragment's fields.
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

public class ResetUserFragment_ViewBinding implements Unbinder {
  private ResetUserFragment target;

  private View tvGetCodeView;

  private View signBtnView;

  @UiThread
  public ResetUserFragment_ViewBinding(final ResetUserFragment target, View source) {
    this.target = target;

    View view;
    target.etSignNumber = Utils.findRequiredViewAsType(source, R.id.tv_sign_number, "field 'etSignNumber'", EditText.class);
    target.etSignPassword = Utils.findRequiredViewAsType(source, R.id.tv_sign_password, "field 'etSignPassword'", EditText.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onViewClicked'");
    target.tvGetCode = Utils.castView(view, R.id.tv_get_code, "field 'tvGetCode'", TextView.class);
    tvGetCodeView = view;
    // The debouncing listener drops further clicks until the main thread has handled the first, so
    // a quick double tap yields one onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.sign_btn, "field 'signBtn' and method 'onViewClicked'");
    target.signBtn = Utils.castView(view, R.id.sign_btn, "field 'signBtn'", TextView.class);
    signBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ResetUserFragment target = this.target;
    // Unbinding twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSignNumber = null;
    target.etSignPassword = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.signBtn = null;
    target.toolbar = null;

    // Removing the listeners drops the views' link to the fragment held by the click handlers.
    tvGetCodeView.setOnClickListener(null);
    tvGetCodeView = null;
    signBtnView.setOnClickListener(null);
    signBtnView = null;
  }
}
