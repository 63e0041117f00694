/*
 * Stores the fragment's pull-to-refresh layout and its BetterRecyclerView in its m-prefixed
 * fields; unbind nulls both and can run only once. Both views are required, so a layout missing
 * either id fails as soon as binding starts.
 */
package com.media.thainovel.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.thainovel.R;
import com.media.thainovel.ui.view.BetterRecyclerView;

/**
 * Binds refresh_layout and rv_recycle_parent into BookStoreFragment.
 */
public class BookStoreFragment_ViewBinding implements Unbinder {
  private BookStoreFragment target;

  @UiThread
  public BookStoreFragment_ViewBinding(BookStoreFragment target, View source) {
    this.target = target;

    // Each view is cast to the field's type, so a view with the right id but a different class
    // also fails here.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mRvRecycleParent = Utils.findRequiredViewAsType(source, R.id.rv_recycle_parent, "field 'mRvRecycleParent'", BetterRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookStoreFragment target = this.target;
    // A second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRvRecycleParent = null;
  }
}
