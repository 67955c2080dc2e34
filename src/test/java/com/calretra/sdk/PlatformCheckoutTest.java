package com.calretra.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.calretra.sdk.core.callbacks.CartCallback;
import com.calretra.sdk.core.callbacks.CheckoutV2Callback;
import com.calretra.sdk.core.callbacks.PaymentOptionCallback;
import com.calretra.sdk.core.callbacks.UserActivityCallback;
import com.calretra.sdk.core.interfaces.OrderStatusCallback;
import com.calretra.sdk.model.cart.CartDetails;
import com.calretra.sdk.model.cart.CheckoutBundleV2;
import com.calretra.sdk.model.cart.CheckoutProduct;
import com.calretra.sdk.model.cart.Order;
import com.calretra.sdk.model.history.OrderHistoryObject;
import com.calretra.sdk.model.history.OrderStatus;
import com.calretra.sdk.model.history.OrderStatusModel;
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

/** Carts, payment options, checkout, buy, abort, orders and order status through the SDK against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PlatformCheckoutTest extends PlatformSessionTest {

    @Test
    public void cartAddsUpdatesAndRemovesLines() {
        CartDetails cart = await(done -> session.getCartManager().addCartProduct(line("1001", 1), "101", cartCallback(done)), CartDetails.class);
        cart = await(done -> session.getCartManager().addCartProduct(line("1001", 2), "101", cartCallback(done)), CartDetails.class);
        assertEquals(3f, cart.getProducts().get(0).getQty(), 0f);
        String id = cart.getId();
        cart = await(done -> session.getCartManager().updateCartProduct(id, "101", line("1001", 3), line("1003", 1), cartCallback(done)), CartDetails.class);
        assertEquals("1003", cart.getProducts().get(0).getId());
        cart = await(done -> session.getCartManager().removeCartProduct(id, "101", line("1003", 1), cartCallback(done)), CartDetails.class);
        assertTrue(cart.getProducts().isEmpty());
        List<?> carts = await(done -> session.getCartManager().getCarts(cartCallback(done)), List.class);
        assertEquals(1, carts.size());
    }

    @Test
    public void productIsCheckedOutPricedWithDeliveryAndBoughtUnpaid() throws Exception {
        PaymentOption option = await(done -> session.getPaymentOptionManager().getProductOptions(line("1002", 2), "101", optionCallback(done)), PaymentOption.class);
        SupportedPaymentMethod weChat = method(option, "we_chat");
        CheckoutBundleV2 bundle = CheckoutBundleV2.createProductCheckoutBundleV2("101", option.getId(), line("1002", 2), null, weChat,
                new DeliveryUnit(weChat, "missing-address"));
        assertTrue(await(done -> session.getCheckoutManagerV2().checkoutProductOption(bundle, checkoutCallback(done))) instanceof CalretraError);
        CheckoutBundleV2 pickup = CheckoutBundleV2.createProductCheckoutBundleV2("101", option.getId(), line("1002", 2), null, weChat,
                new DeliveryUnit(weChat, 1));
        Order order = await(done -> session.getCheckoutManagerV2().checkoutProductOption(pickup, checkoutCallback(done)), Order.class);
        assertEquals(176f, order.getFinalPrice(), 0.001f);
        OrderSummary summary = await(done -> session.getCheckoutManagerV2().buyProduct(null, pickup, order.getOrderId(), null, checkoutCallback(done)), OrderSummary.class);
        assertEquals(order.getOrderId(), summary.getOrderId());
        assertEquals(OrderStatus.PROCESSING, status(order.getOrderId()).getStatus());
    }

    @Test
    public void cartIsBoughtWithCashAndThenOrderCanBeAborted() throws Exception {
        CartDetails cart = await(done -> session.getCartManager().addCartProduct(line("1003", 1), "101", cartCallback(done)), CartDetails.class);
        List<PaymentOption> options = await(done -> session.getPaymentOptionManager().getCartOptions("101", cart.getId(), optionCallback(done)), List.class);
        SupportedPaymentMethod cash = method(options.get(0), "cash");
        CheckoutBundleV2 bundle = CheckoutBundleV2.createCartCheckoutBundleV2("101", options.get(0).getId(), cart.getId(), null, cash,
                new DeliveryUnit(cash, 2));
        Order order = await(done -> session.getCheckoutManagerV2().checkoutCartOption(bundle, checkoutCallback(done)), Order.class);
        await(done -> session.getCheckoutManagerV2().buyCart(null, bundle, order.getOrderId(), null, checkoutCallback(done)), OrderSummary.class);
        assertEquals(OrderStatus.SUBMITTED, status(order.getOrderId()).getStatus());
        assertTrue(((List<?>) await(done -> session.getCartManager().getCarts(cartCallback(done)), List.class)).isEmpty());
        assertEquals("aborted", await(done -> session.getCheckoutManagerV2().abortPurchase(order.getOrderId(), checkoutCallback(done))));
        assertEquals(OrderStatus.CANCELED, status(order.getOrderId()).getStatus());
        CalretraError again = await(done -> session.getCheckoutManagerV2().abortPurchase("999999", checkoutCallback(done)), CalretraError.class);
        assertEquals(CalretraError.CalretraErrorMessage.ORDER_NOT_FOUND, again.getErrorMessage());
        OrderHistoryObject history = await(done -> session.getUserActivityManager().getOrdersV3(new UserActivityCallback() {
            @Override
            public void onGetOrdersSuccess(OrderHistoryObject orders) {
                done.accept(orders);
            }

            @Override
            public void onError(CalretraError error) {
                done.accept(error);
            }
        }, null, null), OrderHistoryObject.class);
        assertEquals(OrderStatus.CANCELED, history.getOrders().get(0).getStatus());
        assertEquals(96f + 0f, history.getOrders().get(0).getPrice().getFinalPrice(), 0.001f);
    }

    /**
     * H1, the order-update socket: a caller signed up for a bought order's updates gets the status that the stand-in
     * pushes when the merchant completes the order.
     */
    @Test
    public void signedOrderUpdatesReceiveTheMerchantsCompletion() {
        CartDetails cart = await(done -> session.getCartManager().addCartProduct(line("1003", 1), "101", cartCallback(done)), CartDetails.class);
        List<PaymentOption> options = await(done -> session.getPaymentOptionManager().getCartOptions("101", cart.getId(), optionCallback(done)), List.class);
        SupportedPaymentMethod cash = method(options.get(0), "cash");
        CheckoutBundleV2 bundle = CheckoutBundleV2.createCartCheckoutBundleV2("101", options.get(0).getId(), cart.getId(), null, cash,
                new DeliveryUnit(cash, 2));
        Order order = await(done -> session.getCheckoutManagerV2().checkoutCartOption(bundle, checkoutCallback(done)), Order.class);
        await(done -> session.getCheckoutManagerV2().buyCart(null, bundle, order.getOrderId(), null, checkoutCallback(done)), OrderSummary.class);

        Transaction update = await(done -> {
            session.getCheckoutManagerV2().signOrderUpdates(order.getOrderId(), "101", new CheckoutV2Callback() {
                @Override
                public void onOrderUpdateReceived(Transaction.Status status, Transaction transaction) {
                    done.accept(status == Transaction.Status.COMPLETED ? transaction : status);
                }

                @Override
                public void onError(CalretraError error) {
                    done.accept(error);
                }
            });
            new Thread(() -> {
                long end = System.currentTimeMillis() + 10_000;
                while (!api.followed(order.getOrderId()) && System.currentTimeMillis() < end) LockSupport.parkNanos(10_000_000L);
                api.complete(CUSTOMER, order.getOrderId());
            }).start();
        }, Transaction.class);
        assertEquals(order.getOrderId(), update.getOrderId());
    }

    private OrderStatusModel status(String orderId) {
        return await(done -> session.getUserActivityManager().getOrderStatus(new OrderStatusCallback() {
            @Override
            public void onGetOrdersStatusSuccess(OrderStatusModel status) {
                done.accept(status);
            }

            @Override
            public void onError(CalretraError error) {
                done.accept(error);
            }
        }, orderId), OrderStatusModel.class);
    }

    static CheckoutProduct line(String id, int qty) {
        CheckoutProduct product = new CheckoutProduct();
        product.setId(id);
        product.setQty(qty);
        return product;
    }

    static SupportedPaymentMethod method(PaymentOption option, String type) {
        for (SupportedPaymentMethod m : option.getSupportedPaymentMethods()) if (m.getType().equals(type)) return m;
        throw new AssertionError("no payment method " + type);
    }

    static CartCallback cartCallback(Consumer<Object> done) {
        return new CartCallback() {
            @Override
            public void onGetCartsSuccess(List<CartDetails> carts) {
                done.accept(carts);
            }

            @Override
            public void onAddCartProductSuccess(CartDetails cart) {
                done.accept(cart);
            }

            @Override
            public void onUpdateCartProductSuccess(CartDetails cart) {
                done.accept(cart);
            }

            @Override
            public void onRemoveCartProductSuccess(CartDetails cart) {
                done.accept(cart);
            }

            @Override
            public void onError(CalretraError error) {
                done.accept(error);
            }
        };
    }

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
