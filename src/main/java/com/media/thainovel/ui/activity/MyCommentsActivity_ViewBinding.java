/*
 * Looks up the activity's RecyclerView and SwipeRefreshLayout with ButterKnife's Utils and stores
 * them in the activity's fields, and unbind sets those fields back to null. The one-argument
 * constructor searches the window's decor view, so it only finds the views once the content view
 * has been set.
 */
package com.media.thainovel.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.thainovel.R;

/**
 * Binds recycle_view and refresh_layout into MyCommentsActivity.
 */
public class MyCommentsActivity_ViewBinding implements Unbinder {
  private MyCommentsActivity target;

  @UiThread
  public MyCommentsActivity_ViewBinding(MyCommentsActivity target) {
    // Uses the decor view as the search root, so both ids are found anywhere in the window, not
    // only inside one container.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyCommentsActivity_ViewBinding(MyCommentsActivity target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentsActivity target = this.target;
    // A second unbind throws here rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.refreshLayout = null;
  }
}
