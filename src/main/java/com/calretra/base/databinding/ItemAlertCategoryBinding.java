/*
 * Exposes the item_alert_category layout's button, three text views and plain View as public final
 * fields, set once in the constructor. Static inflate overloads create the view hierarchy through
 * ViewDataBinding.inflateInternal, and bind attaches to a view that already exists. Each overload
 * that takes no component forwards DataBindingUtil.getDefaultComponent() to the variant that
 * accepts one, so both routes end in the same call.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public abstract class ItemAlertCategoryBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatButton alertBtnMore;

  @NonNull
  public final AppCompatTextView alertDate;

  @NonNull
  public final View alertIconSeen;

  @NonNull
  public final AppCompatTextView alertItemName;

  @NonNull
  public final AppCompatTextView alertMerchantName;

  protected ItemAlertCategoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton alertBtnMore, AppCompatTextView alertDate, View alertIconSeen,
      AppCompatTextView alertItemName, AppCompatTextView alertMerchantName) {
    // The field count goes to the parent class, and each view reference is stored exactly as it is
    // passed in.
    super(_bindingComponent, _root, _localFieldCount);
    this.alertBtnMore = alertBtnMore;
    this.alertDate = alertDate;
    this.alertIconSeen = alertIconSeen;
    this.alertItemName = alertItemName;
    this.alertMerchantName = alertMerchantName;
  }

  @NonNull
  public static ItemAlertCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component-taking overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAlertCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; attachToRoot decides whether the new view is added to it or root only
    // shapes its layout parameters.
    return ViewDataBinding.<ItemAlertCategoryBinding>inflateInternal(inflater, R.layout.item_alert_category, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAlertCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAlertCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller must place the view itself.
    return ViewDataBinding.<ItemAlertCategoryBinding>inflateInternal(inflater, R.layout.item_alert_category, null, false, component);
  }

  public static ItemAlertCategoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAlertCategoryBinding bind(@NonNull View view, @Nullable Object component) {
    // Assumes the view was inflated from item_alert_category; any other layout breaks the cast.
    return (ItemAlertCategoryBinding)bind(component, view, R.layout.item_alert_category);
  }
}
