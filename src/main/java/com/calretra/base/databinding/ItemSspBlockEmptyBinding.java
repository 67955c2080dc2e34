/*
 * Offers typed creation and attachment for the empty row binding. Each inflate overload passes
 * item_ssp_block_empty to ViewDataBinding.inflateInternal, and bind wraps a view already inflated
 * from that layout. The overloads without a component hand DataBindingUtil.getDefaultComponent()
 * to the ones that take it.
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
 * Binding for item_ssp_block_empty; exposes only its root, an empty row.
 */
public abstract class ItemSspBlockEmptyBinding extends ViewDataBinding {

  /**
   * The subclass passes 0 for _localFieldCount, so no fields are observed.
   */
  protected ItemSspBlockEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemSspBlockEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSspBlockEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout params, and the view is not added to it.
    return ViewDataBinding.<ItemSspBlockEmptyBinding>inflateInternal(inflater, R.layout.item_ssp_block_empty, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSspBlockEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSspBlockEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent returns a detached view without parent layout params.
    return ViewDataBinding.<ItemSspBlockEmptyBinding>inflateInternal(inflater, R.layout.item_ssp_block_empty, null, false, component);
  }

  public static ItemSspBlockEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSspBlockEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from item_ssp_block_empty.
    return (ItemSspBlockEmptyBinding)bind(component, view, R.layout.item_ssp_block_empty);
  }
}
