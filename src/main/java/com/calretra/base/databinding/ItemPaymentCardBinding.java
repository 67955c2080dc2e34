/*
 * Holds typed references to the six views of the payment card item layout and to the card item
 * shown in it, and offers static entry points that inflate or bind that layout. The inflate and
 * bind overloads that take no component fall back to the default binding component. All of them
 * end in ViewDataBinding.inflateInternal or bind with R.layout.item_payment_card, which builds the
 * concrete subclass. Callers then pass the card through setItem, whose subclass stores it in mItem
 * and schedules a rebind.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calretra.base.R;
import com.calretra.demo.content.paymentsmethod.PaymentMethodItem;

public abstract class ItemPaymentCardBinding extends ViewDataBinding {
  @NonNull
  public final ImageView cardBrandIcon;

  @NonNull
  public final ImageView cardChip;

  @NonNull
  public final ImageView cardEdit;

  @NonNull
  public final TextView cardExpires;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final TextView cardNumber;

  /**
   * Written only through setItem in the subclass, and read back unchanged by getItem and by the
   * subclass when it rebinds.
   */
  @Bindable
  protected PaymentMethodItem.PaymentMethodCardItem mItem;

  /**
   * The view arguments are stored as they are; the subclass supplies them from its mapped view
   * array, so their order here must match what it passes.
   */
  protected ItemPaymentCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull ImageView cardBrandIcon, @NonNull ImageView cardChip, @NonNull ImageView cardEdit,
      @NonNull TextView cardExpires, @NonNull TextView cardName, @NonNull TextView cardNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardBrandIcon = cardBrandIcon;
    this.cardChip = cardChip;
    this.cardEdit = cardEdit;
    this.cardExpires = cardExpires;
    this.cardName = cardName;
    this.cardNumber = cardNumber;
  }

  public abstract void setItem(@Nullable PaymentMethodItem.PaymentMethodCardItem Item);

  @Nullable
  public PaymentMethodItem.PaymentMethodCardItem getItem() {
    return mItem;
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the caller must add the
   * returned root view itself.
   */
  @NonNull
  public static ItemPaymentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPaymentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemPaymentCardBinding>inflateInternal(inflater, R.layout.item_payment_card, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and no attachment, so the root view gets no container layout
   * parameters until it is added somewhere.
   */
  @NonNull
  public static ItemPaymentCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemPaymentCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPaymentCardBinding>inflateInternal(inflater, R.layout.item_payment_card, null, false, component);
  }

  /**
   * Expects a view that was inflated from item_payment_card, because the superclass result is cast
   * to this type.
   */
  public static ItemPaymentCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemPaymentCardBinding bind(@NonNull View view, @Nullable Object component) {
    return (ItemPaymentCardBinding)bind(component, view, R.layout.item_payment_card);
  }
}
