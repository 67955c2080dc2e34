/*
 * Declares the data binding for the item_event layout, exposing its one message TextView as a
 * public final field and offering static inflate and bind factories. The non-deprecated factories
 * pass DataBindingUtil's default component to their deprecated twins, which hand
 * R.layout.item_event to ViewDataBinding.
 */
package com.calretra.demo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.demo.R;

public abstract class ItemEventBinding extends ViewDataBinding {
  public final TextView message;

  protected ItemEventBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView message) {
    super(_bindingComponent, _root, _localFieldCount);
    this.message = message;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the view is not added to it.
   */
  public static ItemEventBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemEventBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ItemEventBinding>inflateInternal(inflater, R.layout.item_event, root, attachToRoot, component);
  }

  public static ItemEventBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemEventBinding inflate(LayoutInflater inflater, Object component) {
    // Inflates with no parent, so the root's layout parameters from XML are not applied.
    return ViewDataBinding.<ItemEventBinding>inflateInternal(inflater, R.layout.item_event, null, false, component);
  }

  public static ItemEventBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemEventBinding bind(@NonNull View view, Object component) {
    // Binds to a view already inflated from item_event and casts the result to this type.
    return (ItemEventBinding)bind(component, view, R.layout.item_event);
  }
}
