/*
 * Holds payment option lookups until a PaymentOptionManager is available. Calls made before a
 * manager is set are stored in two first-in-first-out queues, one for product requests and one for
 * cart requests. setPaymentOptionManager replays them in arrival order, with all product requests
 * going before any cart request. Once a manager is present, each call goes straight to it, and
 * only the matching success and error results are passed on to the caller's own callback.
 */
package com.calretra.demo.content.helper;

import com.calretra.sdk.core.callbacks.PaymentOptionCallback;
import com.calretra.sdk.core.managers.PaymentOptionManager;
import com.calretra.sdk.model.cart.CheckoutProduct;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.model.shop.PaymentOption;

import java.util.ArrayDeque;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

public class PaymentOptionManagerHelper {
    /**
     * Holds the product requests made while no manager was set. Entries stay here until
     * setPaymentOptionManager drains them.
     */
    private final Queue<GetProductOptionParam> getProductOptionParamQueue = new ArrayDeque<>();
    private final Queue<GetCartOptionsParam> getCartOptionsParamQueue = new ArrayDeque<>();
    private PaymentOptionManager paymentOptionManager;

    public void setPaymentOptionManager(PaymentOptionManager paymentOptionManager) {
        // The field is assigned before the queues are drained, so each replayed call finds a
        // manager and goes straight to it instead of being queued again.
        this.paymentOptionManager = paymentOptionManager;

        Iterator<GetProductOptionParam> getProductOptionParamIterator = getProductOptionParamQueue.iterator();
        while (getProductOptionParamIterator.hasNext()) {
            GetProductOptionParam getProductOptionParam = getProductOptionParamIterator.next();
            // The entry is removed before its call is replayed, so a later setPaymentOptionManager
            // does not send it a second time.
            getProductOptionParamIterator.remove();
            getProductOptions(
                    getProductOptionParam.checkoutProduct,
                    getProductOptionParam.merchantId,
                    getProductOptionParam.getProductOptionsCallback
            );
        }

        Iterator<GetCartOptionsParam> getCartOptionsParamIterator = getCartOptionsParamQueue.iterator();
        while (getCartOptionsParamIterator.hasNext()) {
            // The queue holds cart requests, even though the variable has the product name. The
            // replay works the same way as the product loop.
            GetCartOptionsParam getProductOptionParam = getCartOptionsParamIterator.next();
            getCartOptionsParamIterator.remove();
            getCartOptions(
                    getProductOptionParam.merchantId,
                    getProductOptionParam.cartId,
                    getProductOptionParam.getCartOptionsCallback
            );
        }
    }

    public void getProductOptions(CheckoutProduct checkoutProduct, String merchantId, GetProductOptionsCallback getProductOptionsCallback) {
        if (paymentOptionManager != null) {
            // The anonymous callback only relays. Product success and errors reach the caller
            // unchanged.
            paymentOptionManager.getProductOptions(checkoutProduct, merchantId, new PaymentOptionCallback() {
                @Override
                public void onProductOptionsSuccess(PaymentOption paymentOption) {
                    getProductOptionsCallback.onProductOptionsSuccess(paymentOption);
                }

                @Override
                public void onError(CalretraError error) {
                    getProductOptionsCallback.onError(error);
                }
            });
        } else {
            // The call stores all three arguments. The caller's callback does not fire until a
            // manager is set and answers the replayed request.
            getProductOptionParamQueue.add(new GetProductOptionParam(checkoutProduct, merchantId, getProductOptionsCallback));
        }
    }

    public void getCartOptions(String merchantId, String cartId, GetCartOptionsCallback getCartOptionsCallback) {
        if (paymentOptionManager != null) {
            paymentOptionManager.getCartOptions(merchantId, cartId, new PaymentOptionCallback() {
                @Override
                public void onCartOptionsSuccess(List<PaymentOption> paymentOptions) {
                    getCartOptionsCallback.onCartOptionsSuccess(paymentOptions);
                }

                @Override
                public void onError(CalretraError error) {
                    getCartOptionsCallback.onError(error);
                }
            });
        } else {
            // A cart request made before a manager exists waits here. A product request queued at
            // the same time is replayed before it.
            getCartOptionsParamQueue.add(new GetCartOptionsParam(merchantId, cartId, getCartOptionsCallback));
        }
    }

    /**
     * Callers implement this interface to receive one product's payment option. Error delivery
     * comes from ErrorCallback.
     */
    public interface GetProductOptionsCallback extends ErrorCallback {
        void onProductOptionsSuccess(PaymentOption paymentOption);
    }


    public interface GetCartOptionsCallback extends ErrorCallback {
        void onCartOptionsSuccess(List<PaymentOption> paymentOptions);
    }

    /**
     * Holds the arguments of one deferred product request unchanged until replay.
     */
    private static class GetProductOptionParam {
        private final CheckoutProduct checkoutProduct;
        private final String merchantId;
        private final GetProductOptionsCallback getProductOptionsCallback;

        GetProductOptionParam(CheckoutProduct checkoutProduct, String merchantId, GetProductOptionsCallback getProductOptionsCallback) {
            this.checkoutProduct = checkoutProduct;
            this.merchantId = merchantId;
            this.getProductOptionsCallback = getProductOptionsCallback;
        }
    }

    /**
     * Holds the arguments of one deferred cart request unchanged until replay.
     */
    private static class GetCartOptionsParam {
        private final String merchantId;
        private final String cartId;
        private final GetCartOptionsCallback getCartOptionsCallback;

        GetCartOptionsParam(String merchantId, String cartId, GetCartOptionsCallback getCartOptionsCallback) {
            this.merchantId = merchantId;
            this.cartId = cartId;
            this.getCartOptionsCallback = getCartOptionsCallback;
        }
    }
}
