/*
 * Holds typed references to the close and delete buttons, the title text and the RecyclerView of
 * the fragment_add_address_full layout, and offers static factories that inflate or bind that
 * layout. The no-component factories pass DataBindingUtil's default component to the deprecated
 * overloads, which call ViewDataBinding.inflateInternal or bind with
 * R.layout.fragment_add_address_full; the constructor only stores what a subclass passes in.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;

public abstract class FragmentAddAddressFullBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton addressClose;

  @NonNull
  public final ImageButton addressDelete;

  @NonNull
  public final TextView addressTitle;

  /**
   * Named formAddress but typed as a RecyclerView; its rows come from whatever adapter is set on
   * it.
   */
  @NonNull
  public final RecyclerView formAddress;

  /**
   * Called only by a subclass, which must pass the views in this order; _localFieldCount is
   * forwarded to ViewDataBinding.
   */
  protected FragmentAddAddressFullBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageButton addressClose, ImageButton addressDelete,
      TextView addressTitle, RecyclerView formAddress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addressClose = addressClose;
    this.addressDelete = addressDelete;
    this.addressTitle = addressTitle;
    this.formAddress = formAddress;
  }

  @NonNull
  public static FragmentAddAddressFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component from DataBindingUtil.setDefaultComponent, possibly null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.calretra.base.R.layout.fragment_add_address_full,
   *                   root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentAddAddressFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_add_address_full; attachToRoot decides whether the result is added to
    // root.
    return ViewDataBinding.<FragmentAddAddressFullBinding>inflateInternal(inflater, R.layout.fragment_add_address_full, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddAddressFullBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the result unattached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.calretra.base.R.layout.fragment_add_address_full,
   *                   null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentAddAddressFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Equivalent to the attaching overload with root null and attachToRoot false.
    return ViewDataBinding.<FragmentAddAddressFullBinding>inflateInternal(inflater, R.layout.fragment_add_address_full, null, false, component);
  }

  @NonNull
  public static FragmentAddAddressFullBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_add_address_full layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @NonNull
  @Deprecated
  public static FragmentAddAddressFullBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the lookup is keyed on R.layout.fragment_add_address_full.
    return (FragmentAddAddressFullBinding)bind(component, view, R.layout.fragment_add_address_full);
  }
}
