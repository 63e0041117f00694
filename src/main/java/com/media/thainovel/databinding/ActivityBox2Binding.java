/*
 * Typed data-binding for the activity_box2 layout, exposing its back button, parent recycler view
 * and refresh layout as fields, plus a BoxViewModel variable. Every inflate and bind overload
 * without a component passes DataBindingUtil's default component to its component-taking twin.
 * Those overloads pass the layout id to ViewDataBinding, which builds the concrete binding.
 */
package com.media.thainovel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.media.thainovel.R;
import com.media.thainovel.ui.view.nestedrecyclerview.base.ParentRecyclerView;
import com.media.thainovel.ui.view.nestedrecyclerview.base.StoreSwipeRefreshLayout;
import com.media.thainovel.viewModel.BoxViewModel;

public abstract class ActivityBox2Binding extends ViewDataBinding {
  @NonNull
  public final ImageButton boxBtnBack;

  @NonNull
  public final ParentRecyclerView rvBoxParent;

  @NonNull
  public final StoreSwipeRefreshLayout srlBoxRefresh;

  /**
   * Holds the variable read by getViewModel; subclasses assign it in setViewModel.
   */
  @Bindable
  protected BoxViewModel mViewModel;

  /**
   * The three views come from the concrete binding, which pulls them out of the inflated layout.
   */
  protected ActivityBox2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton boxBtnBack, ParentRecyclerView rvBoxParent, StoreSwipeRefreshLayout srlBoxRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.boxBtnBack = boxBtnBack;
    this.rvBoxParent = rvBoxParent;
    this.srlBoxRefresh = srlBoxRefresh;
  }

  public abstract void setViewModel(@Nullable BoxViewModel viewModel);

  @Nullable
  public BoxViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityBox2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBox2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated root is added to root.
    return ViewDataBinding.<ActivityBox2Binding>inflateInternal(inflater, R.layout.activity_box2, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBox2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBox2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attaching, so the caller must add the root view itself.
    return ViewDataBinding.<ActivityBox2Binding>inflateInternal(inflater, R.layout.activity_box2, null, false, component);
  }

  public static ActivityBox2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBox2Binding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view, looked up by the activity_box2 layout id.
    return (ActivityBox2Binding)bind(component, view, R.layout.activity_box2);
  }
}
