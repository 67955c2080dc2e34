/*
 * Runs a UnionPay (QuickPass) payment and converts the returned activity result into success or
 * failure callbacks. startAltPaymentFlow takes the transaction number from the order summary data
 * and stores it with the navigation event on the shared instance before delegating to the base
 * helper. onOrderPlaced then launches UPPayAssistEx with that number and the flavor's QuickPass
 * mode, and shows a toast if anything fails. onResult reads the "pay_result" extra and calls
 * onPaymentSuccessful or onPaymentFailed on the given interface.
 */
package com.calretra.demo.content.paymenthelper;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.calretra.common.ToastProvider;
import com.calretra.demo.DependencyProvider;
import com.calretra.demo.FlavorHelper;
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
import com.unionpay.UPPayAssistEx;

import java.util.Locale;

import timber.log.Timber;

public class QuickPassPaymentHelper extends BasePaymentHelper {

    /**
     * onResult matches these constants by name after upper-casing the result string, so "cancel"
     * becomes CANCEL; the value field plays no part in that lookup.
     */
    public enum QuickPassResult {
        SUCCESS("success"),
        CANCEL("cancel"),
        FAIL("fail");
        String value;

        QuickPassResult(String value) {
            this.value = value;
        }
    }
    private static QuickPassPaymentHelper instance;
    private static final CalretraPaymentMethod method = CalretraPaymentMethod.PAYMENT_METHOD_UNION_PAY;

    private String transactionNumber;

    private final ToastProvider toastProvider = DependencyProvider.getInstance().appDataProvider().getToastProvider();

    /**
     * Set by startAltPaymentFlow and passed along only on a successful result.
     */
    public CheckoutNavigationEvent navigationEvent;

    private QuickPassPaymentHelper() {
    }

    public static QuickPassPaymentHelper getInstance() {
        if (instance == null) {
            instance = new QuickPassPaymentHelper();
        }
        return instance;
    }

    @Override
    public void startAltPaymentFlow(AltPaymentDialog.AltPaymentDialogInterface altPaymentInterface,
                                    CheckoutBundleV2 checkoutBundle, Product product, CartDetails cartDetails,
                                    SupportedDeliveryMethod deliveryMethod, PaymentOption paymentOption,
                                    OrderSummary orderSummary, OrderPrice order, CalretraPaymentMethod paymentMethod,
                                    CheckoutNavigationEvent navigationEvent) {
        transactionNumber = orderSummary.getData().optString("transaction_number");
        this.navigationEvent = navigationEvent;
        // The "transaction_number" key takes priority, and "tn" is read only when the first lookup
        // gave an empty string.
        if (transactionNumber.isEmpty()) {
            transactionNumber = orderSummary.getData().optString("tn");
        }
        super.startAltPaymentFlow(altPaymentInterface, checkoutBundle, product, cartDetails, deliveryMethod,
                paymentOption, orderSummary, order, paymentMethod, navigationEvent);
    }

    /**
     * Called when the checkout process has completed and the user can be take to the third-party payment app.
     */
    @Override
    public void onOrderPlaced(Activity activity, ThirdPartyPaymentInterface thirdPartyInterface) {
        try {
            // Read through getInstance, which is this same object whenever onOrderPlaced is called
            // on the singleton.
            String tn = QuickPassPaymentHelper.getInstance().getTransactionNumber();
            String quickPassMode = FlavorHelper.getInstance().getQuickPassMode().getValue();
            // An empty transaction number or mode is thrown here so that it takes the same catch
            // path as a failure inside startPay.
            if (TextUtils.isEmpty(tn) || quickPassMode.isEmpty()) {
                // TN Empty or Quickpass Mode Empty
                throw new IllegalArgumentException("Invalid transaction number or mode");
            }
            UPPayAssistEx.startPay(activity, null, null, tn, quickPassMode);
        } catch (Exception e) {
            toastProvider.showToast(R.string.quickpass_payment_app_error, Toast.LENGTH_LONG);
            Timber.e(e, "Error trying to access UnionPay module");
            e.printStackTrace();
        }
    }

    public String getTransactionNumber() {
        return transactionNumber;
    }


    @Override
    public void onResult(ThirdPartyPaymentInterface paymentInterface, Intent data) {
        // A null result Intent returns without calling either payment callback.
        if (data == null) {
            Timber.d("no data, abort");
            return;
        }
        // An Intent with no extras is treated as an unexpected state and throws instead of
        // reporting a failure.
        if (data.getExtras() == null) {
            throw new IllegalStateException("Unhandled state");
        }

        String payResult = data.getExtras().getString("pay_result");


        Timber.d("onActivityResult:payResult: %s", payResult);

        // A missing "pay_result" extra produces no callback at all.
        if (payResult != null) {
            // valueOf throws IllegalArgumentException for any string other than success, cancel or
            // fail, in any letter case.
            QuickPassPaymentHelper.QuickPassResult status = QuickPassPaymentHelper.QuickPassResult.valueOf(payResult.toUpperCase(Locale.ROOT));
            switch (status) {
                case SUCCESS:
                    paymentInterface.onPaymentSuccessful(method, navigationEvent);
                    break;
                case FAIL:
                    paymentInterface.onPaymentFailed(method, PaymentError.PAYMENT_FAILED);
                    break;
                case CANCEL:
                    paymentInterface.onPaymentFailed(method, PaymentError.PAYMENT_CANCELLED);
                    break;
            }
        }


    }

    @Override
    public CalretraPaymentMethod calretraPaymentMethod() {
        return CalretraPaymentMethod.PAYMENT_METHOD_UNION_PAY;
    }


    @Override
    public int getAppMissingString() {
        return R.string.quickpass_payment_app_not_found;
    }
}
