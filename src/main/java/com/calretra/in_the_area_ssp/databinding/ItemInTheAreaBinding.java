/*
 * Gives typed access to the four views of the item_in_the_area layout and holds one InTheAreaItem
 * as its bindable variable. The constructor stores view references handed in by a subclass, which
 * must also implement setInTheAreaItem. Every static inflate and bind method ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with this layout's id. The shorter
 * overloads pass DataBindingUtil's default component.
 */
package com.calretra.in_the_area_ssp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.calretra.demo.content.inthearea.InTheAreaItem;
import com.calretra.in_the_area_ssp.R;

public abstract class ItemInTheAreaBinding extends ViewDataBinding {
  @NonNull
  public final MaterialButton btnLocation;

  @NonNull
  public final AppCompatTextView btnMore;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatTextView title;

  /**
   * Null until setInTheAreaItem is called, and getInTheAreaItem returns it unchanged.
   */
  @Bindable
  protected InTheAreaItem mInTheAreaItem;

  /**
   * _localFieldCount is the number of observer slots the subclass asks ViewDataBinding to reserve.
   */
  protected ItemInTheAreaBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialButton btnLocation, AppCompatTextView btnMore, AppCompatTextView description,
      AppCompatTextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnLocation = btnLocation;
    this.btnMore = btnMore;
    this.description = description;
    this.title = title;
  }

  public abstract void setInTheAreaItem(@Nullable InTheAreaItem inTheAreaItem);

  @Nullable
  public InTheAreaItem getInTheAreaItem() {
    return mInTheAreaItem;
  }

  @NonNull
  public static ItemInTheAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true, the inflated root is added to root. This forwards to the
    // Object-typed component overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static ItemInTheAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemInTheAreaBinding>inflateInternal(inflater, R.layout.item_in_the_area, root, attachToRoot, component);
  }

  @NonNull
  public static ItemInTheAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static ItemInTheAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return ViewDataBinding.<ItemInTheAreaBinding>inflateInternal(inflater, R.layout.item_in_the_area, null, false, component);
  }

  @NonNull
  public static ItemInTheAreaBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   */
  @Deprecated
  @NonNull
  public static ItemInTheAreaBinding bind(@NonNull View view, @Nullable Object component) {
    // Goes through the mapper's getDataBinder, which throws unless the root's tag is
    // "layout/item_in_the_area_0". Only a view inflated from this layout can be bound.
    return (ItemInTheAreaBinding)bind(component, view, R.layout.item_in_the_area);
  }
}
