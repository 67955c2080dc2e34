/*
 * Exposes typed references to the five views of the mobile-verified layout: two RelativeLayouts
 * and three TextViews. There are no bindable variables, so callers set text or visibility on these
 * fields directly. Instances come from the static inflate and bind methods, which pass
 * R.layout.layout_mobile_verified to ViewDataBinding and return the concrete subclass that
 * performs the view lookup.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public abstract class LayoutMobileVerifiedBinding extends ViewDataBinding {
  @NonNull
  public final TextView mobileVerifiedDesc;

  @NonNull
  public final TextView mobileVerifiedDesc2;

  @NonNull
  public final RelativeLayout mobileVerifiedHead;

  @NonNull
  public final RelativeLayout mobileVerifiedLayout;

  @NonNull
  public final TextView mobileVerifiedTitle;

  /**
   * Arguments arrive in alphabetical field order. Swapping two of the same type would still
   * compile but would store the wrong view in a field.
   */
  protected LayoutMobileVerifiedBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView mobileVerifiedDesc, TextView mobileVerifiedDesc2, RelativeLayout mobileVerifiedHead,
      RelativeLayout mobileVerifiedLayout, TextView mobileVerifiedTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mobileVerifiedDesc = mobileVerifiedDesc;
    this.mobileVerifiedDesc2 = mobileVerifiedDesc2;
    this.mobileVerifiedHead = mobileVerifiedHead;
    this.mobileVerifiedLayout = mobileVerifiedLayout;
    this.mobileVerifiedTitle = mobileVerifiedTitle;
  }

  @NonNull
  public static LayoutMobileVerifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMobileVerifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the caller must add the
    // view itself.
    return ViewDataBinding.<LayoutMobileVerifiedBinding>inflateInternal(inflater, R.layout.layout_mobile_verified, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMobileVerifiedBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null root without attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMobileVerifiedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no parent layout parameters until it is added to a
    // container.
    return ViewDataBinding.<LayoutMobileVerifiedBinding>inflateInternal(inflater, R.layout.layout_mobile_verified, null, false, component);
  }

  public static LayoutMobileVerifiedBinding bind(@NonNull View view) {
    // The view must be the root of a tree inflated from layout_mobile_verified.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMobileVerifiedBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutMobileVerifiedBinding)bind(component, view, R.layout.layout_mobile_verified);
  }
}
