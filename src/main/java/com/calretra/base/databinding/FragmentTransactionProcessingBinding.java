/*
 * Declares the views of the transaction processing layout as public final fields, so callers reach
 * them without id lookups, and offers static inflate and bind entry points. Every inflate variant
 * ends in inflateInternal with R.layout.fragment_transaction_processing. Both bind variants cast
 * the binding that ViewDataBinding.bind returns for that layout. The overloads without a component
 * pass DataBindingUtil.getDefaultComponent(). The protected constructor only stores the views it
 * is handed, so the subclass that finds them decides which view lands in which field.
 */
package com.calretra.base.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.calretra.base.R;
import com.calretra.demo.views.TopCurvedRelativeLayout;

/**
 * Abstract, so a concrete subclass supplies the view lookup and the binding logic; every inflate
 * and bind here returns this base type.
 */
public abstract class FragmentTransactionProcessingBinding extends ViewDataBinding {
  @NonNull
  public final Button checkoutContinueShopping;

  @NonNull
  public final TextView checkoutDeliveryAddress;

  @NonNull
  public final TextView checkoutDeliveryAddressDesc;

  @NonNull
  public final RelativeLayout checkoutHead;

  @NonNull
  public final ImageView checkoutHeadImg;

  @NonNull
  public final TextView checkoutHeadPaymentProcessing;

  @NonNull
  public final TextView checkoutHeadPaymentProcessingDesc;

  @NonNull
  public final FrameLayout checkoutMap;

  @NonNull
  public final TextView checkoutPaymentDetails;

  @NonNull
  public final TextView checkoutPaymentDetailsDesc;

  @NonNull
  public final TextView checkoutPaymentProcessing;

  @NonNull
  public final Button checkoutPaymentProcessingBtn;

  /**
   * The one list view in this layout; this class sets no adapter or items on it.
   */
  @NonNull
  public final RecyclerView checkoutProductList;

  @NonNull
  public final ImageView checkoutSummaryTick;

  @NonNull
  public final TextView contactMerchant;

  @NonNull
  public final TextView contactMerchantEmail;

  @NonNull
  public final TextView contactMerchantName;

  @NonNull
  public final TextView contactMerchantPhone;

  @NonNull
  public final LinearLayout deliveryAddressContainer;

  /**
   * Typed as plain View, as is rowPaymentDetailsSeparator, so only View methods are reachable
   * without a cast.
   */
  @NonNull
  public final View deliveryAddressContainerUnderline;

  @NonNull
  public final FrameLayout fragmentDialogFrame;

  @NonNull
  public final TextView inStorePickupAddress;

  @NonNull
  public final LinearLayout inStorePickupDetails;

  @NonNull
  public final TextView inStorePickupOpening;

  @NonNull
  public final LinearLayout merchantDetails;

  /**
   * Not a view but the nested binding of an included layout. Its own views are reached through it,
   * and its root through productCheckout.getRoot().
   */
  @NonNull
  public final ProductCheckoutBinding productCheckout;

  @NonNull
  public final LinearLayout qrcodeDetails;

  @NonNull
  public final ImageView qrcodeImageContent;

  @NonNull
  public final TextView qrcodeTitle;

  @NonNull
  public final LinearLayout rowCheckoutContainer;

  @NonNull
  public final LinearLayout rowPaymentDetails;

  @NonNull
  public final View rowPaymentDetailsSeparator;

  /**
   * Declared as the app's own TopCurvedRelativeLayout type, so the subclass's cast for this slot
   * must match the view class used in the layout.
   */
  @NonNull
  public final TopCurvedRelativeLayout topupCurve;

  @NonNull
  public final TextView useractivityOrderId;

  @NonNull
  public final TextView useractivityOrderIdLabel;

