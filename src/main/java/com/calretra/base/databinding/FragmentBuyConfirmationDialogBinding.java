/*
 * Exposes the seventeen views of the buy-confirmation dialog layout as typed fields: a close
 * button in its frame, a product list, payment-detail and delivery-address rows, a checkout total
 * block and a buy button. Static factories inflate R.layout.fragment_buy_confirmation_dialog or
 * wrap an existing view of it. Each one delegates to the deprecated overload that takes an
 * explicit component, which then calls ViewDataBinding with the layout id. The protected
 * constructor is the only place the final fields are assigned, and the subclass that calls it is
 * responsible for finding the views.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;

public abstract class FragmentBuyConfirmationDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button buyButton;

  @NonNull
  public final TextView checkoutDeliveryAddress;

  @NonNull
  public final TextView checkoutDeliveryAddressDesc;

  @NonNull
  public final TextView checkoutPaymentDetails;

  @NonNull
  public final TextView checkoutPaymentDetailsDesc;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final FrameLayout closeButtonFrame;

  @NonNull
  public final LinearLayout deliveryAddressContainer;

  /**
   * Declared as a plain View, like the payment separator below, so callers get only the base View
   * API for this underline.
   */
  @NonNull
  public final View deliveryAddressContainerUnderline;

  @NonNull
  public final LinearLayout productCheckout;

  @NonNull
  public final TextView productCheckoutTitle;

  @NonNull
  public final TextView productCheckoutTotalAmount;

  @NonNull
  public final RecyclerView productList;

  @NonNull
  public final TextView productShippingTotal;

  @NonNull
  public final LinearLayout rowCheckoutContainer;

  @NonNull
  public final LinearLayout rowPaymentDetails;

  @NonNull
  public final View rowPaymentDetailsSeparator;

  /**
   * Seven parameters are TextViews and four are LinearLayouts, so swapping two of them would still
   * compile. The argument order must match the field order exactly.
   */
  protected FragmentBuyConfirmationDialogBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button buyButton, TextView checkoutDeliveryAddress,
      TextView checkoutDeliveryAddressDesc, TextView checkoutPaymentDetails,
      TextView checkoutPaymentDetailsDesc, ImageButton closeButton, FrameLayout closeButtonFrame,
      LinearLayout deliveryAddressContainer, View deliveryAddressContainerUnderline,
      LinearLayout productCheckout, TextView productCheckoutTitle,
      TextView productCheckoutTotalAmount, RecyclerView productList,
      TextView productShippingTotal, LinearLayout rowCheckoutContainer,
      LinearLayout rowPaymentDetails, View rowPaymentDetailsSeparator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buyButton = buyButton;
    this.checkoutDeliveryAddress = checkoutDeliveryAddress;
    this.checkoutDeliveryAddressDesc = checkoutDeliveryAddressDesc;
    this.checkoutPaymentDetails = checkoutPaymentDetails;
    this.checkoutPaymentDetailsDesc = checkoutPaymentDetailsDesc;
    this.closeButton = closeButton;
    this.closeButtonFrame = closeButtonFrame;
    this.deliveryAddressContainer = deliveryAddressContainer;
    this.deliveryAddressContainerUnderline = deliveryAddressContainerUnderline;
    this.productCheckout = productCheckout;
    this.productCheckoutTitle = productCheckoutTitle;
    this.productCheckoutTotalAmount = productCheckoutTotalAmount;
    this.productList = productList;
    this.productShippingTotal = productShippingTotal;
    this.rowCheckoutContainer = rowCheckoutContainer;
    this.rowPaymentDetails = rowPaymentDetails;
    this.rowPaymentDetailsSeparator = rowPaymentDetailsSeparator;
  }

  /**
   * Uses the default component. root may be null, and when attachToRoot is false it only supplies
   * layout parameters for the inflated root.
   */
  @NonNull
  public static FragmentBuyConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBuyConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentBuyConfirmationDialogBinding>inflateInternal(inflater, R.layout.fragment_buy_confirmation_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates detached with no parent, so no parent layout parameters are applied and the caller
   * must attach the root view.
   */
  @NonNull
  public static FragmentBuyConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentBuyConfirmationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentBuyConfirmationDialogBinding>inflateInternal(inflater, R.layout.fragment_buy_confirmation_dialog, null, false, component);
  }

  /**
   * For a view already inflated from this layout; the default component is supplied.
   */
  public static FragmentBuyConfirmationDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBuyConfirmationDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding picks the concrete binding from the layout id, so the result is cast back to
    // this type.
    return (FragmentBuyConfirmationDialogBinding)bind(component, view, R.layout.fragment_buy_confirmation_dialog);
  }
}
