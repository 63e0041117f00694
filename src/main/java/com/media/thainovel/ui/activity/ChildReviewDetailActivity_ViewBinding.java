/*
 * Connects ChildReviewDetailActivity to its layout: the constructor finds the reply RecyclerView
 * and the send bar, routing send-bar clicks to onViewClicked through a debouncing listener. unbind
 * clears the field and the listener, and may run only once, since a second call finds target null
 * and throws.
 */
package com.media.thainovel.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class ChildReviewDetailActivity_ViewBinding implements Unbinder {
  private ChildReviewDetailActivity target;

  private View view7f0a0220;

  @UiThread
  public ChildReviewDetailActivity_ViewBinding(ChildReviewDetailActivity target) {
    // Looks up views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildReviewDetailActivity_ViewBinding(final ChildReviewDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rvChildRecycleView = Utils.findRequiredViewAsType(source, R.id.rv_child_recycle_view, "field 'rvChildRecycleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ll_send_layout, "method 'onViewClicked'");
    view7f0a0220 = view;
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
    ChildReviewDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvChildRecycleView = null;

    // The click listener is removed so the held view no longer calls into the cleared activity.
    view7f0a0220.setOnClickListener(null);
    view7f0a0220 = null;
  }
}
