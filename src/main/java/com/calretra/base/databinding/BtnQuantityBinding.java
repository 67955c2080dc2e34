/*
 * Typed view holder for the btn_quantity layout that exposes its single TextView as a final field.
 * The inflate overloads build a new view tree from that layout, and the bind overloads wrap a view
 * that already exists. Each shorter overload supplies the default binding component and forwards
 * to a longer one.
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

public abstract class BtnQuantityBinding extends ViewDataBinding {
  @NonNull
  public final TextView productQuantity;

  protected BtnQuantityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView productQuantity) {
    super(_bindingComponent, _root, _localFieldCount);
    this.productQuantity = productQuantity;
  }

  /**
   * When attachToRoot is true, the new views are added to root; otherwise root only supplies
   * layout parameters, and it may be null.
   */
  @NonNull
  public static BtnQuantityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BtnQuantityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<BtnQuantityBinding>inflateInternal(inflater, R.layout.btn_quantity, root, attachToRoot, component);
  }

  /**
   * Passes no parent, so the result is detached and gets no parent layout parameters.
   */
  @NonNull
  public static BtnQuantityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BtnQuantityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<BtnQuantityBinding>inflateInternal(inflater, R.layout.btn_quantity, null, false, component);
  }

  /**
   * The view must have been inflated from btn_quantity, because the two-argument overload casts
   * the result to this type.
   */
  public static BtnQuantityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BtnQuantityBinding bind(@NonNull View view, @Nullable Object component) {
    return (BtnQuantityBinding)bind(component, view, R.layout.btn_quantity);
  }
}
