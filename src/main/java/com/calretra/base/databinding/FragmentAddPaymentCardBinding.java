/*
 * Holds typed references to the views of the add-payment-card layout, and offers static factories
 * that either inflate R.layout.fragment_add_payment_card or attach to a view already inflated from
 * it. Every factory ends in a ViewDataBinding call that takes the layout id, so the concrete
 * subclass is picked by that id, not by this class. The constructor only stores the views it is
 * given; finding them in the view tree is the job of the subclass that calls it.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;
import com.calretra.common.view.FormView;

public abstract class FragmentAddPaymentCardBinding extends ViewDataBinding {
  /**
   * Unlike the other fields, this is a nested binding object rather than a view, so the card's own
   * views are reached through it.
   */
  @NonNull
  public final CardLayoutBinding cardLayout;

  @NonNull
  public final AppCompatTextView checkboxStoreCvvDescription;

  @NonNull
  public final CheckBox checkboxStoreCvvOnDevice;

  @NonNull
  public final ConstraintLayout childView;

  @NonNull
  public final FormView formView;

  @NonNull
  public final ScrollView parentView;

  @NonNull
  public final Button paymentCardButton;

  @NonNull
  public final ImageButton paymentCardClose;

  @NonNull
  public final ImageButton paymentCardDelete;

  @NonNull
  public final TextView paymentCardTitle;

  /**
   * The super call must come first, then each argument is copied to its final field. Several
   * parameters share a type, such as the two ImageButtons, so arguments must follow the parameter
   * order exactly or the fields end up swapped without a compile error.
   */
  protected FragmentAddPaymentCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardLayoutBinding cardLayout, AppCompatTextView checkboxStoreCvvDescription,
      CheckBox checkboxStoreCvvOnDevice, ConstraintLayout childView, FormView formView,
      ScrollView parentView, Button paymentCardButton, ImageButton paymentCardClose,
      ImageButton paymentCardDelete, TextView paymentCardTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardLayout = cardLayout;
    this.checkboxStoreCvvDescription = checkboxStoreCvvDescription;
    this.checkboxStoreCvvOnDevice = checkboxStoreCvvOnDevice;
    this.childView = childView;
    this.formView = formView;
    this.parentView = parentView;
    this.paymentCardButton = paymentCardButton;
    this.paymentCardClose = paymentCardClose;
    this.paymentCardDelete = paymentCardDelete;
    this.paymentCardTitle = paymentCardTitle;
  }

  /**
   * Uses the default component. When attachToRoot is false, root only supplies layout parameters
   * for the inflated root view.
   */
  @NonNull
  public static FragmentAddPaymentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddPaymentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentAddPaymentCardBinding>inflateInternal(inflater, R.layout.fragment_add_payment_card, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a hierarchy itself.
   */
  @NonNull
  public static FragmentAddPaymentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentAddPaymentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentAddPaymentCardBinding>inflateInternal(inflater, R.layout.fragment_add_payment_card, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from fragment_add_payment_card, using the default
   * component.
   */
  public static FragmentAddPaymentCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentAddPaymentCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentAddPaymentCardBinding)bind(component, view, R.layout.fragment_add_payment_card);
  }
}
