/*
 * Declares the data binding for the item_alert_geofence layout: five views as public final fields
 * set once by the constructor, plus static factories that inflate the layout or bind an already
 * inflated view. Each non-deprecated factory passes DataBindingUtil's default component to its
 * deprecated twin, which hands R.layout.item_alert_geofence to ViewDataBinding to build the
 * binding.
 */
package com.calretra.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.demo.R;

public abstract class ItemAlertGeofenceBinding extends ViewDataBinding {
  public final AppCompatButton alertBtnMore;

  public final AppCompatTextView alertDate;

  public final View alertIconSeen;

  public final AppCompatTextView alertItemName;

  public final AppCompatTextView alertMerchantName;

  /**
   * Called by a subclass with views it has already found; _localFieldCount is the number of
   * observed fields passed on to ViewDataBinding.
   */
  protected ItemAlertGeofenceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton alertBtnMore, AppCompatTextView alertDate, View alertIconSeen,
      AppCompatTextView alertItemName, AppCompatTextView alertMerchantName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertBtnMore = alertBtnMore;
    this.alertDate = alertDate;
    this.alertIconSeen = alertIconSeen;
    this.alertItemName = alertItemName;
    this.alertMerchantName = alertMerchantName;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the new view is not added to
   * it.
   */
  public static ItemAlertGeofenceBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAlertGeofenceBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ItemAlertGeofenceBinding>inflateInternal(inflater, R.layout.item_alert_geofence, root, attachToRoot, component);
  }

  public static ItemAlertGeofenceBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAlertGeofenceBinding inflate(LayoutInflater inflater, Object component) {
    // Inflates with no parent, so the root's layout parameters from XML are not applied.
    return ViewDataBinding.<ItemAlertGeofenceBinding>inflateInternal(inflater, R.layout.item_alert_geofence, null, false, component);
  }

  public static ItemAlertGeofenceBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAlertGeofenceBinding bind(@NonNull View view, Object component) {
    // Binds to a view already inflated from item_alert_geofence and casts the result to this type.
    return (ItemAlertGeofenceBinding)bind(component, view, R.layout.item_alert_geofence);
  }
}
