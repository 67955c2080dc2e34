/*
 * Wraps item_mall_header, whose one named view is a ComposeView held in merchantsHeader; this
 * binding sets no content on it. All inflate overloads route through inflateInternal with the
 * layout id, and bind wraps an existing view of that layout. The overloads lacking a component use
 * DataBindingUtil's default.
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

public abstract class ItemMallHeaderBinding extends ViewDataBinding {

  /**
   * A Compose host inside a view layout; it shows content only after setContent is called on it.
   */
  @NonNull
  public final ComposeView merchantsHeader;

  protected ItemMallHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView merchantsHeader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.merchantsHeader = merchantsHeader;
  }

  /**
   * attachToRoot true adds the header to root at once; false leaves the adding to the caller, with
   * root used only for layout parameters.
   */
  @NonNull
  public static ItemMallHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMallHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_mall_header, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMallHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the three-argument form with root null and attachToRoot false.
   */
  @Deprecated
  @NonNull
  public static ItemMallHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemMallHeaderBinding>inflateInternal(inflater, R.layout.item_mall_header, null, false, component);
  }

  public static ItemMallHeaderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMallHeaderBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMallHeaderBinding)bind(component, view, R.layout.item_mall_header);
  }
}