  protected FragmentTransactionProcessingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button checkoutContinueShopping, TextView checkoutDeliveryAddress,
      TextView checkoutDeliveryAddressDesc, RelativeLayout checkoutHead, ImageView checkoutHeadImg,
      TextView checkoutHeadPaymentProcessing, TextView checkoutHeadPaymentProcessingDesc,
      FrameLayout checkoutMap, TextView checkoutPaymentDetails, TextView checkoutPaymentDetailsDesc,
      TextView checkoutPaymentProcessing, Button checkoutPaymentProcessingBtn,
      RecyclerView checkoutProductList, ImageView checkoutSummaryTick, TextView contactMerchant,
      TextView contactMerchantEmail, TextView contactMerchantName, TextView contactMerchantPhone,
      LinearLayout deliveryAddressContainer, View deliveryAddressContainerUnderline,
      FrameLayout fragmentDialogFrame, TextView inStorePickupAddress,
      LinearLayout inStorePickupDetails, TextView inStorePickupOpening,
      LinearLayout merchantDetails, ProductCheckoutBinding productCheckout,
      LinearLayout qrcodeDetails, ImageView qrcodeImageContent, TextView qrcodeTitle,
      LinearLayout rowCheckoutContainer, LinearLayout rowPaymentDetails,
      View rowPaymentDetailsSeparator, TopCurvedRelativeLayout topupCurve,
      TextView useractivityOrderId, TextView useractivityOrderIdLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    // Plain assignments in declaration order; no view is touched or configured here.
    this.checkoutContinueShopping = checkoutContinueShopping;
    this.checkoutDeliveryAddress = checkoutDeliveryAddress;
    this.checkoutDeliveryAddressDesc = checkoutDeliveryAddressDesc;
    this.checkoutHead = checkoutHead;
    this.checkoutHeadImg = checkoutHeadImg;
    this.checkoutHeadPaymentProcessing = checkoutHeadPaymentProcessing;
    this.checkoutHeadPaymentProcessingDesc = checkoutHeadPaymentProcessingDesc;
    this.checkoutMap = checkoutMap;
    this.checkoutPaymentDetails = checkoutPaymentDetails;
    this.checkoutPaymentDetailsDesc = checkoutPaymentDetailsDesc;
    this.checkoutPaymentProcessing = checkoutPaymentProcessing;
    this.checkoutPaymentProcessingBtn = checkoutPaymentProcessingBtn;
    this.checkoutProductList = checkoutProductList;
    this.checkoutSummaryTick = checkoutSummaryTick;
    this.contactMerchant = contactMerchant;
    this.contactMerchantEmail = contactMerchantEmail;
    this.contactMerchantName = contactMerchantName;
    this.contactMerchantPhone = contactMerchantPhone;
    this.deliveryAddressContainer = deliveryAddressContainer;
    this.deliveryAddressContainerUnderline = deliveryAddressContainerUnderline;
    this.fragmentDialogFrame = fragmentDialogFrame;
    this.inStorePickupAddress = inStorePickupAddress;
    this.inStorePickupDetails = inStorePickupDetails;
    this.inStorePickupOpening = inStorePickupOpening;
    this.merchantDetails = merchantDetails;
    this.productCheckout = productCheckout;
    this.qrcodeDetails = qrcodeDetails;
    this.qrcodeImageContent = qrcodeImageContent;
    this.qrcodeTitle = qrcodeTitle;
    this.rowCheckoutContainer = rowCheckoutContainer;
    this.rowPaymentDetails = rowPaymentDetails;
    this.rowPaymentDetailsSeparator = rowPaymentDetailsSeparator;
    this.topupCurve = topupCurve;
    this.useractivityOrderId = useractivityOrderId;
    this.useractivityOrderIdLabel = useractivityOrderIdLabel;
  }

  @NonNull
  public static FragmentTransactionProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default component held by DataBindingUtil, which is null when none has
    // been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentTransactionProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout against root, attaching it only when attachToRoot is
    // true, and returns the binding created for it, typed as this class.
    return ViewDataBinding.<FragmentTransactionProcessingBinding>inflateInternal(inflater, R.layout.fragment_transaction_processing, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentTransactionProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the delegate passes null and false, so no parent layout params are applied
    // and the caller attaches getRoot() itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentTransactionProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTransactionProcessingBinding>inflateInternal(inflater, R.layout.fragment_transaction_processing, null, false, component);
  }

  @NonNull
  public static FragmentTransactionProcessingBinding bind(@NonNull View view) {
    // view must be the root of a fragment_transaction_processing layout for the binding found for
    // it to be this type.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @NonNull
  @Deprecated
  public static FragmentTransactionProcessingBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id tells the base bind which binding class to create or look up; the result is
    // then cast to this type.
    return (FragmentTransactionProcessingBinding)bind(component, view, R.layout.fragment_transaction_processing);
  }
}
