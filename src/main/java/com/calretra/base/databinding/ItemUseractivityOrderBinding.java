/*
 * Holds typed references to the eight views of the order-row layout, plus two bindable inputs that
 * fill them: a UserActivityOrderItem model and an int background colour. Callers get an instance
 * from the static inflate or bind methods. These pass R.layout.item_useractivity_order to
 * ViewDataBinding and return the concrete subclass, which implements both setters and decides
 * which views to refresh. The getters only return the protected fields. They therefore reflect the
 * last value given to a setter, not anything read back from the views.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;
import com.calretra.demo.content.useractivity.UserActivityOrderItem;

/**
 * Subclasses must implement setModel and setBackgroundColor so that storing a value also schedules
 * a refresh of the views that depend on it.
 */
public abstract class ItemUseractivityOrderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView useractivityButtonMore;

  @NonNull
  public final TextView useractivityDate;

  @NonNull
  public final LinearLayout useractivityItemContainer;

  @NonNull
  public final TextView useractivityItemDesc;

  @NonNull
  public final TextView useractivityItemPrice;

  @NonNull
  public final TextView useractivityOrderId;

  @NonNull
  public final ImageView useractivityPspLogo;

  @NonNull
  public final TextView useractivityState;

  /**
   * Last model passed to setModel. It may be null, in which case the concrete subclass hands null
   * values to every model-driven view.
   */
  @Bindable
  protected UserActivityOrderItem mModel;

  /**
   * Stored as a raw int, so zero is a legal colour and is also what getBackgroundColor returns
   * before any setter call.
   */
  @Bindable
  protected int mBackgroundColor;

  /**
   * The view arguments come in alphabetical field order, not layout order, and each is stored in a
   * final field for the life of the binding.
   */
  protected ItemUseractivityOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView useractivityButtonMore, TextView useractivityDate,
      LinearLayout useractivityItemContainer, TextView useractivityItemDesc,
      TextView useractivityItemPrice, TextView useractivityOrderId, ImageView useractivityPspLogo,
      TextView useractivityState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.useractivityButtonMore = useractivityButtonMore;
    this.useractivityDate = useractivityDate;
    this.useractivityItemContainer = useractivityItemContainer;
    this.useractivityItemDesc = useractivityItemDesc;
    this.useractivityItemPrice = useractivityItemPrice;
    this.useractivityOrderId = useractivityOrderId;
    this.useractivityPspLogo = useractivityPspLogo;
    this.useractivityState = useractivityState;
  }

  /**
   * Abstract so the implementation can store the value, mark it dirty and request a rebind in one
   * call.
   */
  public abstract void setModel(@Nullable UserActivityOrderItem model);

  @Nullable
  public UserActivityOrderItem getModel() {
    return mModel;
  }

  public abstract void setBackgroundColor(int backgroundColor);

  public int getBackgroundColor() {
    return mBackgroundColor;
  }

  /**
   * Uses the default binding component. With attachToRoot true, the inflated row is added to root
   * as a child.
   */
  @NonNull
  public static ItemUseractivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUseractivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_useractivity_order and wraps the result, so the fields always
    // point into that layout's tree.
    return ViewDataBinding.<ItemUseractivityOrderBinding>inflateInternal(inflater, R.layout.item_useractivity_order, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching; the caller must add the returned root view to a
   * container itself.
   */
  @NonNull
  public static ItemUseractivityOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemUseractivityOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemUseractivityOrderBinding>inflateInternal(inflater, R.layout.item_useractivity_order, null, false, component);
  }

  /**
   * The view must be the root of a tree inflated from item_useractivity_order, since the lookup is
   * keyed by that layout id.
   */
  public static ItemUseractivityOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemUseractivityOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast narrows the general binding returned for this layout id to this type.
    return (ItemUseractivityOrderBinding)bind(component, view, R.layout.item_useractivity_order);
  }
}
