/*
 * Exposes the opt-in checkbox and update button of the personal details merchant options section,
 * along with three bindable variables: showSectionTitle, showUpdateBtn and a
 * PersonalDetailsUserModel. The setters are abstract, so a concrete subclass decides how each
 * value is stored and applied; the getters here only return the stored field. inflate and bind end
 * in inflateInternal or bind with R.layout.include_personal_details_merchant_options_section, and
 * the overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;
import com.calretra.demo.content.usersettings.PersonalDetailsUserModel;

public abstract class IncludePersonalDetailsMerchantOptionsSectionBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox merchantOptionsOptInCheckbox;

  @NonNull
  public final Button merchantOptionsSectionButtonUpdate;

  /**
   * Boxed Boolean, as is mShowUpdateBtn, so null is a possible state; it stays null until set.
   */
  @Bindable
  protected Boolean mShowSectionTitle;

  @Bindable
  protected Boolean mShowUpdateBtn;

  @Bindable
  protected PersonalDetailsUserModel mModel;

  protected IncludePersonalDetailsMerchantOptionsSectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CheckBox merchantOptionsOptInCheckbox,
      Button merchantOptionsSectionButtonUpdate) {
    super(_bindingComponent, _root, _localFieldCount);
    this.merchantOptionsOptInCheckbox = merchantOptionsOptInCheckbox;
    this.merchantOptionsSectionButtonUpdate = merchantOptionsSectionButtonUpdate;
  }

  public abstract void setShowSectionTitle(@Nullable Boolean showSectionTitle);

  @Nullable
  public Boolean getShowSectionTitle() {
    // Returns the field as stored, with no default, so callers must handle null.
    return mShowSectionTitle;
  }

  public abstract void setShowUpdateBtn(@Nullable Boolean showUpdateBtn);

  @Nullable
  public Boolean getShowUpdateBtn() {
    return mShowUpdateBtn;
  }

  public abstract void setModel(@Nullable PersonalDetailsUserModel model);

  @Nullable
  public PersonalDetailsUserModel getModel() {
    return mModel;
  }

  @NonNull
  public static IncludePersonalDetailsMerchantOptionsSectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static IncludePersonalDetailsMerchantOptionsSectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    // inflateInternal inflates the section against root, attaching only when attachToRoot is true,
    // and returns its binding typed as this class.
    return ViewDataBinding.<IncludePersonalDetailsMerchantOptionsSectionBinding>inflateInternal(inflater, R.layout.include_personal_details_merchant_options_section, root, attachToRoot, component);
  }

  @NonNull
  public static IncludePersonalDetailsMerchantOptionsSectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static IncludePersonalDetailsMerchantOptionsSectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    // No parent, so null and false are passed and the caller attaches getRoot() itself.
    return ViewDataBinding.<IncludePersonalDetailsMerchantOptionsSectionBinding>inflateInternal(inflater, R.layout.include_personal_details_merchant_options_section, null, false, component);
  }

  @NonNull
  public static IncludePersonalDetailsMerchantOptionsSectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static IncludePersonalDetailsMerchantOptionsSectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds only for a view that is the root of an
    // include_personal_details_merchant_options_section layout.
    return (IncludePersonalDetailsMerchantOptionsSectionBinding)bind(component, view, R.layout.include_personal_details_merchant_options_section);
  }
}
