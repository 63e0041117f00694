/*
 * Links the feedback activity to its layout. It looks up the two text inputs, the email and submit
 * views and the input counter, and assigns them to the activity's fields. Clicks on the email and
 * submit views go to onViewClicked through debouncing listeners. unbind undoes all of this and can
 * run only once.
 */
package com.media.thainovel.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.media.thainovel.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  private View tvEmailView;
  private View tvSubmitView;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    target.contentEdit = Utils.findRequiredViewAsType(source, R.id.content_edit, "field 'contentEdit'", EditText.class);
    target.contactEdit = Utils.findRequiredViewAsType(source, R.id.contact_edit, "field 'contactEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_email, "field 'tvEmail' and method 'onViewClicked'");
    target.tvEmail = Utils.castView(view, R.id.tv_email, "field 'tvEmail'", TextView.class);
    // The raw views are kept so that unbind can detach their click listeners later.
    tvEmailView = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before onViewClicked is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_submit, "field 'tvSubmit' and method 'onViewClicked'");
    target.tvSubmit = Utils.castView(view, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
    tvSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvFeedbackInputCount = Utils.findRequiredViewAsType(source, R.id.tv_feedback_input_count, "field 'mTvFeedbackInputCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentEdit = null;
    target.contactEdit = null;
    target.tvEmail = null;
    target.tvSubmit = null;
    target.mTvFeedbackInputCount = null;

    // Listeners are removed as well as fields, so the views no longer hold this binding's
    // callbacks.
    tvEmailView.setOnClickListener(null);
    tvEmailView = null;
    tvSubmitView.setOnClickListener(null);
    tvSubmitView = null;
  }
}
