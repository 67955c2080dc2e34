/*
 * Gives typed access to the views of the item_form_spinner layout: a Spinner and a TextView, held
 * in final fields that the subclass constructor sets once. Each inflate overload ends in
 * inflateInternal with that layout id. Both bind overloads wrap a view already inflated from the
 * layout. The overloads without a component argument fill in DataBindingUtil's default component.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;

public abstract class ItemFormSpinnerBinding extends ViewDataBinding {

  /**
   * Non-null once built, because the concrete subclass passes the view it found under
   * R.id.dropdown.
   */
  @NonNull
  public final Spinner dropdown;

  @NonNull
  public final TextView ghostViewForProperSpinnerH2;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the only subclass
   * shown passes 0.
   */
  protected ItemFormSpinnerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Spinner dropdown, TextView ghostViewForProperSpinnerH2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dropdown = dropdown;
    this.ghostViewForProperSpinnerH2 = ghostViewForProperSpinnerH2;
  }

  @NonNull
  public static ItemFormSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot true the inflated row is added to root; with false, root only supplies
   * layout parameters and may be null.
   */
  @Deprecated
  @NonNull
  public static ItemFormSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.item_form_spinner, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFormSpinnerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFormSpinnerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemFormSpinnerBinding>inflateInternal(inflater, R.layout.item_form_spinner, null, false, component);
  }

  public static ItemFormSpinnerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFormSpinnerBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemFormSpinnerBinding)bind(component, view, R.layout.item_form_spinner);
  }
}
