/*
 * Binds the recharge screen's views into the fields of a RechargeActivity and clears them again
 * when asked. The constructor looks up each field's view by resource id under a root view and
 * casts it to the field's type. unbind() sets those same fields back to null. A binding object can
 * be unbound only once: the first unbind() drops its target, and a second call throws.
 */
package com.media.thainovel.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is set in the constructor and set to null by unbind(),
   * which is how a repeated unbind is detected.
   */
  private RechargeActivity target;

  /**
   * Uses the window's decor view as the search root, so every id below must be found somewhere in
   * the activity's whole view tree.
   */
  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Fills each field from source. Each lookup throws IllegalStateException if the id is absent or
   * the view is not of the requested class, so a layout change that drops or retypes one of these
   * views fails here, at bind time.
   */
  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target, View source) {
    this.target = target;

    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nsv_recharge, "field 'nestedScrollView'", NestedScrollView.class);
    target.normalRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_recharge_normal_list, "field 'normalRecyclerView'", RecyclerView.class);
    target.firstTimeRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_recharge_first_time_list, "field 'firstTimeRecyclerView'", RecyclerView.class);
    target.activityRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_recharge_activity_list, "field 'activityRecyclerView'", RecyclerView.class);
    target.couponRecyclerView = Utils.findRequiredViewAsType(source, R.id.lv_recharge_coupon_list, "field 'couponRecyclerView'", RecyclerView.class);
    target.couponLayoutView = Utils.findRequiredViewAsType(source, R.id.ll_recharge_coupon_view, "field 'couponLayoutView'", LinearLayout.class);
    target.couponTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_recharge_coupon_title, "field 'couponTitleTextView'", TextView.class);
    target.couponSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_recharge_coupon_subtitle, "field 'couponSubtitleTextView'", TextView.class);
    target.couponDayTextView = Utils.findRequiredViewAsType(source, R.id.tv_recharge_coupon_text_day, "field 'couponDayTextView'", TextView.class);
    target.couponHourTextView = Utils.findRequiredViewAsType(source, R.id.tv_recharge_coupon_text_hour, "field 'couponHourTextView'", TextView.class);
    target.couponMinTextView = Utils.findRequiredViewAsType(source, R.id.tv_recharge_coupon_text_min, "field 'couponMinTextView'", TextView.class);
    target.couponSecTextView = Utils.findRequiredViewAsType(source, R.id.tv_recharge_coupon_text_sec, "field 'couponSecTextView'", TextView.class);
    // Untyped lookup: the field gets a plain View with no cast, so any view type with this id is
    // accepted.
    target.vActivityHeader = Utils.findRequiredView(source, R.id.v_activity_header, "field 'vActivityHeader'");
    target.tvNeedHelp = Utils.findRequiredViewAsType(source, R.id.tv_need_help, "field 'tvNeedHelp'", TextView.class);
    target.ivGotoHistory = Utils.findRequiredViewAsType(source, R.id.iv_goto_history, "field 'ivGotoHistory'", ImageView.class);
    target.tvFirstAlert = Utils.findRequiredViewAsType(source, R.id.tv_first_alert, "field 'tvFirstAlert'", TextView.class);
    target.tvSecondAlert = Utils.findRequiredViewAsType(source, R.id.tv_second_alert, "field 'tvSecondAlert'", TextView.class);
    // The field tv_gotoFeedback receives the view with id iv_goto_feedback, cast to ImageView.
    target.tv_gotoFeedback = Utils.findRequiredViewAsType(source, R.id.iv_goto_feedback, "field 'tv_gotoFeedback'", ImageView.class);
    target.rlGotoHistoryl = Utils.findRequiredViewAsType(source, R.id.rl_goto_history, "field 'rlGotoHistoryl'", RelativeLayout.class);
    target.tvUnReadPayCount = Utils.findRequiredViewAsType(source, R.id.tv_unread_pay_count, "field 'tvUnReadPayCount'", TextView.class);
    target.tvRechargeFloat = Utils.findRequiredViewAsType(source, R.id.iv_recharge_float, "field 'tvRechargeFloat'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A null target means unbind() already ran, so a second call fails instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so even if a later line fails, this binding is
    // still marked as unbound.
    this.target = null;

    // Every field set in the constructor is nulled here, so the views are no longer referenced by
    // the activity. A field added to the constructor needs a matching line here.
    target.nestedScrollView = null;
    target.normalRecyclerView = null;
    target.firstTimeRecyclerView = null;
    target.activityRecyclerView = null;
    target.couponRecyclerView = null;
    target.couponLayoutView = null;
    target.couponTitleTextView = null;
    target.couponSubtitleTextView = null;
    target.couponDayTextView = null;
    target.couponHourTextView = null;
    target.couponMinTextView = null;
    target.couponSecTextView = null;
    target.vActivityHeader = null;
    target.tvNeedHelp = null;
    target.ivGotoHistory = null;
    target.tvFirstAlert = null;
    target.tvSecondAlert = null;
    target.tv_gotoFeedback = null;
    target.rlGotoHistoryl = null;
    target.tvUnReadPayCount = null;
    target.tvRechargeFloat = null;
  }
}
