/*
 * Gives callers typed ways to create or attach the divider row binding. The inflate overloads go
 * through ViewDataBinding.inflateInternal with item_ssp_block_divider, and bind wraps a view
 * already inflated from that layout. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the overloads that take one.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

/**
 * Binding for item_ssp_block_divider; exposes only its root, a divider line.
 */
public abstract class ItemSspBlockDividerBinding extends ViewDataBinding {

  /**
   * _localFieldCount is the number of observed fields kept by the subclass, and the divider
   * subclass passes 0.
   */
  protected ItemSspBlockDividerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemSspBlockDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSspBlockDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the new view joins root; when it is false, root only shapes the
    // layout params.
    return ViewDataBinding.<ItemSspBlockDividerBinding>inflateInternal(inflater, R.layout.item_ssp_block_divider, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSspBlockDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSspBlockDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view comes back detached.
    return ViewDataBinding.<ItemSspBlockDividerBinding>inflateInternal(inflater, R.layout.item_ssp_block_divider, null, false, component);
  }

  public static ItemSspBlockDividerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSspBlockDividerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_ssp_block_divider.
    return (ItemSspBlockDividerBinding)bind(component, view, R.layout.item_ssp_block_divider);
  }
}
