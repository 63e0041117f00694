/*
 * Connects BuyChapterActivity to its layout. The constructor looks up each view by resource id and
 * stores it in the activity's fields. It also attaches a click listener to eight views, and every
 * one of them forwards to the single onViewClicked method, which must tell them apart by the
 * clicked view. The clickable views are also kept in this object's own fields so that unbind can
 * detach their listeners later. The activity's content must already hold every bound id when this
 * is constructed. unbind reverses all of it and can run only once.
 */
package com.media.thainovel.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class BuyChapterActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private BuyChapterActivity target;

  /**
   * These references are kept apart from the activity's fields because unbind clears those fields
   * first and still needs the views afterwards; for rlUnlockAlBtnView the activity has no field at
   * all.
   */
  private View rlConfirmBtnView;

  private View llAutoLayoutView;

  private View tvBuyCoinCountView;

  private View tvFreeCoinCountView;

  private View tvVouCountView;

  private View rlBuyLotChapterView;

  private View rlReaderRewardView;

  private View rlUnlockAlBtnView;

  @UiThread
  public BuyChapterActivity_ViewBinding(BuyChapterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BuyChapterActivity_ViewBinding(final BuyChapterActivity target, View source) {
    this.target = target;

    View view;
    target.mTvChapterTitle = Utils.findRequiredViewAsType(source, R.id.tv_chapter_title, "field 'mTvChapterTitle'", TextView.class);
    target.mTvChapterReviewContent = Utils.findRequiredViewAsType(source, R.id.tv_chapter_review_content, "field 'mTvChapterReviewContent'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mLlBoughtHint = Utils.findRequiredViewAsType(source, R.id.ll_bought_hint, "field 'mLlBoughtHint'", LinearLayout.class);
    target.mTvRewardPercent = Utils.findRequiredViewAsType(source, R.id.tv_reward_percent, "field 'mTvRewardPercent'", TextView.class);
    target.mIvCionsRechargeMore = Utils.findRequiredViewAsType(source, R.id.iv_cions_recharge_more, "field 'mIvCionsRechargeMore'", ImageView.class);
    target.mTvBuyAllCoins = Utils.findRequiredViewAsType(source, R.id.tv_buy_all_coins, "field 'mTvBuyAllCoins'", TextView.class);
    target.mTvUnlockAllCount = Utils.findRequiredViewAsType(source, R.id.tv_unlock_all_count, "field 'mTvUnlockAllCount'", TextView.class);
    target.mTvUnlockAllChapter = Utils.findRequiredViewAsType(source, R.id.tv_unlock_all_chapter, "field 'mTvUnlockAllChapter'", TextView.class);
    target.mIvBuySingleCoins = Utils.findRequiredViewAsType(source, R.id.iv_buy_single_coins, "field 'mIvBuySingleCoins'", ImageView.class);
    target.mTvUnlockSingleCoins = Utils.findRequiredViewAsType(source, R.id.tv_unlock_single_coins, "field 'mTvUnlockSingleCoins'", TextView.class);
    // Clickable views are first found as a plain View so the same reference can both be cast into
    // the typed activity field and kept for unbind. castView throws if the view is not the
    // expected class, for example a RelativeLayout replaced by a LinearLayout.
    view = Utils.findRequiredView(source, R.id.rl_confirm_btn, "field 'mRlConfirmBtn' and method 'onViewClicked'");
    target.mRlConfirmBtn = Utils.castView(view, R.id.rl_confirm_btn, "field 'mRlConfirmBtn'", RelativeLayout.class);
    rlConfirmBtnView = view;
    // The debouncing listener ignores a click that arrives while an earlier bound click is still
    // pending, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mLlBtnLayout = Utils.findRequiredViewAsType(source, R.id.ll_btn_layout, "field 'mLlBtnLayout'", LinearLayout.class);
    target.mAutoBuyCheckbox = Utils.findRequiredViewAsType(source, R.id.auto_buy_checkbox, "field 'mAutoBuyCheckbox'", CheckBox.class);
    target.mTvAutoBuy = Utils.findRequiredViewAsType(source, R.id.tv_auto_buy, "field 'mTvAutoBuy'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_auto_layout, "field 'mLlAutoLayout' and method 'onViewClicked'");
    target.mLlAutoLayout = Utils.castView(view, R.id.ll_auto_layout, "field 'mLlAutoLayout'", LinearLayout.class);
    llAutoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mRlBtnLayout = Utils.findRequiredViewAsType(source, R.id.rl_btn_layout, "field 'mRlBtnLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_buy_coin_count, "field 'mTvBuyCoinCount' and method 'onViewClicked'");
    target.mTvBuyCoinCount = Utils.castView(view, R.id.tv_buy_coin_count, "field 'mTvBuyCoinCount'", TextView.class);
    tvBuyCoinCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_free_coin_count, "field 'mTvFreeCoinCount' and method 'onViewClicked'");
    target.mTvFreeCoinCount = Utils.castView(view, R.id.tv_free_coin_count, "field 'mTvFreeCoinCount'", TextView.class);
    tvFreeCoinCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound as a plain View with no castView step, so no type check is made for this id.
    target.mVVouCountLine = Utils.findRequiredView(source, R.id.v_vou_count_line, "field 'mVVouCountLine'");
    view = Utils.findRequiredView(source, R.id.tv_vou_count, "field 'mTvVouCount' and method 'onViewClicked'");
    target.mTvVouCount = Utils.castView(view, R.id.tv_vou_count, "field 'mTvVouCount'", TextView.class);
    tvVouCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // As the casts show, the fields ivReaderBuyChapter and ivReaderRewards hold RelativeLayouts.
    view = Utils.findRequiredView(source, R.id.rl_buy_lot_chapter, "field 'ivReaderBuyChapter' and method 'onViewClicked'");
    target.ivReaderBuyChapter = Utils.castView(view, R.id.rl_buy_lot_chapter, "field 'ivReaderBuyChapter'", RelativeLayout.class);
    rlBuyLotChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_reader_reward, "field 'ivReaderRewards' and method 'onViewClicked'");
    target.ivReaderRewards = Utils.castView(view, R.id.rl_reader_reward, "field 'ivReaderRewards'", RelativeLayout.class);
    rlReaderRewardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivRewardGiftGif = Utils.findRequiredViewAsType(source, R.id.iv_reward_gift_gif, "field 'ivRewardGiftGif'", ImageView.class);
    target.tvOrgCoins = Utils.findRequiredViewAsType(source, R.id.tv_org_coins, "field 'tvOrgCoins'", TextView.class);
    // This view gets only a listener and no activity field, so rlUnlockAlBtnView is the only
    // reference kept to it.
    view = Utils.findRequiredView(source, R.id.rl_unlock_al_btn, "method 'onViewClicked'");
    rlUnlockAlBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target and then nulling it makes unbind one-shot: a second call finds null and
    // throws instead of running again.
    BuyChapterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's view fields drops its references into the layout, so code touching
    // them after unbind sees null.
    target.mTvChapterTitle = null;
    target.mTvChapterReviewContent = null;
    target.mTvTitle = null;
    target.mLlBoughtHint = null;
    target.mTvRewardPercent = null;
    target.mIvCionsRechargeMore = null;
    target.mTvBuyAllCoins = null;
    target.mTvUnlockAllCount = null;
    target.mTvUnlockAllChapter = null;
    target.mIvBuySingleCoins = null;
    target.mTvUnlockSingleCoins = null;
    target.mRlConfirmBtn = null;
    target.mLlBtnLayout = null;
    target.mAutoBuyCheckbox = null;
    target.mTvAutoBuy = null;
    target.mLlAutoLayout = null;
    target.mRlBtnLayout = null;
    target.mTvBuyCoinCount = null;
    target.mTvFreeCoinCount = null;
    target.mVVouCountLine = null;
    target.mTvVouCount = null;
    target.ivReaderBuyChapter = null;
    target.ivReaderRewards = null;
    target.ivRewardGiftGif = null;
    target.tvOrgCoins = null;

    // Removing each listener breaks the link from the view back to the listener, which captures
    // the activity. The views are non-null here because the constructor either set all eight or
    // threw.
    rlConfirmBtnView.setOnClickListener(null);
    rlConfirmBtnView = null;
    llAutoLayoutView.setOnClickListener(null);
    llAutoLayoutView = null;
    tvBuyCoinCountView.setOnClickListener(null);
    tvBuyCoinCountView = null;
    tvFreeCoinCountView.setOnClickListener(null);
    tvFreeCoinCountView = null;
    tvVouCountView.setOnClickListener(null);
    tvVouCountView = null;
    rlBuyLotChapterView.setOnClickListener(null);
    rlBuyLotChapterView = null;
    rlReaderRewardView.setOnClickListener(null);
    rlReaderRewardView = null;
    rlUnlockAlBtnView.setOnClickListener(null);
    rlUnlockAlBtnView = null;
  }
}
