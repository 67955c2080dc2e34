/*
 * Concrete binding for form_address that finds its root LinearLayout and ten id-bearing views in
 * one pass over the view tree and hands them to the parent constructor. It observes no fields and
 * evaluates no expressions, so executeBindings only clears the dirty flags. The view model set
 * through setVariable or setViewModel is stored but never pushed into a view.
 */
package com.calretra.base.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.BR;
import com.calretra.base.R;

public class FormAddressBindingImpl extends FormAddressBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // The layout includes no other binding layouts.
    sIncludes = null;
    // Maps each view id to a slot in the bindings array: slot 0 is the root, slots 1 to 10 are
    // these ids, which is why mapBindings is asked for 11 slots.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.payment_card_address_form_field_full_name, 1);
    sViewsWithIds.put(R.id.payment_card_address_form_country_dropdown, 2);
    sViewsWithIds.put(R.id.ghost_view_for_proper_spinner_h2, 3);
    sViewsWithIds.put(R.id.payment_card_address_form_city_dropdown, 4);
    sViewsWithIds.put(R.id.ghost_view_for_proper_spinner_h, 5);
    sViewsWithIds.put(R.id.payment_card_address_form_field_city, 6);
    sViewsWithIds.put(R.id.payment_card_address_form_field_county_district, 7);
    sViewsWithIds.put(R.id.payment_card_address_form_field_zip_code, 8);
    sViewsWithIds.put(R.id.payment_card_address_form_field_address_2, 9);
    sViewsWithIds.put(R.id.payment_card_address_form_field_address_nickname, 10);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FormAddressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks root once and fills an 11-element array indexed by the slots above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private FormAddressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count is 0 because nothing is observed; casts follow the parent's parameter
    // order, e.g. slot 5 (ghost_view_for_proper_spinner_h) comes first and slot 1 (full name)
    // comes ninth.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[3]
        , (android.widget.Spinner) bindings[4]
        , (android.widget.Spinner) bindings[2]
        , (com.google.android.material.textfield.TextInputEditText) bindings[9]
        , (android.widget.EditText) bindings[10]
        , (com.google.android.material.textfield.TextInputEditText) bindings[6]
        , (com.google.android.material.textfield.TextInputEditText) bindings[7]
        , (com.google.android.material.textfield.TextInputEditText) bindings[1]
        , (com.google.android.material.textfield.TextInputEditText) bindings[8]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // The root's layout tag is cleared before setRootTag, which then stores this binding on the
    // root so bind() can find it later.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2L is the single "rebind everything" flag; the field starts with all bits set until
        // this first call.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only the viewModel id is accepted; any other id leaves the binding untouched and reports
    // false.
    if (BR.viewModel == variableId) {
      setViewModel((com.calretra.demo.content.addressbook.AddAddressViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setViewModel(@Nullable com.calretra.demo.content.addressbook.AddAddressViewModel ViewModel) {
    // Only stores the reference; no rebind is requested because no view expression reads the
    // model.
    this.mViewModel = ViewModel;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No fields are observed, so every change notification is ignored.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // With no expressions to evaluate, executing just marks the binding clean, after which
      // hasPendingBindings returns false.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;
}
