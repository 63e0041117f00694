/*
 * Connects the @BindView fields of ReadEndActivity to their views by resource id, and clears those
 * fields again on unbind. Each field is looked up with findRequiredViewAsType, which fails if a
 * view is missing or has the wrong type. The button bound as bt_want_update is kept as a TextView.
 * unbind can run only once, because it nulls the target first.
 */
package com.media.thainovel.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class ReadEndActivity_ViewBinding implements Unbinder {
  private ReadEndActivity target;

  @UiThread
  public ReadEndActivity_ViewBinding(ReadEndActivity target) {
    // Without an explicit root, the activity window's decor view is searched, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadEndActivity_ViewBinding(ReadEndActivity target, View source) {
    this.target = target;

    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.hotTitle = Utils.findRequiredViewAsType(source, R.id.hot_title, "field 'hotTitle'", TextView.class);
    target.hotRecycler = Utils.findRequiredViewAsType(source, R.id.hot_recycler, "field 'hotRecycler'", RecyclerView.class);
    target.rendingEndLayout = Utils.findRequiredViewAsType(source, R.id.rending_end_layout, "field 'rendingEndLayout'", LinearLayout.class);
    target.tvGotoMain = Utils.findRequiredViewAsType(source, R.id.tv_goto_main, "field 'tvGotoMain'", TextView.class);
    target.tvBookStatus = Utils.findRequiredViewAsType(source, R.id.tv_book_status, "field 'tvBookStatus'", TextView.class);
    target.tvWantUpdate = Utils.findRequiredViewAsType(source, R.id.bt_want_update, "field 'tvWantUpdate'", TextView.class);
    target.tvRefresh = Utils.findRequiredViewAsType(source, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
    target.btGotoComment = Utils.findRequiredViewAsType(source, R.id.bt_goto_comment, "field 'btGotoComment'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadEndActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the view fields are nulled, so the binding no longer holds
    // the activity.
    this.target = null;

    target.tvToolbarTitle = null;
    target.toolbar = null;
    target.hotTitle = null;
    target.hotRecycler = null;
    target.rendingEndLayout = null;
    target.tvGotoMain = null;
    target.tvBookStatus = null;
    target.tvWantUpdate = null;
    target.tvRefresh = null;
    target.btGotoComment = null;
  }
}
