/*
 * Declares the typed binding for the address-form button layout: one public Button field, a
 * bindable ButtonItem, and the static inflate and bind factories. Callers inflate or bind, then
 * call setItem, and the concrete subclass stores the item and rebinds the button from it.
 * Overloads without a component argument use DataBindingUtil's default component.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.demo.content.addressbook.FormItem.ButtonItem;

import com.calretra.base.R;

/**
 * Binding for item_form_button; exposes the button of the address form.
 */
public abstract class ItemFormButtonBinding extends ViewDataBinding {

  @NonNull
  public final Button button;

  /**
   * Holds the item last passed to setItem, null until then; getItem returns it unchanged.
   */
  @Bindable
  protected ButtonItem mItem;

  protected ItemFormButtonBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button button) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
  }

  /**
   * Implemented by the subclass, which also marks the item dirty and requests a rebind.
   */
  public abstract void setItem(@Nullable ButtonItem item);

  @Nullable
  public ButtonItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemFormButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFormButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Takes an explicit component; the other inflate overloads route either to this one or to the
    // parentless variant.
    return ViewDataBinding.<ItemFormButtonBinding>inflateInternal(inflater, R.layout.item_form_button, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFormButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFormButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFormButtonBinding>inflateInternal(inflater, R.layout.item_form_button, null, false, component);
  }

  public static ItemFormButtonBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFormButtonBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result, so the view must come from item_form_button.
    return (ItemFormButtonBinding)bind(component, view, R.layout.item_form_button);
  }
}
