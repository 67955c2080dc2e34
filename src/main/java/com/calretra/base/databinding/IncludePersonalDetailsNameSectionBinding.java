/*
 * Declares the typed binding for the include_personal_details_name_section layout. It exposes a
 * first-name EditText, a Material TextInputEditText for the last name and a LinearLayout, plus a
 * bindable PersonalDetailsUserModel whose setter a subclass supplies. Every inflate and bind
 * overload ends in a ViewDataBinding call with that layout id, using
 * DataBindingUtil.getDefaultComponent() when no component is given.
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

import com.google.android.material.textfield.TextInputEditText;
import com.calretra.base.R;
import com.calretra.demo.content.usersettings.PersonalDetailsUserModel;

public abstract class IncludePersonalDetailsNameSectionBinding extends ViewDataBinding {
  @NonNull
  public final EditText personalDetailsFirstName;

  @NonNull
  public final TextInputEditText personalDetailsLastName;

  @NonNull
  public final LinearLayout personalDetailsNameSectionTop;

  @Bindable
  protected PersonalDetailsUserModel mModel;

  /**
   * The subclass finds the views and passes them in. _localFieldCount tells the base class how
   * many observable slots to reserve.
   */
  protected IncludePersonalDetailsNameSectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, EditText personalDetailsFirstName,
      TextInputEditText personalDetailsLastName, LinearLayout personalDetailsNameSectionTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.personalDetailsFirstName = personalDetailsFirstName;
    this.personalDetailsLastName = personalDetailsLastName;
    this.personalDetailsNameSectionTop = personalDetailsNameSectionTop;
  }

  public abstract void setModel(@Nullable PersonalDetailsUserModel model);

  @Nullable
  public PersonalDetailsUserModel getModel() {
    return mModel;
  }

  @NonNull
  public static IncludePersonalDetailsNameSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludePersonalDetailsNameSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, the inflated view is added to root; otherwise root, if given, is
    // used only to inflate the view.
    return ViewDataBinding.<IncludePersonalDetailsNameSectionBinding>inflateInternal(inflater, R.layout.include_personal_details_name_section, root, attachToRoot, component);
  }

  @NonNull
  public static IncludePersonalDetailsNameSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static IncludePersonalDetailsNameSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the view is inflated detached (null root, attachToRoot false), so the caller
    // must add getRoot() to a hierarchy itself.
    return ViewDataBinding.<IncludePersonalDetailsNameSectionBinding>inflateInternal(inflater, R.layout.include_personal_details_name_section, null, false, component);
  }

  public static IncludePersonalDetailsNameSectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static IncludePersonalDetailsNameSectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view is the root of this layout.
    return (IncludePersonalDetailsNameSectionBinding)bind(component, view, R.layout.include_personal_details_name_section);
  }
}
