/*
 * Finds the five views of BookRecommendDialog by id in the dialog's decor view and assigns them to
 * its package-visible fields; unbind clears them again.
 */
package com.media.thainovel.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class BookRecommendDialog_ViewBinding implements Unbinder {
  private BookRecommendDialog target;

  @UiThread
  public BookRecommendDialog_ViewBinding(BookRecommendDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookRecommendDialog_ViewBinding(BookRecommendDialog target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is missing from the layout or its view has another
    // type; the quoted text names the field in that error.
    target.rvBookRecommend = Utils.findRequiredViewAsType(source, R.id.rv_book_recommend, "field 'rvBookRecommend'", RecyclerView.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'tvConfirm'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvImageCancel = Utils.findRequiredViewAsType(source, R.id.imageCancel, "field 'tvImageCancel'", ImageView.class);
    target.tvPushTitle = Utils.findRequiredViewAsType(source, R.id.tv_push_title, "field 'tvPushTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookRecommendDialog target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the dialog's references to its views.
    target.rvBookRecommend = null;
    target.tvConfirm = null;
    target.tvCancel = null;
    target.tvImageCancel = null;
    target.tvPushTitle = null;
  }
}
