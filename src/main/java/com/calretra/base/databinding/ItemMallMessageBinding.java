/*
 * Wraps item_mall_message and exposes its one TextView as message. The four inflate overloads
 * collapse into two calls to inflateInternal with the layout id: one with a parent and an attach
 * flag, one with a null parent and no attaching. bind wraps an existing view of the layout.
 * Overloads without a component add DataBindingUtil's default.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public abstract class ItemMallMessageBinding extends ViewDataBinding {

  @NonNull
  public final TextView message;

  protected ItemMallMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView message) {
    super(_bindingComponent, _root, _localFieldCount);
    this.message = message;
  }

  /**
   * Pass attachToRoot false when something else adds the view to root later, because adding a view
   * that already has a parent throws.
   */
  @NonNull
  public static ItemMallMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMallMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_mall_message, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMallMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMallMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMallMessageBinding>inflateInternal(inflater, R.layout.item_mall_message, null, false, component);
  }

  public static ItemMallMessageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Forwards the component and layout id to ViewDataBinding.bind and casts its result to this
   * type.
   */
  @Deprecated
  public static ItemMallMessageBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMallMessageBinding)bind(component, view, R.layout.item_mall_message);
  }
}
