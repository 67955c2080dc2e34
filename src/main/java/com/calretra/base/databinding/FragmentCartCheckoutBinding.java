/*
 * Exposes the views of the cart checkout layout, including a scroll view and a curved container
 * from the app's own view classes, plus a nested binding for the checkout form. It offers static
 * factories that inflate R.layout.fragment_cart_checkout or wrap an existing view of it. The plain
 * factories pass the default component to the deprecated overloads, which hand the layout id to
 * ViewDataBinding.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.demo.views.CustomScrollView;
import com.calretra.demo.views.TopCurvedRelativeLayout;

public abstract class FragmentCartCheckoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cartCheckoutMerchantLogo;

  @NonNull
  public final CustomScrollView cartCheckoutScrollView;

  @NonNull
  public final RecyclerView cartProductItemsRecyclerView;

  /**
   * This is a nested binding rather than a view; the form's own views are reached through its
   * fields.
   */
  @NonNull
  public final FormCheckoutBinding formCheckout;

  @NonNull
  public final FrameLayout fragmentDialogFrame;

  @NonNull
  public final TopCurvedRelativeLayout topupCurve;

  /**
   * Stores what the caller found; formCheckout arrives as an already built binding object
   * alongside the five views.
   */
  protected FragmentCartCheckoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView cartCheckoutMerchantLogo, CustomScrollView cartCheckoutScrollView,
      RecyclerView cartProductItemsRecyclerView, FormCheckoutBinding formCheckout,
      FrameLayout fragmentDialogFrame, TopCurvedRelativeLayout topupCurve) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cartCheckoutMerchantLogo = cartCheckoutMerchantLogo;
    this.cartCheckoutScrollView = cartCheckoutScrollView;
    this.cartProductItemsRecyclerView = cartProductItemsRecyclerView;
    this.formCheckout = formCheckout;
    this.fragmentDialogFrame = fragmentDialogFrame;
    this.topupCurve = topupCurve;
  }

  @NonNull
  public static FragmentCartCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCartCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCartCheckoutBinding>inflateInternal(inflater, R.layout.fragment_cart_checkout, root, attachToRoot, component);
  }

  /**
   * Detached inflation with no parent and no attach, so the caller must place the root view
   * itself.
   */
  @NonNull
  public static FragmentCartCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCartCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCartCheckoutBinding>inflateInternal(inflater, R.layout.fragment_cart_checkout, null, false, component);
  }

  public static FragmentCartCheckoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentCartCheckoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects the concrete binding, which is then cast back to this type.
    return (FragmentCartCheckoutBinding)bind(component, view, R.layout.fragment_cart_checkout);
  }
}
