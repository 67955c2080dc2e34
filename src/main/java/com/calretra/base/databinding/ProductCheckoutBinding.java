/*
 * Gives typed access to the nineteen views of the product checkout layout: a root LinearLayout, a
 * title, five RelativeLayouts and twelve further TextViews. In the lookup order, each
 * RelativeLayout is followed by two TextViews, and the last two TextViews come after the final
 * group. There are no bindable variables, so every text and visibility change is made by callers
 * on these fields. The static inflate and bind methods pass R.layout.product_checkout to
 * ViewDataBinding and return the concrete subclass that resolves the views.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public abstract class ProductCheckoutBinding extends ViewDataBinding {
  /**
   * Root of the layout. The concrete subclass fills it from slot 0, the only view not looked up by
   * id.
   */
  @NonNull
  public final LinearLayout productCheckout;

  @NonNull
  public final TextView productCheckoutDiscountAmount;

  @NonNull
  public final RelativeLayout productCheckoutDiscountContainer;

  @NonNull
  public final TextView productCheckoutOptionVariant;

  @NonNull
  public final TextView productCheckoutOptionVariantAmount;

  @NonNull
  public final RelativeLayout productCheckoutOptionVariantContainer;

  @NonNull
  public final TextView productCheckoutShippingAmount;

  @NonNull
  public final RelativeLayout productCheckoutShippingContainer;

  @NonNull
  public final TextView productCheckoutSubtotal;

  @NonNull
  public final TextView productCheckoutSubtotalAmount;

  @NonNull
  public final RelativeLayout productCheckoutSubtotalContainer;

  @NonNull
  public final TextView productCheckoutTax;

  @NonNull
  public final TextView productCheckoutTaxAmount;

  @NonNull
  public final RelativeLayout productCheckoutTaxContainer;

  @NonNull
  public final TextView productCheckoutTitle;

  @NonNull
  public final TextView productCheckoutTotalAmount;

  /**
   * This field, productShippingSubtotal and productShippingTotal lack the productCheckout prefix
   * the other views share, so a search by that prefix misses them.
   */
  @NonNull
  public final TextView productDiscountSubtotal;

  @NonNull
  public final TextView productShippingSubtotal;

  @NonNull
  public final TextView productShippingTotal;

  /**
   * Parameters follow alphabetical field order, not layout order. Two TextView arguments swapped
   * by mistake would still compile and silently show values in the wrong view.
   */
  protected ProductCheckoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout productCheckout, TextView productCheckoutDiscountAmount,
      RelativeLayout productCheckoutDiscountContainer, TextView productCheckoutOptionVariant,
      TextView productCheckoutOptionVariantAmount,
      RelativeLayout productCheckoutOptionVariantContainer, TextView productCheckoutShippingAmount,
      RelativeLayout productCheckoutShippingContainer, TextView productCheckoutSubtotal,
      TextView productCheckoutSubtotalAmount, RelativeLayout productCheckoutSubtotalContainer,
      TextView productCheckoutTax, TextView productCheckoutTaxAmount,
      RelativeLayout productCheckoutTaxContainer, TextView productCheckoutTitle,
      TextView productCheckoutTotalAmount, TextView productDiscountSubtotal,
      TextView productShippingSubtotal, TextView productShippingTotal) {
    // The concrete subclass passes 0 for _localFieldCount, since nothing in this layout is
    // observed.
    super(_bindingComponent, _root, _localFieldCount);
    this.productCheckout = productCheckout;
    this.productCheckoutDiscountAmount = productCheckoutDiscountAmount;
    this.productCheckoutDiscountContainer = productCheckoutDiscountContainer;
    this.productCheckoutOptionVariant = productCheckoutOptionVariant;
    this.productCheckoutOptionVariantAmount = productCheckoutOptionVariantAmount;
    this.productCheckoutOptionVariantContainer = productCheckoutOptionVariantContainer;
    this.productCheckoutShippingAmount = productCheckoutShippingAmount;
    this.productCheckoutShippingContainer = productCheckoutShippingContainer;
    this.productCheckoutSubtotal = productCheckoutSubtotal;
    this.productCheckoutSubtotalAmount = productCheckoutSubtotalAmount;
    this.productCheckoutSubtotalContainer = productCheckoutSubtotalContainer;
    this.productCheckoutTax = productCheckoutTax;
    this.productCheckoutTaxAmount = productCheckoutTaxAmount;
    this.productCheckoutTaxContainer = productCheckoutTaxContainer;
    this.productCheckoutTitle = productCheckoutTitle;
    this.productCheckoutTotalAmount = productCheckoutTotalAmount;
    this.productDiscountSubtotal = productDiscountSubtotal;
    this.productShippingSubtotal = productShippingSubtotal;
    this.productShippingTotal = productShippingTotal;
  }

  @NonNull
  public static ProductCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component. With attachToRoot true, the checkout view is
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates product_checkout and wraps it, so every field points into that
    // tree.
    return ViewDataBinding.<ProductCheckoutBinding>inflateInternal(inflater, R.layout.product_checkout, root, attachToRoot, component);
  }

  @NonNull
  public static ProductCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null root without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ProductCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must attach the returned root to a container.
    return ViewDataBinding.<ProductCheckoutBinding>inflateInternal(inflater, R.layout.product_checkout, null, false, component);
  }

  public static ProductCheckoutBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from product_checkout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ProductCheckoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general binding returned for this layout id to this type.
    return (ProductCheckoutBinding)bind(component, view, R.layout.product_checkout);
  }
}
