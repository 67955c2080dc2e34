/*
 * Declares the typed handle for the fragment_payment_methods layout: a dialog frame, a
 * swipe-to-refresh container and an AutofitRecyclerView, each assigned once in the constructor.
 * Static inflate and bind factories produce instances. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated overloads, which hand
 * R.layout.fragment_payment_methods to ViewDataBinding.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.calretra.common.view.AutofitRecyclerView;

import com.calretra.base.R;

/**
 * Binding for fragment_payment_methods; exposes the wallet list, its swipe-to-refresh and the dialog frame.
 */
public abstract class FragmentPaymentMethodsBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout fragmentDialogFrame;

  @NonNull
  public final SwipeRefreshLayout paymentsSwipeToRefreshLayout;

  /**
   * Typed as the project's AutofitRecyclerView, so the inflated layout must contain that class
   * under this id, or the subclass cast fails.
   */
  @NonNull
  public final AutofitRecyclerView walletRecyclerView;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track. The views arrive
   * already cast.
   */
  protected FragmentPaymentMethodsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout fragmentDialogFrame,
      SwipeRefreshLayout paymentsSwipeToRefreshLayout,
      AutofitRecyclerView walletRecyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentDialogFrame = fragmentDialogFrame;
    this.paymentsSwipeToRefreshLayout = paymentsSwipeToRefreshLayout;
    this.walletRecyclerView = walletRecyclerView;
  }

  @NonNull
  public static FragmentPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // If attachToRoot is false, root only provides layout parameters, and the caller must add the
    // view itself.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPaymentMethodsBinding>inflateInternal(inflater, R.layout.fragment_payment_methods, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPaymentMethodsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root view gets no parent-derived layout parameters and is returned
    // unattached.
    return ViewDataBinding.<FragmentPaymentMethodsBinding>inflateInternal(inflater, R.layout.fragment_payment_methods, null, false, component);
  }

  public static FragmentPaymentMethodsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPaymentMethodsBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_payment_methods layout. The result is cast
    // to this type.
    return (FragmentPaymentMethodsBinding)bind(component, view, R.layout.fragment_payment_methods);
  }
}
