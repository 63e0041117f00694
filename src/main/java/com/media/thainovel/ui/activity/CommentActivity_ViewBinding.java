/*
 * Connects CommentActivity to its layout: the constructor finds the edit box, toolbar, rating bar,
 * counter and post button, and routes post-button clicks to onViewClicked through a debouncing
 * listener. unbind nulls each field and removes the listener, and may run only once, since a
 * second call finds target null and throws.
 */
package com.media.thainovel.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class CommentActivity_ViewBinding implements Unbinder {
  private CommentActivity target;

  private View view7f0a04eb;

  @UiThread
  public CommentActivity_ViewBinding(CommentActivity target) {
    // Looks up views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommentActivity_ViewBinding(final CommentActivity target, View source) {
    this.target = target;

    View view;
    target.commentEdit = Utils.findRequiredViewAsType(source, R.id.comment_edit, "field 'commentEdit'", EditText.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.ratingAll = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingAll'", RatingBar.class);
    target.mTvInputCount = Utils.findRequiredViewAsType(source, R.id.tv_input_count, "field 'mTvInputCount'", TextView.class);
    // One lookup serves both the field and the click handler; castView then checks that it is a
    // TextView.
    view = Utils.findRequiredView(source, R.id.tv_post_reviews, "field 'mTvPostReviews' and method 'onViewClicked'");
    target.mTvPostReviews = Utils.castView(view, R.id.tv_post_reviews, "field 'mTvPostReviews'", TextView.class);
    view7f0a04eb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentEdit = null;
    target.toolbar = null;
    target.ratingAll = null;
    target.mTvInputCount = null;
    target.mTvPostReviews = null;

    // The click listener is removed so the held view no longer calls into the cleared activity.
    view7f0a04eb.setOnClickListener(null);
    view7f0a04eb = null;
  }
}
