/*
 * Declares the typed entry points for the item_category layout: two public view fields and static
 * factories. Every inflate overload ends in inflateInternal with R.layout.item_category, and bind
 * wraps a view that is already inflated. Overloads without a component argument pass
 * DataBindingUtil's default one. A concrete subclass supplies the view instances through the
 * protected constructor.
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

/**
 * Binding for item_category; exposes the category banner and name.
 */
public abstract class ItemCategoryBinding extends ViewDataBinding {

  @NonNull
  public final ImageView catalogBanner;

  @NonNull
  public final TextView catalogName;

  /**
   * _localFieldCount tells the base class how many observable slots to track; subclasses pass in
   * the views found by mapBindings.
   */
  protected ItemCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView catalogBanner,
      TextView catalogName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.catalogBanner = catalogBanner;
    this.catalogName = catalogName;
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemCategoryBinding>inflateInternal(inflater, R.layout.item_category, root, attachToRoot, component);
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, hence the null root and attachToRoot false; the caller must add
    // the returned view itself.
    return ViewDataBinding.<ItemCategoryBinding>inflateInternal(inflater, R.layout.item_category, null, false, component);
  }

  public static ItemCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_category.
    return (ItemCategoryBinding)bind(component, view, R.layout.item_category);
  }
}
