/*
 * Connects ReadLogActivity's toolbar, list and refresh layout fields to their views by id, and
 * nulls them on unbind. findRequiredViewAsType fails if a view is missing or has the wrong type.
 * The one-argument constructor searches the activity window's decor view. unbind can run only
 * once.
 */
package com.media.thainovel.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class ReadLogActivity_ViewBinding implements Unbinder {
  private ReadLogActivity target;

  @UiThread
  public ReadLogActivity_ViewBinding(ReadLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadLogActivity_ViewBinding(ReadLogActivity target, View source) {
    this.target = target;

    target.recycleView = Utils.findRequiredViewAsType(source, R.id.recycle_view, "field 'recycleView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SwipeRefreshLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadLogActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycleView = null;
    target.refreshLayout = null;
    target.toolbar = null;
  }
}
