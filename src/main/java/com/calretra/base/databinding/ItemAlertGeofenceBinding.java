/*
 * Gives typed access to six views of the item_alert_geofence layout: the five views also held by
 * the other alert bindings plus an ImageView thumbnail. The object is built either by inflating
 * the layout or by binding a view that is already inflated. Both routes take an optional
 * component, and when none is given they use DataBindingUtil.getDefaultComponent(). Every inflate
 * path calls ViewDataBinding.inflateInternal with R.layout.item_alert_geofence.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public abstract class ItemAlertGeofenceBinding extends ViewDataBinding {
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

  @NonNull
  public final ImageView thumbnail;

  protected ItemAlertGeofenceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton alertBtnMore, AppCompatTextView alertDate, View alertIconSeen,
      AppCompatTextView alertItemName, AppCompatTextView alertMerchantName, ImageView thumbnail) {
    // The references are kept exactly as passed; thumbnail is the only field not found in the
    // shorter alert bindings.
    super(_bindingComponent, _root, _localFieldCount);
    this.alertBtnMore = alertBtnMore;
    this.alertDate = alertDate;
    this.alertIconSeen = alertIconSeen;
    this.alertItemName = alertItemName;
    this.alertMerchantName = alertMerchantName;
    this.thumbnail = thumbnail;
  }

  @NonNull
  public static ItemAlertGeofenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAlertGeofenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root is used only for layout parameters and the view is not added
    // to it.
    return ViewDataBinding.<ItemAlertGeofenceBinding>inflateInternal(inflater, R.layout.item_alert_geofence, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAlertGeofenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAlertGeofenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No root is given here, so the view is returned detached and without parent layout
    // parameters.
    return ViewDataBinding.<ItemAlertGeofenceBinding>inflateInternal(inflater, R.layout.item_alert_geofence, null, false, component);
  }

  public static ItemAlertGeofenceBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAlertGeofenceBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an existing view, which must have come from item_alert_geofence for the cast to
    // succeed.
    return (ItemAlertGeofenceBinding)bind(component, view, R.layout.item_alert_geofence);
  }
}
