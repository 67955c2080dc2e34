/*
 * Typed handle for the store list item. It exposes the six views of item_store as final fields:
 * the distance, name and tagline text views, the banner and thumbnail images, and a guideline. It
 * declares no bindable variables. Its static inflate and bind factories reach inflateInternal or
 * bind with the item_store layout and either a given component or DataBindingUtil's default one.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public abstract class ItemStoreBinding extends ViewDataBinding {
  @NonNull
  public final TextView distance;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ImageView merchantBanner;

  @NonNull
  public final ImageView merchantThumb;

  @NonNull
  public final TextView storeName;

  @NonNull
  public final TextView storeTagline;

  /**
   * The view arguments come from a subclass after it maps the layout; the fields are final, so the
   * view references never change for the life of the binding.
   */
  protected ItemStoreBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView distance, Guideline guideline, ImageView merchantBanner, ImageView merchantThumb,
      TextView storeName, TextView storeTagline) {
    super(_bindingComponent, _root, _localFieldCount);
    this.distance = distance;
    this.guideline = guideline;
    this.merchantBanner = merchantBanner;
    this.merchantThumb = merchantThumb;
    this.storeName = storeName;
    this.storeTagline = storeTagline;
  }

  @NonNull
  public static ItemStoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller adds the view
    // itself.
    return ViewDataBinding.<ItemStoreBinding>inflateInternal(inflater, R.layout.item_store, root, attachToRoot, component);
  }

  @NonNull
  public static ItemStoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemStoreBinding>inflateInternal(inflater, R.layout.item_store, null, false, component);
  }

  public static ItemStoreBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemStoreBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view inflated from item_store; the cast assumes the view came from that
    // layout.
    return (ItemStoreBinding)bind(component, view, R.layout.item_store);
  }
}
