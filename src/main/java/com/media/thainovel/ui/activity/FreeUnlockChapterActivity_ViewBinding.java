/*
 * Wires FreeUnlockChapterActivity's views for ButterKnife. The constructor finds five required
 * views in the source view and stores them in the activity's fields. Clicks on the unlock, coins
 * and gifts views go to onViewClicked through debouncing listeners. unbind reverses this by
 * clearing the fields and listeners, and it may run only once.
 */
package com.media.thainovel.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class FreeUnlockChapterActivity_ViewBinding implements Unbinder {
  private FreeUnlockChapterActivity target;

  private View tvUnlockFreeView;

  private View tvBuyCoinCountView;

  private View tvFreeCoinCountView;

  @UiThread
  public FreeUnlockChapterActivity_ViewBinding(FreeUnlockChapterActivity target) {
    // Uses the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeUnlockChapterActivity_ViewBinding(final FreeUnlockChapterActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout, naming the field in the
    // message.
    target.mTvChapterTitle = Utils.findRequiredViewAsType(source, R.id.tv_chapter_title, "field 'mTvChapterTitle'", TextView.class);
    target.mTvChapterReviewContent = Utils.findRequiredViewAsType(source, R.id.tv_chapter_review_content, "field 'mTvChapterReviewContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_unlock_free, "field 'tvUnlockFree' and method 'onViewClicked'");
    target.tvUnlockFree = Utils.castView(view, R.id.tv_unlock_free, "field 'tvUnlockFree'", TextView.class);
    tvUnlockFreeView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous one has been
    // processed, so one quick double tap does not start two unlock requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_buy_coin_count, "field 'mTvBuyCoinCount' and method 'onViewClicked'");
    target.mTvBuyCoinCount = Utils.castView(view, R.id.tv_buy_coin_count, "field 'mTvBuyCoinCount'", TextView.class);
    tvBuyCoinCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_free_coin_count, "field 'mTvFreeCoinCount' and method 'onViewClicked'");
    target.mTvFreeCoinCount = Utils.castView(view, R.id.tv_free_coin_count, "field 'mTvFreeCoinCount'", TextView.class);
    tvFreeCoinCountView = view;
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
    FreeUnlockChapterActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvChapterTitle = null;
    target.mTvChapterReviewContent = null;
    target.tvUnlockFree = null;
    target.mTvBuyCoinCount = null;
    target.mTvFreeCoinCount = null;

    // Removing the listeners stops the views from holding a reference to the activity.
    tvUnlockFreeView.setOnClickListener(null);
    tvUnlockFreeView = null;
    tvBuyCoinCountView.setOnClickListener(null);
    tvBuyCoinCountView = null;
    tvFreeCoinCountView.setOnClickListener(null);
    tvFreeCoinCountView = null;
  }
}
