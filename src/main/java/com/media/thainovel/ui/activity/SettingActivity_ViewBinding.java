/*
 * Connects SettingActivity's layout to its fields and click handler. The constructor finds each
 * required view by id and stores it, cast, in the activity's field. Clickable rows get a
 * DebouncingOnClickListener that forwards the click to onViewClicked(View). A reference to every
 * view given a listener is kept so unbind can detach those listeners and null the activity's
 * fields. unbind works once, and a second call throws because target has already been cleared.
 */
package com.media.thainovel.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the bindings as cleared.
   */
  private SettingActivity target;

  /**
   * This field and the view fields below exist only so unbind can remove the listeners set on
   * those views.
   */
  private View rlNotificationView;

  private View rlClearCacheView;

  private View tvRateUsView;

  private View tvSignOutView;

  private View tvIsDebugView;

  private View rootView;

  private View rlAutoBuyBtnView;

  private View tvSettingAboutUsView;

  private View rlIsNsfwView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Looks up every id within the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // The description names the field and method that need this view, for the error raised when
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.rl_notification_btn, "field 'rlNotification' and method 'onViewClicked'");
    target.rlNotification = Utils.castView(view, R.id.rl_notification_btn, "field 'rlNotification'", RelativeLayout.class);
    rlNotificationView = view;
    // Filters quick repeated clicks before they reach the activity's dispatcher, which switches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step. unbind only has to null their
    // fields.
    target.swNotification = Utils.findRequiredViewAsType(source, R.id.sw_notification, "field 'swNotification'", SwitchCompat.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.swAutoBuy = Utils.findRequiredViewAsType(source, R.id.sw_auto_buy, "field 'swAutoBuy'", SwitchCompat.class);
    target.swIsNsfw = Utils.findRequiredViewAsType(source, R.id.sw_is_nsfw, "field 'swIsNsfw'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.rl_clear_cache, "field 'rlClearCache' and method 'onViewClicked'");
    target.rlClearCache = Utils.castView(view, R.id.rl_clear_cache, "field 'rlClearCache'", RelativeLayout.class);
    rlClearCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_rate_us, "field 'mTvRateUs' and method 'onViewClicked'");
    target.mTvRateUs = Utils.castView(view, R.id.tv_rate_us, "field 'mTvRateUs'", TextView.class);
    tvRateUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvClearCache = Utils.findRequiredViewAsType(source, R.id.tv_clear_cache, "field 'mTvClearCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sign_out, "field 'mTvSignOut' and method 'onViewClicked'");
    target.mTvSignOut = Utils.castView(view, R.id.tv_sign_out, "field 'mTvSignOut'", TextView.class);
    tvSignOutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_is_debug, "field 'tvIsDebug' and method 'onViewClicked'");
    target.tvIsDebug = Utils.castView(view, R.id.tv_is_debug, "field 'tvIsDebug'", TextView.class);
    tvIsDebugView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    rootView = source;
    // Clicks on the root view itself go to the onViewClicked method that takes no argument.
    source.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // These three rows have no field in the activity, so only the listener and a local reference
    // are kept.
    view = Utils.findRequiredView(source, R.id.rl_auto_buy_btn, "method 'onViewClicked'");
    rlAutoBuyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting_about_us, "method 'onViewClicked'");
    tvSettingAboutUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_is_nsfw, "method 'onViewClicked'");
    rlIsNsfwView = view;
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
    SettingActivity target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so they stop pointing at the old layout.
    target.rlNotification = null;
    target.swNotification = null;
    target.tvCacheSize = null;
    target.swAutoBuy = null;
    target.swIsNsfw = null;
    target.rlClearCache = null;
    target.mTvRateUs = null;
    target.mTvClearCache = null;
    target.mTvSignOut = null;
    target.tvIsDebug = null;

    // Removes every listener that still points at the activity, then drops each stored view.
    rlNotificationView.setOnClickListener(null);
    rlNotificationView = null;
    rlClearCacheView.setOnClickListener(null);
    rlClearCacheView = null;
    tvRateUsView.setOnClickListener(null);
    tvRateUsView = null;
    tvSignOutView.setOnClickListener(null);
    tvSignOutView = null;
    tvIsDebugView.setOnClickListener(null);
    tvIsDebugView = null;
    rootView.setOnClickListener(null);
    rootView = null;
    rlAutoBuyBtnView.setOnClickListener(null);
    rlAutoBuyBtnView = null;
    tvSettingAboutUsView.setOnClickListener(null);
    tvSettingAboutUsView = null;
    rlIsNsfwView.setOnClickListener(null);
    rlIsNsfwView = null;
  }
}
