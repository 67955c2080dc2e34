/*
 * Holds typed references to the views of the form_checkout layout, including a nested binding for
 * the merchant options section, and offers static factories that inflate or bind form_checkout.
 * Factories without a component argument pass DataBindingUtil's default component to the
 * deprecated overloads, which call ViewDataBinding.inflateInternal or bind with
 * R.layout.form_checkout. The constructor only stores what the concrete subclass supplies, and the
 * type declares no binding variables.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;

public abstract class FormCheckoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout formCheckout;

  @NonNull
  public final View formCheckoutHorizontalBar;

  /**
   * A binding object for an included layout rather than a View; the section's own views are
   * reached through it, and its root is its getRoot().
   */
  @NonNull
  public final IncludePersonalDetailsMerchantOptionsSectionBinding merchantOptionsSection;

  @NonNull
  public final ImageView productDetailsReceiptStrip;

  @NonNull
  public final View productDetailsReceiptStripMargin;

  @NonNull
  public final RecyclerView productPaymentsRecycler;

  @NonNull
  public final TextView productTermsConditions;

  /**
   * Called only by a subclass, which must pass the views in this parameter order; _localFieldCount
   * sizes the observed-field table in ViewDataBinding.
   */
  protected FormCheckoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout formCheckout, View formCheckoutHorizontalBar,
      IncludePersonalDetailsMerchantOptionsSectionBinding merchantOptionsSection,
      ImageView productDetailsReceiptStrip, View productDetailsReceiptStripMargin,
      RecyclerView productPaymentsRecycler, TextView productTermsConditions) {
    super(_bindingComponent, _root, _localFieldCount);
    this.formCheckout = formCheckout;
    this.formCheckoutHorizontalBar = formCheckoutHorizontalBar;
    this.merchantOptionsSection = merchantOptionsSection;
    this.productDetailsReceiptStrip = productDetailsReceiptStrip;
    this.productDetailsReceiptStripMargin = productDetailsReceiptStripMargin;
    this.productPaymentsRecycler = productPaymentsRecycler;
    this.productTermsConditions = productTermsConditions;
  }

  @NonNull
  public static FormCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered with DataBindingUtil.setDefaultComponent, possibly null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.calretra.base.R.layout.form_checkout,
   *                   root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FormCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates form_checkout; attachToRoot decides whether the result is added to root or root
    // only supplies layout parameters.
    return ViewDataBinding.<FormCheckoutBinding>inflateInternal(inflater, R.layout.form_checkout, root, attachToRoot, component);
  }

  @NonNull
  public static FormCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is unattached and has no container layout
    // parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.calretra.base.R.layout.form_checkout,
   *                   null, false, component)
   */
  @NonNull
  @Deprecated
  public static FormCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the attaching overload with root null and attachToRoot false.
    return ViewDataBinding.<FormCheckoutBinding>inflateInternal(inflater, R.layout.form_checkout, null, false, component);
  }

  @NonNull
  public static FormCheckoutBinding bind(@NonNull View view) {
    // The view must be the root of an inflated form_checkout layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @NonNull
  @Deprecated
  public static FormCheckoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the lookup is keyed on R.layout.form_checkout.
    return (FormCheckoutBinding)bind(component, view, R.layout.form_checkout);
  }
}
