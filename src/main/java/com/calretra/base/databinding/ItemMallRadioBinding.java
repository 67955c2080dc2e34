/*
 * Wraps item_mall_radio, exposing its ComposeView as radioLayout; this binding sets no content on
 * it. The inflate overloads end in inflateInternal with the layout id, and the bind overloads wrap
 * a view already built from it. Overloads without a component forward DataBindingUtil's default
 * component.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public abstract class ItemMallRadioBinding extends ViewDataBinding {

  /**
   * A Compose host; its content comes from setContent on this view, not from the binding.
   */
  @NonNull
  public final ComposeView radioLayout;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track.
   */
  protected ItemMallRadioBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView radioLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.radioLayout = radioLayout;
  }

  @NonNull
  public static ItemMallRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The component argument is used as given, even when it is null.
   */
  @Deprecated
  @NonNull
  public static ItemMallRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_mall_radio, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMallRadioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMallRadioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMallRadioBinding>inflateInternal(inflater, R.layout.item_mall_radio, null, false, component);
  }

  /**
   * Delegates to the two-argument bind with the default component, which may be null.
   */
  public static ItemMallRadioBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMallRadioBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMallRadioBinding)bind(component, view, R.layout.item_mall_radio);
  }
}
