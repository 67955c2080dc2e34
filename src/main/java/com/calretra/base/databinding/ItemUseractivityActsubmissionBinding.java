/*
 * Exposes the four views and two bindable values, a row model and an int background colour, of the
 * item_useractivity_actsubmission layout. The constructor stores the views. getModel and
 * getBackgroundColor read fields that the subclass's abstract setters write before requesting a
 * rebind. Every static factory resolves to ViewDataBinding.inflateInternal or the inherited bind
 * with that layout id. Overloads without a component pass DataBindingUtil.getDefaultComponent().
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
import com.calretra.demo.content.useractivity.UserActivityActSubmissionItem;

public abstract class ItemUseractivityActsubmissionBinding extends ViewDataBinding {
  @NonNull
  public final TextView useractivityDate;

  @NonNull
  public final ConstraintLayout useractivityItemContainer;

  @NonNull
  public final TextView useractivityItemName;

  @NonNull
  public final TextView useractivityState;

  /**
   * A plain int, so it reads 0 until setBackgroundColor runs. The subclass applies it to the item
   * container.
   */
  @Bindable
  protected int mBackgroundColor;

  /**
   * The row model. When it is null, the date and name text views are cleared at the next bind.
   */
  @Bindable
  protected UserActivityActSubmissionItem mModel;

  protected ItemUseractivityActsubmissionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView useractivityDate, ConstraintLayout useractivityItemContainer,
      TextView useractivityItemName, TextView useractivityState) {
    super(_bindingComponent, _root, _localFieldCount);
    this.useractivityDate = useractivityDate;
    this.useractivityItemContainer = useractivityItemContainer;
    this.useractivityItemName = useractivityItemName;
    this.useractivityState = useractivityState;
  }

  /**
   * The implementation stores the model, sets its dirty bit and requests a rebind. The text views
   * change only when that rebind runs.
   */
  public abstract void setModel(@Nullable UserActivityActSubmissionItem model);

  @Nullable
  public UserActivityActSubmissionItem getModel() {
    return mModel;
  }

  /**
   * Setting only the colour rebinds the container background without re-reading the model.
   */
  public abstract void setBackgroundColor(int backgroundColor);

  public int getBackgroundColor() {
    return mBackgroundColor;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller adds the returned
   * view itself.
   */
  @NonNull
  public static ItemUseractivityActsubmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemUseractivityActsubmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemUseractivityActsubmissionBinding>inflateInternal(inflater, R.layout.item_useractivity_actsubmission, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  public static ItemUseractivityActsubmissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static ItemUseractivityActsubmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemUseractivityActsubmissionBinding>inflateInternal(inflater, R.layout.item_useractivity_actsubmission, null, false, component);
  }

  /**
   * Wraps an already inflated view; the cast assumes the view came from
   * item_useractivity_actsubmission.
   */
  public static ItemUseractivityActsubmissionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static ItemUseractivityActsubmissionBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (ItemUseractivityActsubmissionBinding)bind(component, view, R.layout.item_useractivity_actsubmission);
  }
}
