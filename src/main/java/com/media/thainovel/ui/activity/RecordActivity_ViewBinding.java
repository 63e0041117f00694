/*
 * Binds RecordActivity's page indicator and view pager from the activity's view tree, and nulls
 * both fields again on unbind(). A second unbind() throws because the target has already been
 * cleared.
 */
package com.media.thainovel.ui.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.media.thainovel.R;
import com.media.thainovel.ui.view.viewpagerindicator.ViewPagerIndicator;

public class RecordActivity_ViewBinding implements Unbinder {
  private RecordActivity target;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException if either id is missing or has a different view type.
    target.mVpIndicator = Utils.findRequiredViewAsType(source, R.id.vp_indicator, "field 'mVpIndicator'", ViewPagerIndicator.class);
    target.mVpRecordContent = Utils.findRequiredViewAsType(source, R.id.vp_record_content, "field 'mVpRecordContent'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordActivity target = this.target;
    // Guards against a second unbind; the target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVpIndicator = null;
    target.mVpRecordContent = null;
  }
}
