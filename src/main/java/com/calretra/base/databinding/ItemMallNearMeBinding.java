/*
 * Wraps item_mall_near_me, whose named view is the ComposeView intheareaNearmeLayout; nothing here
 * gives it content. inflate creates the views from the layout through inflateInternal, and bind
 * attaches to views already created from it. The overloads without a component fill in
 * DataBindingUtil's default component.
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

public abstract class ItemMallNearMeBinding extends ViewDataBinding {

  /**
   * Shows nothing until setContent is called on it, as with any ComposeView.
   */
  @NonNull
  public final ComposeView intheareaNearmeLayout;

  /**
   * The field is final, so a binding keeps the same ComposeView for its whole life.
   */
  protected ItemMallNearMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ComposeView intheareaNearmeLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.intheareaNearmeLayout = intheareaNearmeLayout;
  }

  @NonNull
  public static ItemMallNearMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMallNearMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_mall_near_me, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMallNearMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemMallNearMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent with attachToRoot false, so the returned root is detached and has no
    // layout parameters taken from a parent.
    return ViewDataBinding.<ItemMallNearMeBinding>inflateInternal(inflater, R.layout.item_mall_near_me, null, false, component);
  }

  public static ItemMallNearMeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemMallNearMeBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemMallNearMeBinding)bind(component, view, R.layout.item_mall_near_me);
  }
}
