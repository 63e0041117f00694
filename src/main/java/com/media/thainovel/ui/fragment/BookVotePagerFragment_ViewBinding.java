package com.media.thainovel.ui.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.thainovel.R;

/**
 * Binds refresh_layout and rv_recycle_vote into BookVotePagerFragment.
 */
public class BookVotePagerFragment_ViewBinding implements Unbinder {
  private BookVotePagerFragment target;

  @UiThread
  public BookVotePagerFragment_ViewBinding(BookVotePagerFragment target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.rvRecycleVote = Utils.findRequiredViewAsType(source, R.id.rv_recycle_vote, "field 'rvRecycleVote'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookVotePagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rvRecycleVote = null;
  }
}
