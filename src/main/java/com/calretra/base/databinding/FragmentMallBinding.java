/*
 * Declares the typed handle for the fragment_mall layout: four view fields that a subclass
 * constructor assigns once, plus static factories. The factories either inflate the layout or
 * attach to a root that is already inflated. The overloads without a component pass
 * DataBindingUtil's default component to their deprecated counterparts, which call ViewDataBinding
 * with R.layout.fragment_mall.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calretra.base.R;

/**
 * Binding for fragment_mall; exposes the merchants list, its swipe-to-refresh, the search panel and the dialog frame.
 */
public abstract class FragmentMallBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout fragmentDialogFrame;

  @NonNull
  public final SwipeRefreshLayout mallSwipeToRefreshLayout;

  @NonNull
  public final RecyclerView merchantsRecycler;

  /**
   * This field is typed only as View, so a caller must cast it to use anything past View's own
   * methods.
   */
  @NonNull
  public final View searchPanelLayout;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks;
   * FragmentMallBindingImpl passes 0.
   */
  protected FragmentMallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentDialogFrame,
      SwipeRefreshLayout mallSwipeToRefreshLayout,
      RecyclerView merchantsRecycler,
      View searchPanelLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentDialogFrame = fragmentDialogFrame;
    this.mallSwipeToRefreshLayout = mallSwipeToRefreshLayout;
    this.merchantsRecycler = merchantsRecycler;
    this.searchPanelLayout = searchPanelLayout;
  }

  @NonNull
  public static FragmentMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters for the new view, and the
    // caller attaches it later.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMallBinding>inflateInternal(inflater, R.layout.fragment_mall, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout parameters from a parent and is not
    // attached anywhere.
    return ViewDataBinding.<FragmentMallBinding>inflateInternal(inflater, R.layout.fragment_mall, null, false, component);
  }

  public static FragmentMallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMallBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_mall layout. The result is cast to this
    // type.
    return (FragmentMallBinding)bind(component, view, R.layout.fragment_mall);
  }
}
