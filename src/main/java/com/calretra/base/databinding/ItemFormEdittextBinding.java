/*
 * Declares typed access to the single-text-field form row: two view fields set once by the
 * constructor, one item variable, and static factories that either inflate item_form_edittext or
 * attach to a view already built from it. Each public factory adds the default
 * DataBindingComponent and forwards to a deprecated overload, which hands the layout id to
 * ViewDataBinding. The concrete subclass supplies setItem and all of the rebinding.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.demo.content.addressbook.FormItem.EditTextItem;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.calretra.base.R;

/**
 * Binding for item_form_edittext; exposes the text input of one address form field.
 */
public abstract class ItemFormEdittextBinding extends ViewDataBinding {

  @NonNull
  public final TextInputEditText itemFormInput;

  @NonNull
  public final TextInputLayout textInputLayout;

  /**
   * Read by getItem and by the subclass when it rebinds; writing it directly skips the dirty mark
   * and the rebind that setItem performs.
   */
  @Bindable
  protected EditTextItem mItem;

  /**
   * _localFieldCount is how many observable fields the subclass watches;
   * ItemFormEdittextBindingImpl passes 1.
   */
  protected ItemFormEdittextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextInputEditText itemFormInput,
      TextInputLayout textInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemFormInput = itemFormInput;
    this.textInputLayout = textInputLayout;
  }

  public abstract void setItem(@Nullable EditTextItem item);

  @Nullable
  public EditTextItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemFormEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false, root only supplies layout parameters and the row is not added to
    // it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFormEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFormEdittextBinding>inflateInternal(inflater, R.layout.item_form_edittext, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFormEdittextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFormEdittextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFormEdittextBinding>inflateInternal(inflater, R.layout.item_form_edittext, null, false, component);
  }

  public static ItemFormEdittextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFormEdittextBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view that was inflated from item_form_edittext.
    return (ItemFormEdittextBinding)bind(component, view, R.layout.item_form_edittext);
  }
}
