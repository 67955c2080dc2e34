/*
 * Binds the item_mall_empty layout, exposing a title and two message TextViews as final fields
 * that the constructor assigns in the order given. inflate builds the views from the layout
 * resource, while bind reuses a view that is already inflated. The overloads that omit a component
 * pass DataBindingUtil's default one through to the deprecated forms that do the work.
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

public abstract class ItemMallEmptyBinding extends ViewDataBinding {

  @NonNull
  public final TextView emptyMessageText1;

  @NonNull
  public final TextView emptyMessageText2;

  @NonNull
  public final TextView emptyMessageTitle;

  /**
   * Arguments are matched by position, so a subclass passes the two message views before the
   * title, in the same order as the fields.
   */
  protected ItemMallEmptyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView emptyMessageText1, TextView emptyMessageText2, TextView emptyMessageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.emptyMessageText1 = emptyMessageText1;
    this.emptyMessageText2 = emptyMessageText2;
    this.emptyMessageTitle = emptyMessageTitle;
  }

  @NonNull
  public static ItemMallEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMallEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_mall_empty, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMallEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Without a parent, the inflated views get no layout parameters from a container and are not
   * attached to anything.
   */
  @Deprecated
  @NonNull
  public static ItemMallEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMallEmptyBinding>inflateInternal(inflater, R.layout.item_mall_empty, null, false, component);
  }

  public static ItemMallEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The cast succeeds only when the binding found for the view was made for item_mall_empty.
   */
  @Deprecated
  public static ItemMallEmptyBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMallEmptyBinding)bind(component, view, R.layout.item_mall_empty);
  }
}
