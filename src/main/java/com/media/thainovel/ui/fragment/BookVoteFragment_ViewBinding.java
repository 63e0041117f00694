/*
 * Butter Knife binding for BookVoteFragment: the constructor fills its five bound view fields from
 * the source view, and a required view that is missing or of the wrong type causes an error. It
 * also wires tv_remain_count to onViewClicked through a debouncing listener. unbind clears those
 * fields and the listener and may run only once; a second call throws IllegalStateException.
 */
package com.media.thainovel.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.media.thainovel.R;

public class BookVoteFragment_ViewBinding implements Unbinder {
  private BookVoteFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View tvRemainCountView;

  @UiThread
  public BookVoteFragment_ViewBinding(BookVoteFragment target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.tablayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'tablayout'", SlidingTabLayout.class);
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_remain_count, "field 'tvRemainCount' and method 'onViewClicked'");
    target.tvRemainCount = Utils.castView(view, R.id.tv_remain_count, "field 'tvRemainCount'", TextView.class);
    tvRemainCountView = view;
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still being
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.llPagerLayout = Utils.findRequiredViewAsType(source, R.id.ll_pager_layout, "field 'llPagerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookVoteFragment target = this.target;
    // target is nulled on the first unbind, which is what makes a second call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tablayout = null;
    target.tvToolbarTitle = null;
    target.tvRemainCount = null;
    target.llPagerLayout = null;

    // Removing the listener stops later clicks from reaching the released fragment.
    tvRemainCountView.setOnClickListener(null);
    tvRemainCountView = null;
  }
}
