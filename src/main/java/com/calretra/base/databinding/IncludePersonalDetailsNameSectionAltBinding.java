/*
 * Declares the typed binding for the include_personal_details_name_section_alt layout. It exposes
 * two name EditTexts and a LinearLayout as public final fields, plus a bindable
 * PersonalDetailsUserModel whose setter a subclass must supply. Every static inflate and bind
 * method routes into ViewDataBinding with that layout id. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent(), and inflate without a parent uses a null root with
 * attachToRoot false.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;
import com.calretra.demo.content.usersettings.PersonalDetailsUserModel;

public abstract class IncludePersonalDetailsNameSectionAltBinding extends ViewDataBinding {
  @NonNull
  public final EditText personalDetailsFirstName;

  @NonNull
  public final EditText personalDetailsLastName;

  @NonNull
  public final LinearLayout personalDetailsNameSectionFirst;

  @Bindable
  protected PersonalDetailsUserModel mModel;

  /**
   * Receives views the subclass has already located. _localFieldCount is the number of observable
   * slots the subclass will watch.
   */
  protected IncludePersonalDetailsNameSectionAltBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText personalDetailsFirstName, EditText personalDetailsLastName,
      LinearLayout personalDetailsNameSectionFirst) {
    super(_bindingComponent, _root, _localFieldCount);
    this.personalDetailsFirstName = personalDetailsFirstName;
    this.personalDetailsLastName = personalDetailsLastName;
    this.personalDetailsNameSectionFirst = personalDetailsNameSectionFirst;
  }

  public abstract void setModel(@Nullable PersonalDetailsUserModel model);

  @Nullable
  public PersonalDetailsUserModel getModel() {
    return mModel;
  }

  @NonNull
  public static IncludePersonalDetailsNameSectionAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludePersonalDetailsNameSectionAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding created for it. When
    // attachToRoot is true, the inflated view is also added to root.
    return ViewDataBinding.<IncludePersonalDetailsNameSectionAltBinding>inflateInternal(inflater, R.layout.include_personal_details_name_section_alt, root, attachToRoot, component);
  }

  @NonNull
  public static IncludePersonalDetailsNameSectionAltBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludePersonalDetailsNameSectionAltBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is inflated detached, so the caller must add getRoot() to a
    // hierarchy itself.
    return ViewDataBinding.<IncludePersonalDetailsNameSectionAltBinding>inflateInternal(inflater, R.layout.include_personal_details_name_section_alt, null, false, component);
  }

  public static IncludePersonalDetailsNameSectionAltBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludePersonalDetailsNameSectionAltBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of this layout.
    return (IncludePersonalDetailsNameSectionAltBinding)bind(component, view, R.layout.include_personal_details_name_section_alt);
  }
}
