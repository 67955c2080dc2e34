/*
 * Aborts third-party payment orders on the backend when a payment fails or never reports back.
 * onPaymentAborted works out an order id, taking the one passed in or else the one in the stored
 * order summary for the payment method, and asks the SDK's CheckoutManagerV2 to abort it. It does
 * this only when the feature flag is on and an SDK instance and session exist.
 * abortPendingTransactionsIfNoCallbackAfterDelay takes the pending payment recorded in
 * PaymentMethodProvider and waits 2000 ms. It then aborts that payment only if the order history
 * still shows the order as processing or pending. The pending payment record is shared state,
 * cleared through setPendingPayment after a delayed check and after a successful abort.
 */
package com.calretra.demo.content.paymenthelper;

import android.os.Handler;
import android.text.TextUtils;

import com.calretra.common.dataprovider.payment.PaymentMethodProvider;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.content.useractivity.HistoryObjectWrapper;
import com.calretra.demo.utilities.FeatureUtils;
import com.calretra.demo.utilities.CalretraPaymentMethod;
import com.calretra.sdk.CalretraSDK;
import com.calretra.sdk.CalretraSession;
import com.calretra.sdk.core.callbacks.CheckoutV2Callback;
import com.calretra.sdk.core.managers.CheckoutManagerV2;
import com.calretra.sdk.model.history.OrderDetails;
import com.calretra.sdk.model.history.OrderHistoryObject;
import com.calretra.sdk.model.history.OrderStatus;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.OrderSummary;

import timber.log.Timber;

/**
 * Handles the aborting of any active, un-processed orders
 */
public class PaymentAbortionHelper {

    /**
     * Stores the single pending payment record read and cleared by this class.
     */
    private final PaymentMethodProvider paymentMethodProvider;

    public PaymentAbortionHelper(PaymentMethodProvider paymentMethodProvider) {
        this.paymentMethodProvider = paymentMethodProvider;
    }

    public void onPaymentAborted(CalretraPaymentMethod paymentMethod, PaymentError errorType, String orderId) {
        Timber.d("onPaymentFailed: " + paymentMethod.getLabel() + " / " + errorType.toString());

        // Each missing precondition here, whether the disabled feature, a null SDK or a null
        // session, only logs, and no abort request is sent.
        if (FeatureUtils.isThirdPartyPaymentOrderAbortionEnabled()) {
            CalretraSDK calretraSDK = CalretraSDK.peekInstance();
            if (calretraSDK != null) {
                CalretraSession calretraSession = calretraSDK.getCalretraSession();
                if (calretraSession != null) {
                    CheckoutManagerV2 checkoutManagerV2 = calretraSession.getCheckoutManagerV2();

                    // Fall back to the order id of the stored order summary for this payment method
                    if (TextUtils.isEmpty(orderId)) {
                        OrderSummary orderSummary = ThirdPartyPaymentHelper.getOrderSummaryByPaymentMethod(paymentMethod);
                        if (orderSummary != null) {
                            orderId = orderSummary.getOrderId();
                        } else
                            orderId = null;
                    }

                    // If neither the argument nor a stored order summary supplies an id, no abort
                    // is attempted.
                    if (!TextUtils.isEmpty(orderId)) {
                        final String orderIdForAbortion = orderId;
                        checkoutManagerV2.abortPurchase(orderId,
                                new CheckoutV2Callback() {
                                    @Override
                                    public void onPurchaseAbortSuccess() {
                                        Timber.i("Purchase aborted: %s", orderIdForAbortion);
                                        // The pending payment is cleared only when the abort
                                        // succeeds; onError leaves it in place.
                                        setPendingPayment(null);
                                    }

                                    @Override
                                    public void onError(CalretraError calretraError) {
                                        Timber.e("Error aborting purchase id " + orderIdForAbortion + " : " + calretraError.getMessage());
                                    }
                                });
                    }
                } else {
                    Timber.d("onPaymentFailed: null session");
                }
            } else {
                Timber.d("onPaymentFailed: null sdk");
            }
        } else {
            Timber.d("onPaymentFailed: abort feature disabled");
        }
    }

    public void abortPendingTransactionsIfNoCallbackAfterDelay() {
        final PendingPayment pendingPayment = paymentMethodProvider.getPendingPayment();
        if (pendingPayment != null) {
            // The pending payment is read now, and the delayed lambda acts on that snapshot. The
            // no-argument Handler posts to the calling thread's looper, so the caller must be on a
            // looper thread.
            new Handler().postDelayed(() -> {
                Timber.d("abortPendingTransactions: 3rd party payment app killed/no callback: %s",
                        pendingPayment.getCalretraPaymentMethod());

                CalretraPaymentMethod paymentMethod = pendingPayment.getCalretraPaymentMethod();
                String orderId = pendingPayment.getOrderId();

                if (shouldAbortPendingTransaction(orderId)) {
                    Timber.d("abortPendingTransactions: calretra app killed/no callback from internal payment provider: "
                            + paymentMethod + " / " + orderId);
                    onPaymentAborted(paymentMethod, PaymentError.NO_CALLBACK, orderId);
                }

                // Cleared whether or not an abort was sent, so each pending payment gets only one
                // delayed check.
                setPendingPayment(null);
            }, 2000);
        }
    }

    public void setPendingPayment(PendingPayment pendingPayment) {
        paymentMethodProvider.setPendingPayment(pendingPayment);
    }

    /**
     * Returns true only when the cached order history holds an order with this id whose status is
     * PROCESSING or PENDING. For example, a matching order in PENDING yields true, while the same
     * order in any other status, or a missing history wrapper, yields false.
     */
    private boolean shouldAbortPendingTransaction(String orderId) {

        HistoryObjectWrapper historyObjectWrapper = DependencyProvider.getInstance().appDataProvider()
                .getUserActivityManagerHelper().getOrderHistoryWrapper();

        if (historyObjectWrapper != null){
            //Check if order able to abort
            OrderHistoryObject orderHistoryObject = (OrderHistoryObject) historyObjectWrapper.getHistoryObject();
            for (OrderDetails order : orderHistoryObject.getOrders()) {
                // The stored id is the receiver of equals, so a null orderId matches nothing and
                // the method returns false.
                if (order.getOrderId().equals(orderId))
                    if (order.getStatus() == OrderStatus.PROCESSING
                            || order.getStatus() == OrderStatus.PENDING)
                        return true;
            }
        }
        return false;
    }
}
