/*
 * Runs checkout calls through the SDK session inherited from PlatformSessionTest and checks their
 * outcome. One test aborts an order that does not exist. The other buys a product and then
 * subscribes to that order's updates. Each asynchronous call goes through await together with the
 * class its result must have, and the callback helpers hand any success or error object to done.
 * In the update test, a separate thread waits until the api reports the order followed and only
 * then completes it for CUSTOMER, so the pushed status comes after the subscription.
 */
package com.calretra.sdk;

import static org.junit.Assert.assertEquals;

import com.calretra.sdk.core.callbacks.CheckoutV2Callback;
import com.calretra.sdk.core.callbacks.PaymentOptionCallback;
import com.calretra.sdk.model.cart.CheckoutBundleV2;
import com.calretra.sdk.model.cart.CheckoutProduct;
import com.calretra.sdk.model.cart.Order;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.DeliveryUnit;
import com.calretra.sdk.model.shop.OrderSummary;
import com.calretra.sdk.model.shop.PaymentOption;
import com.calretra.sdk.model.shop.SupportedPaymentMethod;
import com.calretra.sdk.model.useractivity.Transaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.Consumer;

/**
 * Checkout through the SDK against the stand-in: what no job test reaches (the carts, checkout and buy jobs:
 * content/*JobsTest), and the order-update socket, which the app does not call.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlatformCheckoutTest extends PlatformSessionTest {

    /** Aborting an order the platform does not know ends in ORDER_NOT_FOUND (the SDK maps the 404). */
    @Test
    public void abortingAnUnknownOrderEndsInOrderNotFound() {
        // "999999" is an order id that this test never created.
        CalretraError error = await(done -> session.getCheckoutManagerV2().abortPurchase("999999", checkoutCallback(done)), CalretraError.class);
        assertEquals(CalretraError.CalretraErrorMessage.ORDER_NOT_FOUND, error.getErrorMessage());
    }

    /**
     * H1, the order-update socket: a caller signed up for a bought order's updates gets the status that the stand-in
     * pushes when the merchant completes the order.
     */
    @Test
    public void signedOrderUpdatesReceiveTheMerchantsCompletion() {
        // The options for one unit of product "1002" are fetched first, and the cash method picked
        // from them goes into the checkout bundle.
        PaymentOption option = await(done -> session.getPaymentOptionManager().getProductOptions(line("1002", 1), "101", optionCallback(done)), PaymentOption.class);
        SupportedPaymentMethod cash = method(option, "cash");
        CheckoutBundleV2 bundle = CheckoutBundleV2.createProductCheckoutBundleV2("101", option.getId(), line("1002", 1), null, cash,
                new DeliveryUnit(cash, 2));
        // Checkout creates the order whose id the buy call and the update subscription then use,
        // so these three steps must run in this order.
        Order order = await(done -> session.getCheckoutManagerV2().checkoutProductOption(bundle, checkoutCallback(done)), Order.class);
        await(done -> session.getCheckoutManagerV2().buyProduct(null, bundle, order.getOrderId(), null, checkoutCallback(done)), OrderSummary.class);

        Transaction update = await(done -> {
            session.getCheckoutManagerV2().signOrderUpdates(order.getOrderId(), "101", new CheckoutV2Callback() {
                @Override
                public void onOrderUpdateReceived(Transaction.Status status, Transaction transaction) {
                    // Only a COMPLETED update hands over the Transaction. Any other status is
                    // passed on as the status itself, which is not a Transaction.
                    done.accept(status == Transaction.Status.COMPLETED ? transaction : status);
                }

                @Override
                public void onError(CalretraError error) {
                    done.accept(error);
                }
            });
            // Completion runs on its own thread, started after signOrderUpdates. It polls followed
            // every 10 ms for up to 10 seconds, so the merchant completes the order only once the
            // subscription is registered.
            new Thread(() -> {
                long end = System.currentTimeMillis() + 10_000;
                while (!api.followed(order.getOrderId()) && System.currentTimeMillis() < end) LockSupport.parkNanos(10_000_000L);
                // Once the 10 seconds are up, complete is called anyway, whether or not followed
                // ever turned true.
                api.complete(CUSTOMER, order.getOrderId());
            }).start();
        }, Transaction.class);
        // The pushed transaction must belong to the order bought above.
        assertEquals(order.getOrderId(), update.getOrderId());
    }

    static CheckoutProduct line(String id, int qty) {
        CheckoutProduct product = new CheckoutProduct();
        product.setId(id);
        product.setQty(qty);
        return product;
    }

    /**
     * Returns the first method whose type equals the given string. If none matches, an
     * AssertionError naming the type fails the test directly.
     */
    static SupportedPaymentMethod method(PaymentOption option, String type) {
        for (SupportedPaymentMethod m : option.getSupportedPaymentMethods()) if (m.getType().equals(type)) return m;
        throw new AssertionError("no payment method " + type);
    }

    /**
     * Successes and errors alike go to done, so the caller tells them apart only by the object's
     * type.
     */
    static PaymentOptionCallback optionCallback(Consumer<Object> done) {
        return new PaymentOptionCallback() {
            @Override
            public void onProductOptionsSuccess(PaymentOption option) {
                done.accept(option);
            }

            @Override
            public void onCartOptionsSuccess(List<PaymentOption> options) {
                done.accept(options);
            }

            @Override
            public void onError(CalretraError error) {
                done.accept(error);
            }
        };
    }

    /**
     * Each callback forwards its argument to done. Abort success has no argument, so it passes the
     * string "aborted" instead.
     */
    static CheckoutV2Callback checkoutCallback(Consumer<Object> done) {
        return new CheckoutV2Callback() {
            @Override
            public void onProductOptionCheckoutSuccess(Order order) {
                done.accept(order);
            }

            @Override
            public void onCartOptionCheckoutSuccess(Order order) {
                done.accept(order);
            }

            @Override
            public void onProductOptionBuySuccess(OrderSummary summary) {
                done.accept(summary);
            }

            @Override
            public void onCartOptionBuySuccess(OrderSummary summary) {
                done.accept(summary);
            }

            @Override
            public void onPurchaseAbortSuccess() {
                done.accept("aborted");
            }

            @Override
            public void onError(CalretraError error) {
                done.accept(error);
            }
        };
    }
}
