/*
 * Gives typed access to the four views of the item_display_product_with_label layout: a banner
 * image and text views for the product name, original price and price. Callers create the object
 * by inflating the layout through one of four overloads, or by binding an existing view with bind.
 * The overloads without a component forward DataBindingUtil.getDefaultComponent() to their
 * component-taking twins. Those twins call ViewDataBinding.inflateInternal, or the parent class's
 * bind, with this layout id.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public abstract class ItemDisplayProductWithLabelBinding extends ViewDataBinding {
  @NonNull
  public final ImageView displayProductBanner;

  @NonNull
  public final TextView displayProductName;

  @NonNull
  public final TextView displayProductOriginalPrice;

  @NonNull
  public final TextView displayProductPrice;

  protected ItemDisplayProductWithLabelBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView displayProductBanner, TextView displayProductName,
      TextView displayProductOriginalPrice, TextView displayProductPrice) {
    // The field count is passed up to the parent class, and each view is kept exactly as it is
    // passed in.
    super(_bindingComponent, _root, _localFieldCount);
    this.displayProductBanner = displayProductBanner;
    this.displayProductName = displayProductName;
    this.displayProductOriginalPrice = displayProductOriginalPrice;
    this.displayProductPrice = displayProductPrice;
  }

  @NonNull
  public static ItemDisplayProductWithLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component, so only inflater, root and the attach flag are needed.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDisplayProductWithLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the view is added to root; when false, root only provides layout
    // parameters.
    return ViewDataBinding.<ItemDisplayProductWithLabelBinding>inflateInternal(inflater, R.layout.item_display_product_with_label, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDisplayProductWithLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDisplayProductWithLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the caller decides where the view goes.
    return ViewDataBinding.<ItemDisplayProductWithLabelBinding>inflateInternal(inflater, R.layout.item_display_product_with_label, null, false, component);
  }

  public static ItemDisplayProductWithLabelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDisplayProductWithLabelBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Requires a view inflated from item_display_product_with_label, or the cast fails.
    return (ItemDisplayProductWithLabelBinding)bind(component, view, R.layout.item_display_product_with_label);
  }
}
