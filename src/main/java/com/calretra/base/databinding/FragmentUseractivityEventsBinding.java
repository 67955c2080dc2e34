/*
 * Exposes the two views of the user activity events layout, a RecyclerView and a counter TextView,
 * as public final fields, with static inflate and bind entry points. Each inflate variant ends in
 * inflateInternal with R.layout.fragment_useractivity_events, and bind casts the binding found for
 * that layout. The overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;

public abstract class FragmentUseractivityEventsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView fragmentUseractivityEventsRecycler;

  @NonNull
  public final TextView useractivityEventCounter;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the two views are stored as given and are
   * not configured here.
   */
  protected FragmentUseractivityEventsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView fragmentUseractivityEventsRecycler,
      TextView useractivityEventCounter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentUseractivityEventsRecycler = fragmentUseractivityEventsRecycler;
    this.useractivityEventCounter = useractivityEventCounter;
  }

  @NonNull
  public static FragmentUseractivityEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentUseractivityEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params, and the view is attached to it only when attachToRoot is true.
    return ViewDataBinding.<FragmentUseractivityEventsBinding>inflateInternal(inflater, R.layout.fragment_useractivity_events, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentUseractivityEventsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentUseractivityEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so null and false are passed and the caller must attach the returned
    // root itself.
    return ViewDataBinding.<FragmentUseractivityEventsBinding>inflateInternal(inflater, R.layout.fragment_useractivity_events, null, false, component);
  }

  @NonNull
  public static FragmentUseractivityEventsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentUseractivityEventsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // view must be the root of a fragment_useractivity_events layout for this cast to hold.
    return (FragmentUseractivityEventsBinding)bind(component, view, R.layout.fragment_useractivity_events);
  }
}
