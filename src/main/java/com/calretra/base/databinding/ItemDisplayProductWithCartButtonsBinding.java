/*
 * Holds the eight views of the item_display_product_with_cart_buttons layout: an add-to-cart
 * image, minus and plus text views, an editable quantity field, and a product banner, name,
 * original price and price. These are public final fields that callers read and write directly.
 * The object comes from one of the inflate overloads, which all reach
 * ViewDataBinding.inflateInternal with this layout id, or from bind on a view inflated earlier.
 * When no component is supplied, DataBindingUtil.getDefaultComponent() is used in both cases.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public abstract class ItemDisplayProductWithCartButtonsBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cartButtonAddToCart;

  @NonNull
  public final AppCompatTextView cartButtonMinus;

  @NonNull
  public final AppCompatTextView cartButtonPlus;

  @NonNull
  public final AppCompatEditText cartButtonUserInput;

  @NonNull
  public final ImageView displayProductBanner;

  @NonNull
  public final TextView displayProductName;

  @NonNull
  public final TextView displayProductOriginalPrice;

  @NonNull
  public final TextView displayProductPrice;

  protected ItemDisplayProductWithCartButtonsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView cartButtonAddToCart, AppCompatTextView cartButtonMinus,
      AppCompatTextView cartButtonPlus, AppCompatEditText cartButtonUserInput,
      ImageView displayProductBanner, TextView displayProductName,
      TextView displayProductOriginalPrice, TextView displayProductPrice) {
    // The field count goes to the parent class first; the eight view references are then stored in
    // parameter order.
    super(_bindingComponent, _root, _localFieldCount);
    this.cartButtonAddToCart = cartButtonAddToCart;
    this.cartButtonMinus = cartButtonMinus;
    this.cartButtonPlus = cartButtonPlus;
    this.cartButtonUserInput = cartButtonUserInput;
    this.displayProductBanner = displayProductBanner;
    this.displayProductName = displayProductName;
    this.displayProductOriginalPrice = displayProductOriginalPrice;
    this.displayProductPrice = displayProductPrice;
  }

  @NonNull
  public static ItemDisplayProductWithCartButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDisplayProductWithCartButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; when attachToRoot is false, root only supplies layout parameters and the
    // view is not added to it.
    return ViewDataBinding.<ItemDisplayProductWithCartButtonsBinding>inflateInternal(inflater, R.layout.item_display_product_with_cart_buttons, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDisplayProductWithCartButtonsBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form: no parent and the default component, reached through the two-argument
    // overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemDisplayProductWithCartButtonsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null root with attachToRoot false, so the view comes back without a parent.
    return ViewDataBinding.<ItemDisplayProductWithCartButtonsBinding>inflateInternal(inflater, R.layout.item_display_product_with_cart_buttons, null, false, component);
  }

  public static ItemDisplayProductWithCartButtonsBinding bind(@NonNull View view) {
    // Wraps a view that is already inflated, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemDisplayProductWithCartButtonsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Works only on a view from item_display_product_with_cart_buttons; any other layout fails the
    // cast.
    return (ItemDisplayProductWithCartButtonsBinding)bind(component, view, R.layout.item_display_product_with_cart_buttons);
  }
}
