/*
 * Exposes the four views and two bindable values, a legacy row model and an int background colour,
 * of the item_useractivity_actsubmission_legacy layout. The constructor stores the views once.
 * getModel and getBackgroundColor read fields that the subclass's abstract setters write before
 * scheduling a rebind. Every static factory ends in ViewDataBinding.inflateInternal or the
 * inherited bind with that layout id. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;
import com.calretra.demo.content.useractivity.UserActivityActSubmissionLegacyItem;

public abstract class ItemUseractivityActsubmissionLegacyBinding extends ViewDataBinding {
  @NonNull
  public final TextView useractivityDate;

  @NonNull
  public final ConstraintLayout useractivityItemContainer;

  @NonNull
  public final TextView useractivityItemName;

  @NonNull
  public final TextView useractivityState;

  /**
   * A plain int that reads 0 until setBackgroundColor runs. The subclass hands it to the
   * container's background binding.
   */
  @Bindable
  protected int mBackgroundColor;

  /**
   * The legacy row model. When it is null, the date and name text views are cleared at the next
   * bind.
   */
  @Bindable
  protected UserActivityActSubmissionLegacyItem mModel;

  protected ItemUseractivityActsubmissionLegacyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView useractivityDate, ConstraintLayout useractivityItemContainer,
      TextView useractivityItemName, TextView useractivityState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.useractivityDate = useractivityDate;
    this.useractivityItemContainer = useractivityItemContainer;
    this.useractivityItemName = useractivityItemName;
    this.useractivityState = useractivityState;
  }

  /**
   * The implementation stores the model, marks it dirty, notifies observers and requests a rebind.
   * The views update only when that rebind executes.
   */
  public abstract void setModel(@Nullable UserActivityActSubmissionLegacyItem model);

  @Nullable
  public UserActivityActSubmissionLegacyItem getModel() {
    return mModel;
  }

  /**
   * Changing only the colour rebinds the container background and leaves the text views untouched.
   */
  public abstract void setBackgroundColor(int backgroundColor);

  public int getBackgroundColor() {
    return mBackgroundColor;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller adds the returned
   * root view.
   */
  @NonNull
  public static ItemUseractivityActsubmissionLegacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemUseractivityActsubmissionLegacyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable Object component) {
    return ViewDataBinding.<ItemUseractivityActsubmissionLegacyBinding>inflateInternal(inflater, R.layout.item_useractivity_actsubmission_legacy, root, attachToRoot, component);
  }

  /**
   * Passes no parent and no attaching, so the root view gets no layout parameters from a
   * container.
   */
  @NonNull
  public static ItemUseractivityActsubmissionLegacyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemUseractivityActsubmissionLegacyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<ItemUseractivityActsubmissionLegacyBinding>inflateInternal(inflater, R.layout.item_useractivity_actsubmission_legacy, null, false, component);
  }

  /**
   * Wraps an already inflated view; the cast assumes it came from
   * item_useractivity_actsubmission_legacy.
   */
  public static ItemUseractivityActsubmissionLegacyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemUseractivityActsubmissionLegacyBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemUseractivityActsubmissionLegacyBinding)bind(component, view, R.layout.item_useractivity_actsubmission_legacy);
  }
}
