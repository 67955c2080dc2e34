/*
 * Holds typed references to the views of the location permission rationale layout and offers
 * static factories that either inflate that layout or bind a view that has already been inflated.
 * The non-deprecated overloads only fetch DataBindingUtil's default component and pass it to the
 * overloads that take it as an Object. Those overloads hand the fixed layout resource id to the
 * data binding library. The class is abstract, so the object these factories return is a subclass
 * instance that the library builds for this layout.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

/**
 * Has no bindable variables, so a caller only reads the view fields, such as wiring click
 * listeners on the two buttons.
 */
public abstract class FragmentLocationPermissionRationaleBinding extends ViewDataBinding {
  /**
   * The decline control is a plain TextView, while the accept control below is a Button; code that
   * attaches listeners must treat them by these types.
   */
  @NonNull
  public final TextView locationPermissionButtonNo;

  @NonNull
  public final Button locationPermissionButtonOk;

  @NonNull
  public final ConstraintLayout locationPermissionContainer;

  @NonNull
  public final ImageView locationPermissionImage;

  @NonNull
  public final TextView locationPermissionRationale1;

  @NonNull
  public final TextView locationPermissionRationale2;

  @NonNull
  public final TextView locationPermissionRationale3;

  @NonNull
  public final TextView locationPermissionRationale4;

  @NonNull
  public final TextView locationPermissionRationale5;

  protected FragmentLocationPermissionRationaleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView locationPermissionButtonNo, Button locationPermissionButtonOk,
      ConstraintLayout locationPermissionContainer, ImageView locationPermissionImage,
      TextView locationPermissionRationale1, TextView locationPermissionRationale2,
      TextView locationPermissionRationale3, TextView locationPermissionRationale4,
      TextView locationPermissionRationale5) {
    // The superclass call records the binding component, the root view and the count of observed
    // local fields. Each final view field is then assigned exactly once from the matching
    // argument.
    super(_bindingComponent, _root, _localFieldCount);
    this.locationPermissionButtonNo = locationPermissionButtonNo;
    this.locationPermissionButtonOk = locationPermissionButtonOk;
    this.locationPermissionContainer = locationPermissionContainer;
    this.locationPermissionImage = locationPermissionImage;
    this.locationPermissionRationale1 = locationPermissionRationale1;
    this.locationPermissionRationale2 = locationPermissionRationale2;
    this.locationPermissionRationale3 = locationPermissionRationale3;
    this.locationPermissionRationale4 = locationPermissionRationale4;
    this.locationPermissionRationale5 = locationPermissionRationale5;
  }

  @NonNull
  public static FragmentLocationPermissionRationaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with DataBindingUtil's default component, so callers
    // need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_location_permission_rationale, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentLocationPermissionRationaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Following LayoutInflater's rules, root supplies layout parameters, and when attachToRoot is
    // true it also becomes the parent of the inflated view.
    return ViewDataBinding.<FragmentLocationPermissionRationaleBinding>inflateInternal(inflater, R.layout.fragment_location_permission_rationale, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentLocationPermissionRationaleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.fragment_location_permission_rationale, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentLocationPermissionRationaleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the inflated root gets no layout parameters from a
    // container, so whoever adds it to a parent decides its sizing.
    return ViewDataBinding.<FragmentLocationPermissionRationaleBinding>inflateInternal(inflater, R.layout.fragment_location_permission_rationale, null, false, component);
  }

  /**
   * For a view that was already inflated from this layout; no new views are created, only the
   * binding around them.
   */
  public static FragmentLocationPermissionRationaleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragmentLocationPermissionRationaleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast narrows the library's ViewDataBinding result; the layout id tells the library which
    // binding class to build for view.
    return (FragmentLocationPermissionRationaleBinding)bind(component, view, R.layout.fragment_location_permission_rationale);
  }
}
