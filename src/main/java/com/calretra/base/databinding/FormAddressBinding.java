/*
 * Holds typed references to the views of the form_address layout and to an AddAddressViewModel
 * variable, and offers static factories that inflate that layout or bind an existing view of it.
 * Every factory ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.form_address, so the data binding library picks and builds the concrete subclass. The
 * constructor only stores the views it is handed. The view model is read through getViewModel,
 * while writing it is left to subclasses through the abstract setViewModel.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.calretra.base.R;
import com.calretra.demo.content.addressbook.AddAddressViewModel;

public abstract class FormAddressBinding extends ViewDataBinding {
  @NonNull
  public final TextView ghostViewForProperSpinnerH;

  @NonNull
  public final TextView ghostViewForProperSpinnerH2;

  @NonNull
  public final Spinner paymentCardAddressFormCityDropdown;

  @NonNull
  public final Spinner paymentCardAddressFormCountryDropdown;

  @NonNull
  public final TextInputEditText paymentCardAddressFormFieldAddress2;

  @NonNull
  public final EditText paymentCardAddressFormFieldAddressNickname;

  @NonNull
  public final TextInputEditText paymentCardAddressFormFieldCity;

  @NonNull
  public final TextInputEditText paymentCardAddressFormFieldCountyDistrict;

  @NonNull
  public final TextInputEditText paymentCardAddressFormFieldFullName;

  @NonNull
  public final TextInputEditText paymentCardAddressFormFieldZipCode;

  @Bindable
  protected AddAddressViewModel mViewModel;

  /**
   * Called only by a subclass, which must pass the views in exactly this parameter order;
   * _localFieldCount goes to ViewDataBinding to size its table of observed fields.
   */
  protected FormAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView ghostViewForProperSpinnerH, TextView ghostViewForProperSpinnerH2,
      Spinner paymentCardAddressFormCityDropdown, Spinner paymentCardAddressFormCountryDropdown,
      TextInputEditText paymentCardAddressFormFieldAddress2,
      EditText paymentCardAddressFormFieldAddressNickname,
      TextInputEditText paymentCardAddressFormFieldCity,
      TextInputEditText paymentCardAddressFormFieldCountyDistrict,
      TextInputEditText paymentCardAddressFormFieldFullName,
      TextInputEditText paymentCardAddressFormFieldZipCode) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ghostViewForProperSpinnerH = ghostViewForProperSpinnerH;
    this.ghostViewForProperSpinnerH2 = ghostViewForProperSpinnerH2;
    this.paymentCardAddressFormCityDropdown = paymentCardAddressFormCityDropdown;
    this.paymentCardAddressFormCountryDropdown = paymentCardAddressFormCountryDropdown;
    this.paymentCardAddressFormFieldAddress2 = paymentCardAddressFormFieldAddress2;
    this.paymentCardAddressFormFieldAddressNickname = paymentCardAddressFormFieldAddressNickname;
    this.paymentCardAddressFormFieldCity = paymentCardAddressFormFieldCity;
    this.paymentCardAddressFormFieldCountyDistrict = paymentCardAddressFormFieldCountyDistrict;
    this.paymentCardAddressFormFieldFullName = paymentCardAddressFormFieldFullName;
    this.paymentCardAddressFormFieldZipCode = paymentCardAddressFormFieldZipCode;
  }

  /**
   * Abstract so the concrete binding decides what, if anything, changes in the views when the
   * model is replaced.
   */
  public abstract void setViewModel(@Nullable AddAddressViewModel viewModel);

  @Nullable
  public AddAddressViewModel getViewModel() {
    // Returns whatever setViewModel last stored, or null if it was never called.
    return mViewModel;
  }

  @NonNull
  public static FormAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component registered through DataBindingUtil.setDefaultComponent, which may be null
    // when none was set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.calretra.base.R.layout.form_address,
   *                   root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FormAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates form_address and creates its binding; when attachToRoot is true the inflated root
    // is added to root, otherwise root only supplies layout parameters.
    return ViewDataBinding.<FormAddressBinding>inflateInternal(inflater, R.layout.form_address, root, attachToRoot, component);
  }

  @NonNull
  public static FormAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent passed, the layout's root gets no layout parameters from a container and is
    // not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.calretra.base.R.layout.form_address,
   *                   null, false, component)
   */
  @NonNull
  @Deprecated
  public static FormAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the attaching overload with root null and attachToRoot false.
    return ViewDataBinding.<FormAddressBinding>inflateInternal(inflater, R.layout.form_address, null, false, component);
  }

  @NonNull
  public static FormAddressBinding bind(@NonNull View view) {
    // The view must be the root of an inflated form_address layout for the binding lookup to
    // match.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @NonNull
  @Deprecated
  public static FormAddressBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the binding is looked up by R.layout.form_address, which maps to this
    // type.
    return (FormAddressBinding)bind(component, view, R.layout.form_address);
  }
}
