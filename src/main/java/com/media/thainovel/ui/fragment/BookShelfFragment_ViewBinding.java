/*
 * Connects BookShelfFragment's views with ButterKnife. The constructor looks up nine views by id
 * directly into fields, then finds six views and gives each a debouncing click listener that
 * forwards to onViewClicked; tv_toolbar_title is also cast into a field. The clickable views are
 * kept in this class so unbind can remove their listeners. unbind nulls the fragment's fields and
 * these references, and can run only once.
 */
package com.media.thainovel.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

/**
 * Binds BookShelfFragment's ten view fields and routes its six clickable views into
 * onViewClicked(View). tv_toolbar_title is both a field and a click target.
 */
public class BookShelfFragment_ViewBinding implements Unbinder {
  /**
   * Set to null first in unbind; a null here marks the binding as already released.
   */
  private BookShelfFragment target;

  /**
   * This field and the next five keep the clickable views only so unbind can detach their
   * listeners. Apart from tv_toolbar_title, the fragment has no field for any of them.
   */
  private View ivSelectView;

  private View tvToolbarTitleView;

  private View ivReadLogView;

  private View ivSearchView;

  private View tvCancelView;

  private View tvArrowView;

  @UiThread
  public BookShelfFragment_ViewBinding(final BookShelfFragment target, View source) {
    this.target = target;

    // Reused for each clickable view in turn before it is copied into that view's own field.
    View view;
    // Required lookups: if a layout lacks any of these ids, or holds one of the wrong class,
    // binding fails here with a message naming the field.
    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.mRvRecycleViewPush = Utils.findRequiredViewAsType(source, R.id.rv_push_book_list, "field 'mRvRecycleViewPush'", RecyclerView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'ivArrow'", ImageView.class);
    target.mRivPushAdImg = Utils.findRequiredViewAsType(source, R.id.riv_push_ad_img, "field 'mRivPushAdImg'", RoundedImageView.class);
    target.llShowMore = Utils.findRequiredViewAsType(source, R.id.ll_show_more, "field 'llShowMore'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.llShelfLayout = Utils.findRequiredViewAsType(source, R.id.ll_shelf_layout, "field 'llShelfLayout'", LinearLayout.class);
    target.rvBookShelfAuthor = Utils.findRequiredViewAsType(source, R.id.rv_book_shelf_author, "field 'rvBookShelfAuthor'", RecyclerView.class);
    target.llEditLayout = Utils.findRequiredViewAsType(source, R.id.ll_edit_layout, "field 'llEditLayout'", LinearLayout.class);
    // The description names the method, so the error for a missing iv_select says which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.iv_select, "method 'onViewClicked'");
    ivSelectView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // One lookup serves both the field and the click binding, and castView checks that the view is
    // a TextView.
    view = Utils.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle' and method 'onViewClicked'");
    target.tvToolbarTitle = Utils.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    tvToolbarTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_read_log, "method 'onViewClicked'");
    ivReadLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onViewClicked'");
    ivSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onViewClicked'");
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_arrow is clickable but has no field, while iv_arrow above is a field with no listener.
    view = Utils.findRequiredView(source, R.id.tv_arrow, "method 'onViewClicked'");
    tvArrowView = view;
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
    BookShelfFragment target = this.target;
    // A second unbind throws here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.mRvRecycleViewPush = null;
    target.ivArrow = null;
    target.mRivPushAdImg = null;
    target.llShowMore = null;
    target.refreshLayout = null;
    target.llShelfLayout = null;
    target.tvToolbarTitle = null;
    target.rvBookShelfAuthor = null;
    target.llEditLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    ivSelectView.setOnClickListener(null);
    ivSelectView = null;
    tvToolbarTitleView.setOnClickListener(null);
    tvToolbarTitleView = null;
    ivReadLogView.setOnClickListener(null);
    ivReadLogView = null;
    ivSearchView.setOnClickListener(null);
    ivSearchView = null;
    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    tvArrowView.setOnClickListener(null);
    tvArrowView = null;
  }
}
