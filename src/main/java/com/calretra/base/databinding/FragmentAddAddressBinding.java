/*
 * Holds typed references for fragment_add_address: four FrameLayouts and the binding of an
 * included fragment_add_address_full layout, plus static factories that inflate or bind that
 * layout. The no-component factories supply DataBindingUtil's default component and delegate to
 * ViewDataBinding.inflateInternal or bind with R.layout.fragment_add_address. The constructor only
 * stores what the concrete subclass passes in.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public abstract class FragmentAddAddressBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout blockingView;

  @NonNull
  public final FrameLayout childView;

  @Nullable
  public final FragmentAddAddressFullBinding fragmentAddAddressFull;

  @NonNull
  public final FrameLayout fragmentDialogFrame;

  @NonNull
  public final FrameLayout parentView;

  /**
   * Called only by a subclass, which must keep this parameter order; _localFieldCount is forwarded
   * to ViewDataBinding.
   */
  protected FragmentAddAddressBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout blockingView, FrameLayout childView,
      FragmentAddAddressFullBinding fragmentAddAddressFull, FrameLayout fragmentDialogFrame,
      FrameLayout parentView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blockingView = blockingView;
    this.childView = childView;
    this.fragmentAddAddressFull = fragmentAddAddressFull;
    this.fragmentDialogFrame = fragmentDialogFrame;
    this.parentView = parentView;
  }

  @NonNull
  public static FragmentAddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the component from DataBindingUtil.setDefaultComponent, possibly null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.calretra.base.R.layout.fragment_add_address,
   *                   root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragmentAddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates fragment_add_address; with attachToRoot false, root only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentAddAddressBinding>inflateInternal(inflater, R.layout.fragment_add_address, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAddAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates unattached, with no container layout parameters.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, com.calretra.base.R.layout.fragment_add_address,
   *                   null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragmentAddAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the attaching overload with root null and attachToRoot false.
    return ViewDataBinding.<FragmentAddAddressBinding>inflateInternal(inflater, R.layout.fragment_add_address, null, false, component);
  }

  @NonNull
  public static FragmentAddAddressBinding bind(@NonNull View view) {
    // The view must be the root of an inflated fragment_add_address layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @NonNull
  @Deprecated
  public static FragmentAddAddressBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the lookup is keyed on R.layout.fragment_add_address.
    return (FragmentAddAddressBinding)bind(component, view, R.layout.fragment_add_address);
  }
}
