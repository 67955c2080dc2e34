/*
 * Wraps item_mall_loader and exposes its ImageView as loaderImage, assigned once in the
 * constructor. A binding is created either through inflate, which builds the layout via
 * inflateInternal, or through bind on a view already built from it. The overloads without a
 * component supply DataBindingUtil's default component.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

/**
 * Abstract, so callers receive the concrete subclass for item_mall_loader from inflate or bind.
 */
public abstract class ItemMallLoaderBinding extends ViewDataBinding {

  @NonNull
  public final ImageView loaderImage;

  /**
   * A subclass passes its found ImageView here; the field is final and marked non-null, so null
   * must not be passed.
   */
  protected ItemMallLoaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView loaderImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loaderImage = loaderImage;
  }

  @NonNull
  public static ItemMallLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMallLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_mall_loader, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMallLoaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMallLoaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMallLoaderBinding>inflateInternal(inflater, R.layout.item_mall_loader, null, false, component);
  }

  /**
   * Falls back to the default component, which is null unless one was set through
   * DataBindingUtil.setDefaultComponent.
   */
  public static ItemMallLoaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMallLoaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMallLoaderBinding)bind(component, view, R.layout.item_mall_loader);
  }
}
