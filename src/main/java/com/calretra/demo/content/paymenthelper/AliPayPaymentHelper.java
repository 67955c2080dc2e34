/*
 * Runs an AliPay payment for a placed order and turns the SDK's result into success or failure
 * callbacks. startAltPaymentFlow stores the order's query string and navigation event on the
 * shared instance before passing everything to the base helper. onOrderPlaced later reads that
 * stored state and calls PayTask.payV2 on a new background thread. The result map goes back as a
 * message to a Handler created on the thread that called onOrderPlaced. That handler maps the
 * result status code to an AliPayResponse and reports the outcome to a weakly held
 * ThirdPartyPaymentInterface.
 */
package com.calretra.demo.content.paymenthelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;
import com.calretra.demo.R;
import com.calretra.demo.content.checkout.model.OrderPrice;
import com.calretra.demo.content.common.CheckoutNavigationEvent;
import com.calretra.demo.content.dialog.AltPaymentDialog;
import com.calretra.demo.utilities.CalretraPaymentMethod;
import com.calretra.sdk.model.cart.CartDetails;
import com.calretra.sdk.model.cart.CheckoutBundleV2;
import com.calretra.sdk.model.shop.OrderSummary;
import com.calretra.sdk.model.shop.PaymentOption;
import com.calretra.sdk.model.shop.Product;
import com.calretra.sdk.model.shop.SupportedDeliveryMethod;

import java.lang.ref.WeakReference;
import java.util.Map;

import timber.log.Timber;

public class AliPayPaymentHelper extends BasePaymentHelper {

    /**
     * Created lazily by getInstance. Its query and navigationEvent fields carry state from
     * startAltPaymentFlow to onOrderPlaced, so the two calls must happen in that order.
     */
    private static AliPayPaymentHelper instance;
    private static final CalretraPaymentMethod method = CalretraPaymentMethod.PAYMENT_METHOD_ALI_PAY;
    /**
     * Message "what" tag for the payment result; AliPayHandler only acts on messages that carry
     * this value.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Replaced on every onOrderPlaced call, so it holds the callback target of the most recent
     * payment.
     */
    private AliPayHandler aliPayHandler;
    private String query;

    private CheckoutNavigationEvent navigationEvent;


    private AliPayPaymentHelper() {
    }

    public static AliPayPaymentHelper getInstance() {
        if (instance == null) {
            instance = new AliPayPaymentHelper();
        }
        return instance;
    }

    @Override
    public void startAltPaymentFlow(AltPaymentDialog.AltPaymentDialogInterface altPaymentInterface,
                                    CheckoutBundleV2 checkoutBundle, Product product, CartDetails cartDetails,
                                    SupportedDeliveryMethod deliveryMethod, PaymentOption paymentOption,
                                    OrderSummary orderSummary, OrderPrice order, CalretraPaymentMethod paymentMethod,
                                    CheckoutNavigationEvent navigationEvent) {

        // The SDK order string comes from the "querystring" entry of the order summary data. It
        // has to be stored here because onOrderPlaced gets no order summary of its own.
        query = orderSummary.getData().optString("querystring");
        this.navigationEvent = navigationEvent;
        super.startAltPaymentFlow(altPaymentInterface, checkoutBundle, product, cartDetails, deliveryMethod,
                paymentOption, orderSummary, order, paymentMethod, navigationEvent);
    }

    /**
     * Called when the checkout process has completed and the user can be take to the third-party payment app.
     */
    @Override
    public void onOrderPlaced(Activity activity, final ThirdPartyPaymentInterface thirdPartyInterface) {
        // A Handler built with the no-argument constructor binds to the looper of the calling
        // thread, so the payment result is handled back on that thread rather than on the pay
        // thread.
        aliPayHandler = new AliPayHandler(thirdPartyInterface, navigationEvent);
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the AliPay flow returns, which is why it runs on its own
                // thread instead of the caller's.
                Map<String, String> result = alipay.payV2(query, false);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result map across threads; handleMessage casts msg.obj back to a Map,
                // so the object must stay a Map<String, String>.
                aliPayHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    @Override
    public CalretraPaymentMethod calretraPaymentMethod() {
        return CalretraPaymentMethod.PAYMENT_METHOD_ALI_PAY;
    }


    @Override
    public void onResult(ThirdPartyPaymentInterface paymentInterface, Intent data) {
        Timber.d("onResult: %s, %s", data, paymentInterface);
    }


    @Override
    public int getAppMissingString() {
        return R.string.ali_pay_not_installed_error;
    }

    /**
     * Maps the AliPay result status strings this helper recognises to named outcomes.
     */
    public enum AliPayResponse {
        PAYMENT_SUCCESSFUL("9000"),
        PAYMENT_CANCELLED("6001"),
        // AliPay SDK Alias error code for not installed app.
        ALIPAY_APP_MISSING("4000");

        private String responseCode;

        AliPayResponse(String code) {
            responseCode = code;
        }

        /**
         * Compares the code case-insensitively against each constant. Any code not listed, for
         * example "8000", and a null code both return null.
         */
        public static AliPayResponse fromString(String code) {
            for (AliPayResponse resp : AliPayResponse.values()) {
                if (resp.responseCode.equalsIgnoreCase(code)) {
                    return resp;
                }
            }
            return null;
        }
    }

    private static class AliPayHandler extends Handler {
        /**
         * The interface is held only weakly, so this pending handler does not keep it reachable.
         * If it has been collected by the time the result arrives, the result is dropped without
         * any callback.
         */
        private final WeakReference<ThirdPartyPaymentInterface> activityWeakReference;
        private CheckoutNavigationEvent navigationEvent;

        private AliPayHandler(ThirdPartyPaymentInterface activity, CheckoutNavigationEvent navigationEvent) {
            activityWeakReference = new WeakReference<>(activity);
            this.navigationEvent = navigationEvent;
        }

        @Override
        public void handleMessage(Message msg) {
            ThirdPartyPaymentInterface contentActivityWeakReference = activityWeakReference.get();
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AliPayResult payResult = new AliPayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    AliPayResponse paymentResponse = AliPayResponse.fromString(resultStatus);
                    if (contentActivityWeakReference != null) {
                        if (paymentResponse != null) {
                            switch (paymentResponse) {
                                case PAYMENT_SUCCESSFUL:
                                    contentActivityWeakReference.onPaymentSuccessful(method, this.navigationEvent);
                                    break;
                                case PAYMENT_CANCELLED:
                                    contentActivityWeakReference.onPaymentFailed(method, PaymentError.PAYMENT_CANCELLED);
                                    break;
                                case ALIPAY_APP_MISSING:
                                    contentActivityWeakReference.onPaymentFailed(method, PaymentError.APP_MISSING);
                                    break;
                            }
                        } else {
                            // Any status that fromString cannot match is reported as a
                            // cancellation, not as a generic failure.
                            contentActivityWeakReference.onPaymentFailed(method, PaymentError.PAYMENT_CANCELLED);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
