/*
 * Declares FragmentCartsBinding, the abstract binding type for R.layout.fragment_carts, with its
 * two view fields. The static inflate and bind entry points all reduce to
 * ViewDataBinding.inflateInternal or bind with that layout id, which yields the concrete binding
 * registered for it. Overloads without a component use DataBindingUtil.getDefaultComponent().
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

import com.calretra.base.R;

/**
 * Binding for fragment_carts; exposes the carts list and the dialog frame.
 */
public abstract class FragmentCartsBinding extends ViewDataBinding {

  /**
   * Set once in the constructor from the view mapped for carts_recycler_view.
   */
  @NonNull
  public final RecyclerView cartsRecyclerView;

  @NonNull
  public final FrameLayout fragmentDialogFrame;

  protected FragmentCartsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView cartsRecyclerView,
      FrameLayout fragmentDialogFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cartsRecyclerView = cartsRecyclerView;
    this.fragmentDialogFrame = fragmentDialogFrame;
  }

  @NonNull
  public static FragmentCartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root and attachToRoot behave as in LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_carts and returns its binding, attaching it to root only when attachToRoot
    // is true.
    return ViewDataBinding.<FragmentCartsBinding>inflateInternal(inflater, R.layout.fragment_carts, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentCartsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the returned view is unattached and the caller must add it.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCartsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root and false, so layout params from a parent are not applied.
    return ViewDataBinding.<FragmentCartsBinding>inflateInternal(inflater, R.layout.fragment_carts, null, false, component);
  }

  public static FragmentCartsBinding bind(@NonNull View view) {
    // Binds an already inflated fragment_carts view with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCartsBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id resolving to a FragmentCartsBinding subclass.
    return (FragmentCartsBinding)bind(component, view, R.layout.fragment_carts);
  }
}
