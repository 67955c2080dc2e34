/*
 * Holds the views of the phone-number form row and one PhoneNumberItem variable, and creates
 * instances only through static factories. The public inflate and bind overloads add the default
 * DataBindingComponent and forward to deprecated overloads. Those overloads hand the
 * item_form_phone_number layout id to ViewDataBinding, which returns the concrete subclass.
 * setItem is left to that subclass.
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

import com.calretra.demo.content.addressbook.FormItem.PhoneNumberItem;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;

import com.calretra.base.R;

/**
 * Binding for item_form_phone_number; exposes the country code picker and phone input of the address form.
 */
public abstract class ItemFormPhoneNumberBinding extends ViewDataBinding {

  /**
   * ItemFormPhoneNumberBindingImpl's rebinding never touches the picker or the phone input; only
   * textInputLayout receives a value, the hint.
   */
  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final TextInputEditText itemFormInputMobile;

  @NonNull
  public final TextInputLayout textInputLayout;

  /**
   * Writing it directly skips the dirty mark and the rebind that setItem performs.
   */
  @Bindable
  protected PhoneNumberItem mItem;

  protected ItemFormPhoneNumberBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CountryCodePicker countryCodePicker,
      TextInputEditText itemFormInputMobile,
      TextInputLayout textInputLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countryCodePicker = countryCodePicker;
    this.itemFormInputMobile = itemFormInputMobile;
    this.textInputLayout = textInputLayout;
  }

  /**
   * The implementation marks bit 0x1 and requests a rebind that copies the item's hint into
   * textInputLayout.
   */
  public abstract void setItem(@Nullable PhoneNumberItem item);

  @Nullable
  public PhoneNumberItem getItem() {
    return mItem;
  }

  @NonNull
  public static ItemFormPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the row is added to root; with false, root is used only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFormPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemFormPhoneNumberBinding>inflateInternal(inflater, R.layout.item_form_phone_number, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFormPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemFormPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned root is detached and gets no layout parameters from a
    // container.
    return ViewDataBinding.<ItemFormPhoneNumberBinding>inflateInternal(inflater, R.layout.item_form_phone_number, null, false, component);
  }

  public static ItemFormPhoneNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFormPhoneNumberBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFormPhoneNumberBinding)bind(component, view, R.layout.item_form_phone_number);
  }
}
