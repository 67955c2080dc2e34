/*
 * Sends the user on to the transaction processing screen after a third-party payment succeeds. It
 * fetches the checkout bundle, delivery method, payment option, product, cart and order price
 * stored in ThirdPartyPaymentHelper for the given payment method. From these it builds a product
 * or cart order variant. The screen change always runs on the main thread.
 */
package com.calretra.demo.content.paymenthelper;

import android.os.Handler;
import android.os.Looper;

import com.calretra.demo.content.ContentScreenNavigator;
import com.calretra.demo.content.checkout.OrderVariant;
import com.calretra.demo.content.checkout.model.OrderPrice;
import com.calretra.demo.content.common.CheckoutNavigationEvent;
import com.calretra.demo.utilities.CalretraPaymentMethod;
import com.calretra.sdk.model.cart.CartDetails;
import com.calretra.sdk.model.cart.CheckoutBundleV2;
import com.calretra.sdk.model.shop.PaymentOption;
import com.calretra.sdk.model.shop.Product;
import com.calretra.sdk.model.shop.SupportedDeliveryMethod;

public class ThirdPartyPaymentHelperContentActivity {

    public static void onPaymentSuccess(CalretraPaymentMethod paymentMethod,
                                        final ThirdPartyPaymentHelper thirdPartyPaymentHelper,
                                        final ContentScreenNavigator contentNavigator,
                                        final CheckoutNavigationEvent navigationEvent) {
        final CheckoutBundleV2 checkoutBundle = thirdPartyPaymentHelper.getCheckoutBundleV2ByPaymentMethod(paymentMethod);
        final SupportedDeliveryMethod deliveryMethod = thirdPartyPaymentHelper.getSupportedDeliveryMethodByPaymentMethod(paymentMethod);
        final PaymentOption paymentOption = thirdPartyPaymentHelper.getPaymentOptionByPaymentMethod(paymentMethod);
        final Product product = thirdPartyPaymentHelper.getProductByPaymentMethod(paymentMethod);
        final CartDetails cartDetails = thirdPartyPaymentHelper.getCartDetailsByPaymentMethod(paymentMethod);
        final OrderPrice order = thirdPartyPaymentHelper.getOrderByPaymentMethod(paymentMethod);

        paymentMethod.getLabel();

        // With a null navigator nothing happens, although the stored data has already been looked
        // up.
        if (contentNavigator != null) {
            Runnable run = () -> {
                // A stored product takes precedence over a cart. If both are null, no screen is
                // shown.
                if (product != null) {
                    contentNavigator.setTransactionProcessingFragment(new OrderVariant.ProductVariant(product, checkoutBundle, paymentOption, deliveryMethod, null, order), navigationEvent);
                } else if (cartDetails != null) {
                    contentNavigator.setTransactionProcessingFragment(new OrderVariant.CartVariant(cartDetails, checkoutBundle, paymentOption, deliveryMethod, null, order), navigationEvent);
                }
            };

            // Runs the navigation inline when already on the main thread; otherwise it posts to
            // the main looper, so the navigator is always used from the main thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                run.run();
            } else {
                new Handler(Looper.getMainLooper()).post(run);
            }
        }
    }

}
