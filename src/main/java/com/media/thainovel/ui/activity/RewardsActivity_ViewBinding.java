/*
 * Binds the rewards screen's views into a RewardsActivity's fields and releases them again. The
 * constructor searches a root view, the decor view by default, for each id and casts the result to
 * the field's type. unbind() nulls the same fields, and it can run only once per binding object.
 */
package com.media.thainovel.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class RewardsActivity_ViewBinding implements Unbinder {
  /**
   * Target activity. unbind() sets it to null, and a second unbind() relies on that to detect the
   * repeat.
   */
  private RewardsActivity target;

  /**
   * Binds against the activity's full window tree.
   */
  @UiThread
  public RewardsActivity_ViewBinding(RewardsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws IllegalStateException when an id is missing or the view has the wrong
   * class, so the layout must keep all of these ids with these view types.
   */
  @UiThread
  public RewardsActivity_ViewBinding(RewardsActivity target, View source) {
    this.target = target;

    target.mRvCheckInDateListRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_check_in_date, "field 'mRvCheckInDateListRecyclerView'", RecyclerView.class);
    target.mRvRewardListRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_reward_list, "field 'mRvRewardListRecyclerView'", RecyclerView.class);
    target.tvGetGift = Utils.findRequiredViewAsType(source, R.id.tv_get_gift, "field 'tvGetGift'", TextView.class);
    target.tvCoinsCount = Utils.findRequiredViewAsType(source, R.id.tv_coin_count, "field 'tvCoinsCount'", TextView.class);
    target.tvGifsCount = Utils.findRequiredViewAsType(source, R.id.tv_gifts_count, "field 'tvGifsCount'", TextView.class);
    target.tvVousCount = Utils.findRequiredViewAsType(source, R.id.tv_vous_count, "field 'tvVousCount'", TextView.class);
    target.llVousRule = Utils.findRequiredViewAsType(source, R.id.ll_reward_vou_rule, "field 'llVousRule'", LinearLayout.class);
    // Bound as a plain View without a cast, so the layout may use any view type for this divider
    // id.
    target.vLineVous = Utils.findRequiredView(source, R.id.v_line_vous, "field 'vLineVous'");
    target.llContentVous = Utils.findRequiredViewAsType(source, R.id.ll_content_vous, "field 'llContentVous'", LinearLayout.class);
    target.rlSign10Day = Utils.findRequiredViewAsType(source, R.id.rl_sign_10_day, "field 'rlSign10Day'", RelativeLayout.class);
    target.tvExtraRewards = Utils.findRequiredViewAsType(source, R.id.tv_extra_rewards, "field 'tvExtraRewards'", TextView.class);
    // The field ivExtraRtiangle takes the view with id tv_extra_triangle, cast to ImageView; the
    // same pairing repeats for the second triangle below.
    target.ivExtraRtiangle = Utils.findRequiredViewAsType(source, R.id.tv_extra_triangle, "field 'ivExtraRtiangle'", ImageView.class);
    target.tvSign10Day = Utils.findRequiredViewAsType(source, R.id.tv_sign_10_day, "field 'tvSign10Day'", TextView.class);
    target.tvSign10DayHint = Utils.findRequiredViewAsType(source, R.id.tv_sign_10_day_hint, "field 'tvSign10DayHint'", TextView.class);
    target.rlSign14Day = Utils.findRequiredViewAsType(source, R.id.rl_sign_14_day, "field 'rlSign14Day'", RelativeLayout.class);
    target.tvExtraRewards2 = Utils.findRequiredViewAsType(source, R.id.tv_extra_2, "field 'tvExtraRewards2'", TextView.class);
    target.ivExtraRtiangle2 = Utils.findRequiredViewAsType(source, R.id.tv_extra_triangle_2, "field 'ivExtraRtiangle2'", ImageView.class);
    target.tvSign14Day = Utils.findRequiredViewAsType(source, R.id.tv_sign_day_14, "field 'tvSign14Day'", TextView.class);
    target.tvSign14DayHint = Utils.findRequiredViewAsType(source, R.id.tv_sign_14_day_hint, "field 'tvSign14DayHint'", TextView.class);
    target.rlSign10DayChild = Utils.findRequiredViewAsType(source, R.id.rl_sign_10_day_child, "field 'rlSign10DayChild'", RelativeLayout.class);
    target.rlSign14DayChild = Utils.findRequiredViewAsType(source, R.id.rl_sign_14_day_child, "field 'rlSign14DayChild'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RewardsActivity target = this.target;
    // Fails fast when bindings were already cleared, instead of nulling the fields of an activity
    // it no longer tracks.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Mirrors the constructor field by field; any newly bound field needs a null line here too.
    target.mRvCheckInDateListRecyclerView = null;
    target.mRvRewardListRecyclerView = null;
    target.tvGetGift = null;
    target.tvCoinsCount = null;
    target.tvGifsCount = null;
    target.tvVousCount = null;
    target.llVousRule = null;
    target.vLineVous = null;
    target.llContentVous = null;
    target.rlSign10Day = null;
    target.tvExtraRewards = null;
    target.ivExtraRtiangle = null;
    target.tvSign10Day = null;
    target.tvSign10DayHint = null;
    target.rlSign14Day = null;
    target.tvExtraRewards2 = null;
    target.ivExtraRtiangle2 = null;
    target.tvSign14Day = null;
    target.tvSign14DayHint = null;
    target.rlSign10DayChild = null;
    target.rlSign14DayChild = null;
  }
}
