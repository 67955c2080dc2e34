/*
 * Declares the map container, the close ImageView and the external-map Button of the
 * fragment_in_the_area_map layout, plus the bindable InTheAreaMapViewModel. Static inflate
 * overloads end in inflateInternal with R.layout.fragment_in_the_area_map, and bind overloads end
 * in ViewDataBinding.bind with that id. Overloads given no component use DataBindingUtil's
 * default. The view model is stored through the abstract setViewModel, which the subclass
 * implements.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.demo.content.inthearea.map.InTheAreaMapViewModel;

import com.calretra.base.R;

/**
 * Binding for fragment_in_the_area_map; exposes the map container and its close and external-map buttons.
 */
public abstract class FragmentInTheAreaMapBinding extends ViewDataBinding {

  @NonNull
  public final FrameLayout checkoutMap;

  @NonNull
  public final ImageView closeMapButton;

  @NonNull
  public final Button externalMapButton;

  /**
   * Null until setViewModel runs; the subclass's click handling reads this field each time a click
   * arrives.
   */
  @Bindable
  protected InTheAreaMapViewModel mViewModel;

  /**
   * Views arrive in the order the subclass takes them from its mapping array: container, close
   * button, external-map button.
   */
  protected FragmentInTheAreaMapBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout checkoutMap,
      ImageView closeMapButton,
      Button externalMapButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkoutMap = checkoutMap;
    this.closeMapButton = closeMapButton;
    this.externalMapButton = externalMapButton;
  }

  public abstract void setViewModel(@Nullable InTheAreaMapViewModel viewModel);

  @Nullable
  public InTheAreaMapViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Passing a root with attachToRoot false lets the inflater use that root's layout params without
   * adding the view to it.
   */
  @NonNull
  public static FragmentInTheAreaMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInTheAreaMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentInTheAreaMapBinding>inflateInternal(inflater, R.layout.fragment_in_the_area_map, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentInTheAreaMapBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentInTheAreaMapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent and no attach, so the root view receives no parent layout params.
    return ViewDataBinding.<FragmentInTheAreaMapBinding>inflateInternal(inflater, R.layout.fragment_in_the_area_map, null, false, component);
  }

  public static FragmentInTheAreaMapBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentInTheAreaMapBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is needed because the library's bind returns the base ViewDataBinding type.
    return (FragmentInTheAreaMapBinding)bind(component, view, R.layout.fragment_in_the_area_map);
  }
}
