/*
 * Wraps item_mall_product, exposing its thumbnail ImageView and three TextViews for name, price
 * and original price as final fields. The constructor takes them by position. Every inflate or
 * bind overload reaches the layout through ViewDataBinding with R.layout.item_mall_product, and
 * the overloads without a component use DataBindingUtil's default.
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

public abstract class ItemMallProductBinding extends ViewDataBinding {

  @NonNull
  public final TextView productName;

  /**
   * Kept separate from productPrice; this binding writes no text to either one.
   */
  @NonNull
  public final TextView productOriginalPrice;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final ImageView productThumbnail;

  /**
   * Argument order is name, original price, price, thumbnail; the two price TextViews share a
   * type, so swapping them still compiles but binds the wrong views.
   */
  protected ItemMallProductBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView productName, TextView productOriginalPrice, TextView productPrice,
      ImageView productThumbnail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.productName = productName;
    this.productOriginalPrice = productOriginalPrice;
    this.productPrice = productPrice;
    this.productThumbnail = productThumbnail;
  }

  /**
   * With attachToRoot true, the root view of the returned binding is already a child of root.
   */
  @NonNull
  public static ItemMallProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMallProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_mall_product, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMallProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMallProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMallProductBinding>inflateInternal(inflater, R.layout.item_mall_product, null, false, component);
  }

  /**
   * Expects a view built from item_mall_product.
   */
  public static ItemMallProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMallProductBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMallProductBinding)bind(component, view, R.layout.item_mall_product);
  }
}
