/*
 * Declares the typed binding for the address form's clickable right-hand text: a public TextView
 * field, a bindable ClickableRightTextItem and static factories. After inflate or bind, a caller
 * supplies the item with setItem, and the concrete subclass updates the text from it. Factories
 * without a component argument fall back to DataBindingUtil's default component.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.demo.content.addressbook.FormItem.ClickableRightTextItem;

import com.calretra.base.R;

/**
 * Binding for item_form_clickable_right_text; exposes the clickable text of the address form.
 */
public abstract class ItemFormClickableRightTextBinding extends ViewDataBinding {

  @NonNull
  public final TextView textItem;

  /**
   * Last value given to setItem, null before any call; read back through getItem.
   */
  @Bindable
  protected ClickableRightTextItem mItem;

  protected ItemFormClickableRightTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textItem) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textItem = textItem;
  }

  /**
   * The subclass stores the item, flags it dirty and requests a rebind.
   */
  public abstract void setItem(@Nullable ClickableRightTextItem item);

  @Nullable
  public ClickableRightTextItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemFormClickableRightTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Default-component shortcut for the explicit overload below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFormClickableRightTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFormClickableRightTextBinding>inflateInternal(inflater, R.layout.item_form_clickable_right_text, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFormClickableRightTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFormClickableRightTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Parentless inflation: null root and attachToRoot false, so the caller attaches the returned
    // view.
    return ViewDataBinding.<ItemFormClickableRightTextBinding>inflateInternal(inflater, R.layout.item_form_clickable_right_text, null, false, component);
  }

  public static ItemFormClickableRightTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFormClickableRightTextBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast requires a view inflated from item_form_clickable_right_text.
    return (ItemFormClickableRightTextBinding)bind(component, view, R.layout.item_form_clickable_right_text);
  }
}
