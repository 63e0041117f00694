/*
 * Binds LoginActivity's close icon to onViewClick through a debouncing listener and removes the
 * listener again in unbind, which throws if called a second time. No activity fields are set; the
 * view is kept only so its listener can be cleared.
 */
package com.media.thainovel.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View ivClosePageView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The close icon must exist in the layout, or this lookup throws.
    view = Utils.findRequiredView(source, R.id.iv_close_page, "method 'onViewClick'");
    ivClosePageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    ivClosePageView.setOnClickListener(null);
    ivClosePageView = null;
  }
}
