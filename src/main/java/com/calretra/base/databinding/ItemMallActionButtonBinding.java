/*
 * Wraps the item_mall_action_button layout and exposes its single TextView as the final field
 * button. The inflate overloads all end in ViewDataBinding.inflateInternal with that layout id.
 * The bind overloads wrap a view already inflated from the layout. Each overload without a
 * component argument forwards DataBindingUtil.getDefaultComponent().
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

/**
 * Abstract, so callers get the concrete binding for this layout back from inflate or bind.
 */
public abstract class ItemMallActionButtonBinding extends ViewDataBinding {

  @NonNull
  public final TextView button;

  protected ItemMallActionButtonBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }

  /**
   * Passing attachToRoot false with a non-null root lets root supply layout parameters without
   * adding the view to it.
   */
  @NonNull
  public static ItemMallActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMallActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_mall_action_button, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMallActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMallActionButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMallActionButtonBinding>inflateInternal(inflater, R.layout.item_mall_action_button, null, false, component);
  }

  /**
   * Expects a view inflated from item_mall_action_button; the result of the component-taking bind
   * is cast to this type.
   */
  public static ItemMallActionButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMallActionButtonBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMallActionButtonBinding)bind(component, view, R.layout.item_mall_action_button);
  }
}
