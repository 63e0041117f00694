/*
 * Connects BookDetailActivity's views to its fields and click handler in the ButterKnife style.
 * The constructor looks up each required view by id under a root view, casts it to the field's
 * type, and for nine clickable views installs a debouncing listener that forwards the clicked view
 * to target.onViewClicked. The raw clickable views are kept in this object's own fields so unbind
 * can undo everything: it clears each bound activity field, detaches each listener and drops the
 * kept views. Binding happens once per instance, and unbind can succeed only once.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.makeramen.roundedimageview.RoundedImageView;
import com.media.thainovel.R;
import com.media.thainovel.ui.view.ExpandableTextView;
import com.media.thainovel.ui.view.FlexRatingBar;
import com.yarolegovich.discretescrollview.DiscreteScrollView;

public class BookDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; set back to null by unbind, which makes a second unbind call throw.
   */
  private BookDetailActivity target;

  /**
   * Each of these View fields holds a clickable view so unbind can remove its listener; three of
   * them (write review, chapter, view all) have no matching field in the activity.
   */
  private View tvMoreReviewsView;

  private View ivMediaPlayView;

  private View rlPlayPlayletView;

  private View rlReadBookView;

  private View tvAddBookBtnView;

  private View rlAuthorView;

  private View tvWriteReviewView;

  private View rlChapterView;

  private View tvViewAllView;

  /**
   * Uses the window's decor view as the root, so the activity's layout must already be set or the
   * required lookups fail.
   */
  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
    // Stored first so unbind can later tell whether bindings are still in place.
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception when the id is absent or the view is of
    // another type; the quoted text names the field in that error.
    target.bookTitle = Utils.findRequiredViewAsType(source, R.id.tv_book_name, "field 'bookTitle'", TextView.class);
    target.bookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_book_author, "field 'bookAuthor'", TextView.class);
    target.bookStatus = Utils.findRequiredViewAsType(source, R.id.tv_chapter_list, "field 'bookStatus'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.frb_ratingBar, "field 'ratingBar'", FlexRatingBar.class);
    target.recycleReviews = Utils.findRequiredViewAsType(source, R.id.rv_reviews, "field 'recycleReviews'", RecyclerView.class);
    // Clickable views follow one pattern: find the view once, cast it for the activity field, keep
    // the raw view for unbind, then attach a listener that drops rapid repeated clicks and passes
    // the view on so onViewClicked can tell which view was clicked.
    view = Utils.findRequiredView(source, R.id.tv_more_reviews, "field 'tvMoreReviews' and method 'onViewClicked'");
    target.tvMoreReviews = Utils.castView(view, R.id.tv_more_reviews, "field 'tvMoreReviews'", TextView.class);
    tvMoreReviewsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound as a plain View, so no cast is needed.
    target.recommendLine = Utils.findRequiredView(source, R.id.v_book_detail_commend, "field 'recommendLine'");
    target.recommendRL = Utils.findRequiredViewAsType(source, R.id.rl_book_detail_commend, "field 'recommendRL'", RelativeLayout.class);
    target.recommendRecycle = Utils.findRequiredViewAsType(source, R.id.rv_book_detail_commend, "field 'recommendRecycle'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_media_play, "field 'ivMediaPlayBtn' and method 'onViewClicked'");
    target.ivMediaPlayBtn = Utils.castView(view, R.id.iv_media_play, "field 'ivMediaPlayBtn'", ImageView.class);
    ivMediaPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_play_playlet, "field 'rlPlayPlaylet' and method 'onViewClicked'");
    target.rlPlayPlaylet = Utils.castView(view, R.id.rl_play_playlet, "field 'rlPlayPlaylet'", RelativeLayout.class);
    rlPlayPlayletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_read_book, "field 'rlReadBook' and method 'onViewClicked'");
    target.rlReadBook = Utils.castView(view, R.id.rl_read_book, "field 'rlReadBook'", RelativeLayout.class);
    rlReadBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The view at this id must be an ImageView, because castView checks it against the field's
    // type.
    view = Utils.findRequiredView(source, R.id.tv_add_book_btn, "field 'ivAddBookBtn' and method 'onViewClicked'");
    target.ivAddBookBtn = Utils.castView(view, R.id.tv_add_book_btn, "field 'ivAddBookBtn'", ImageView.class);
    tvAddBookBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.expandableText = Utils.findRequiredViewAsType(source, R.id.et_expandable_text, "field 'expandableText'", ExpandableTextView.class);
    target.tvReadCount = Utils.findRequiredViewAsType(source, R.id.tv_read_count, "field 'tvReadCount'", TextView.class);
    target.tvHeartCount = Utils.findRequiredViewAsType(source, R.id.tv_heart_count, "field 'tvHeartCount'", TextView.class);
    target.srlBookDetailRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_book_detail_refresh_layout, "field 'srlBookDetailRefreshLayout'", SwipeRefreshLayout.class);
    target.mTvChapterCount = Utils.findRequiredViewAsType(source, R.id.tv_chapter_count, "field 'mTvChapterCount'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount_count, "field 'tvDiscount'", TextView.class);
    target.tvBookTag = Utils.findRequiredViewAsType(source, R.id.tv_book_tag, "field 'tvBookTag'", TextView.class);
    target.tvIsCanAllBuy = Utils.findRequiredViewAsType(source, R.id.tv_book_is_all_buy, "field 'tvIsCanAllBuy'", TextView.class);
    target.tagLine = Utils.findRequiredView(source, R.id.v_book_detail_tag, "field 'tagLine'");
    target.llTag = Utils.findRequiredViewAsType(source, R.id.ll_book_detail_tag, "field 'llTag'", LinearLayout.class);
    target.rvTagClickable = Utils.findRequiredViewAsType(source, R.id.rv_book_tag_clickable, "field 'rvTagClickable'", RecyclerView.class);
    target.rvBookCard = Utils.findRequiredViewAsType(source, R.id.rv_book_card, "field 'rvBookCard'", DiscreteScrollView.class);
    target.tvStarCount = Utils.findRequiredViewAsType(source, R.id.tv_star_count, "field 'tvStarCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_author, "field 'rlAuthor' and method 'onViewClicked'");
    target.rlAuthor = Utils.castView(view, R.id.rl_author, "field 'rlAuthor'", RelativeLayout.class);
    rlAuthorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rivAuthorAva = Utils.findRequiredViewAsType(source, R.id.riv_author_ava, "field 'rivAuthorAva'", RoundedImageView.class);
    target.tvAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_author_name, "field 'tvAuthorName'", TextView.class);
    // Only a click handler is bound here; the activity has no field for this view.
    view = Utils.findRequiredView(source, R.id.tv_write_review, "method 'onViewClicked'");
    tvWriteReviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_chapter, "method 'onViewClicked'");
    rlChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_view_all, "method 'onViewClicked'");
    tvViewAllView = view;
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
    BookDetailActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is cleared so the activity no longer refers to the views after unbinding.
    target.bookTitle = null;
    target.bookAuthor = null;
    target.bookStatus = null;
    target.ratingBar = null;
    target.recycleReviews = null;
    target.tvMoreReviews = null;
    target.recommendLine = null;
    target.recommendRL = null;
    target.recommendRecycle = null;
    target.ivMediaPlayBtn = null;
    target.rlPlayPlaylet = null;
    target.rlReadBook = null;
    target.ivAddBookBtn = null;
    target.expandableText = null;
    target.tvReadCount = null;
    target.tvHeartCount = null;
    target.srlBookDetailRefreshLayout = null;
    target.mTvChapterCount = null;
    target.tvDiscount = null;
    target.tvBookTag = null;
    target.tvIsCanAllBuy = null;
    target.tagLine = null;
    target.llTag = null;
    target.rvTagClickable = null;
    target.rvBookCard = null;
    target.tvStarCount = null;
    target.rlAuthor = null;
    target.rivAuthorAva = null;
    target.tvAuthorName = null;

    // Listeners are detached before each kept view is dropped so the views no longer call back
    // into the activity.
    tvMoreReviewsView.setOnClickListener(null);
    tvMoreReviewsView = null;
    ivMediaPlayView.setOnClickListener(null);
    ivMediaPlayView = null;
    rlPlayPlayletView.setOnClickListener(null);
    rlPlayPlayletView = null;
    rlReadBookView.setOnClickListener(null);
    rlReadBookView = null;
    tvAddBookBtnView.setOnClickListener(null);
    tvAddBookBtnView = null;
    rlAuthorView.setOnClickListener(null);
    rlAuthorView = null;
    tvWriteReviewView.setOnClickListener(null);
    tvWriteReviewView = null;
    rlChapterView.setOnClickListener(null);
    rlChapterView = null;
    tvViewAllView.setOnClickListener(null);
    tvViewAllView = null;
  }
}
