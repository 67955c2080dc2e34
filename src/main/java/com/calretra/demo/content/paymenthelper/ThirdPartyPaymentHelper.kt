/*
 * Brokers third-party payment methods during checkout: each call is routed by payment method to a
 * helper from PaymentHelpersRegistery, and helper callbacks come back through one private
 * ThirdPartyPaymentInterface. The method chosen in showAltPaymentDialog is remembered, and later
 * onResult, onOrderPlaced and the payment property act on that method alone. Payment outcomes
 * reach the registered ContentActivityInterface, which hides the processing screen and navigates
 * or reports the failure. If no interface is registered when an outcome arrives, the outcome is
 * stored and replayed as soon as one is assigned. Pending and aborted payments are handed to a
 * shared PaymentAbortionHelper.
 */
package com.calretra.demo.content.paymenthelper

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import com.calretra.base.R
import com.calretra.common.ToastProvider
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.ContentScreenNavigator
import com.calretra.demo.content.checkout.model.OrderPrice
import com.calretra.demo.content.common.CheckoutNavigationEvent
import com.calretra.demo.content.dialog.AltPaymentDialog
import com.calretra.demo.utilities.CalretraPaymentMethod
import com.calretra.sdk.model.cart.CartDetails
import com.calretra.sdk.model.cart.CheckoutBundleV2
import com.calretra.sdk.model.shop.OrderSummary
import com.calretra.sdk.model.shop.PaymentOption
import com.calretra.sdk.model.shop.Product
import com.calretra.sdk.model.shop.SupportedDeliveryMethod

import kotlin.jvm.JvmStatic

import timber.log.Timber

object ThirdPartyPaymentHelper {
    private const val TAG = "ThirdPartyPaymentHelper"

    /**
     * Implemented by the host screen; it is asked to hide its processing screen first and then
     * navigate or react to a failure.
     */
    interface ContentActivityInterface {
        fun contentScreenNavigator(): ContentScreenNavigator
        fun hideProcessingScreen()
        fun onPaymentFailed(calretraPaymentMethod: CalretraPaymentMethod, reason: PaymentError)
    }

    /**
     * Assigning a non-null value replays any stored outcome to the new receiver; assigning null
     * leaves later outcomes to be stored.
     */
    var contentActivityInterface: ContentActivityInterface? = null
        set(value) {
            // The field must be set before the replay below: with it still null, the callbacks
            // would just store the result again instead of delivering it.
            field = value
            val contentActivityInterfaceLogTag = TAG
            if (value == null) {
                Timber.tag(contentActivityInterfaceLogTag).d("ContentActivityInterface is null")
            } else {
                // Handle the saved result if present
                result?.let { savedResult ->
                    Timber.tag(contentActivityInterfaceLogTag).d("Handling saved result: $savedResult")
                    // Replaying through thirdPartyPaymentInterface gives a late outcome the same
                    // handling as a live one: hiding the screen, toasts, abort bookkeeping and
                    // navigation.
                    when (savedResult) {
                        is PaymentResult.Success -> {
                            thirdPartyPaymentInterface.onPaymentSuccessful(
                                savedResult.calretraPaymentMethod,
                                savedResult.navigationEvent
                            )
                        }

                        is PaymentResult.Failed -> {
                            thirdPartyPaymentInterface.onPaymentFailed(
                                savedResult.calretraPaymentMethod,
                                savedResult.paymentCancelled
                            )
                        }
                    }
                    // Cleared only after delivery, so a given stored outcome is replayed once.
                    result = null
                }
            }
        }
    /**
     * Set only by showAltPaymentDialog, and only when a helper exists for the method; until then,
     * onResult and onOrderPlaced only log.
     */
    private var selectedPaymentMethod: CalretraPaymentMethod? = null
    val payment: ThirdPartyPayment?
        get() = selectedPaymentMethod?.let { PaymentHelpersRegistery.getHelper(it)?.payment }

    /**
     * Both dependencies are read from DependencyProvider once, when this object is first
     * initialised.
     */
    private val toastProvider: ToastProvider = DependencyProvider.getInstance().appDataProvider().toastProvider
    private val paymentAbortionHelper = PaymentAbortionHelper(
        DependencyProvider.getInstance().appDataProvider().paymentMethodProvider
    )

    fun abortPendingTransactionsIfNoCallbackAfterDelay() {
        paymentAbortionHelper.abortPendingTransactionsIfNoCallbackAfterDelay()
    }

    sealed class PaymentResult(open val calretraPaymentMethod: CalretraPaymentMethod) {
        data class Success(
            override val calretraPaymentMethod: CalretraPaymentMethod,
            val navigationEvent: CheckoutNavigationEvent
        ) : PaymentResult(calretraPaymentMethod)
        data class Failed(
            override val calretraPaymentMethod: CalretraPaymentMethod,
            val paymentCancelled: PaymentError?
        ) : PaymentResult(calretraPaymentMethod)
    }

    /**
     * Holds at most one undelivered outcome; a second outcome arriving while no interface is
     * registered replaces the first.
     */
    private var result: PaymentResult? = null

    /**
     * Single receiver for success and failure from every payment helper and from the public
     * onPayment methods below, so the buffering rule applies to all of them.
     */
    private val thirdPartyPaymentInterface: ThirdPartyPaymentInterface = object : ThirdPartyPaymentInterface {
        override fun onPaymentSuccessful(
            calretraPaymentMethod: CalretraPaymentMethod,
            navigationEvent: CheckoutNavigationEvent
        ) {
            val contentActivityInterface = this@ThirdPartyPaymentHelper.contentActivityInterface
            if (contentActivityInterface == null) {
                result = PaymentResult.Success(calretraPaymentMethod, navigationEvent)
            } else {
                contentActivityInterface.hideProcessingScreen()
                ThirdPartyPaymentHelperContentActivity.onPaymentSuccess(
                    calretraPaymentMethod, this@ThirdPartyPaymentHelper,
                    contentActivityInterface.contentScreenNavigator(), navigationEvent
                )
                // The pending payment is cleared only after a delivered success, so a buffered
                // success leaves it set until it is replayed.
                paymentAbortionHelper.setPendingPayment(null)
            }
        }

        override fun onPaymentFailed(
            calretraPaymentMethod: CalretraPaymentMethod,
            reason: PaymentError
        ) {
            val contentActivityInterface = this@ThirdPartyPaymentHelper.contentActivityInterface
            if (contentActivityInterface == null) {
                result = PaymentResult.Failed(calretraPaymentMethod, reason)
            } else {
                contentActivityInterface.hideProcessingScreen()
                Timber.tag(TAG).e(
                    "onPaymentFailed: %s / %s",
                    calretraPaymentMethod.label, reason.toString()
                )
                // Only APP_MISSING shows a toast; its text comes from getAppMissingString, which
                // falls back to the generic error string.
                if (reason == PaymentError.APP_MISSING) {
                    toastProvider.showToast(
                        getAppMissingString(calretraPaymentMethod),
                        Toast.LENGTH_LONG
                    )
                }
                // The abort helper is told about the failure before the host screen, and the third
                // argument is always null from this path.
                paymentAbortionHelper.onPaymentAborted(
                    calretraPaymentMethod, reason, null
                )
                contentActivityInterface.onPaymentFailed(
                    calretraPaymentMethod, reason
                )
            }
        }
    }

    fun setPendingPayment(pendingPayment: PendingPayment?) {
        paymentAbortionHelper.setPendingPayment(pendingPayment)
    }

    /**
     * Forwards result data to the helper of the method that was last chosen in
     * showAltPaymentDialog, together with the shared callback receiver.
     */
    fun onResult(data: Intent?) {
        selectedPaymentMethod?.let {
            val paymentHelper = PaymentHelpersRegistery.getHelper(it)
            paymentHelper?.onResult(
                thirdPartyPaymentInterface,
                data
            )
        }
            ?: Timber.tag(TAG).d("selectedPaymentMethod = null")
    }

    fun startAltPaymentFlow(
        altPaymentDialogInterface: AltPaymentDialog.AltPaymentDialogInterface,
        cbv2: CheckoutBundleV2, product: Product?,
        cartDetails: CartDetails?, shipping: SupportedDeliveryMethod?,
        paymentOption: PaymentOption, orderSummary: OrderSummary,
        order: OrderPrice, calretraPaymentMethod: CalretraPaymentMethod,
        checkoutNavigationEvent: CheckoutNavigationEvent
    ) {
        // Does nothing when no helper is registered; in that case onAltPaymentReady is never
        // called.
        PaymentHelpersRegistery.getHelper(calretraPaymentMethod)?.apply {
            startAltPaymentFlow(
                altPaymentDialogInterface, cbv2, product, cartDetails, shipping,
                paymentOption, orderSummary, order, calretraPaymentMethod,
                checkoutNavigationEvent
            )
            // Readiness is signalled only after the helper's own startAltPaymentFlow has returned.
            altPaymentDialogInterface.onAltPaymentReady(calretraPaymentMethod)
        }
    }

    /**
     * Records the chosen method only when a helper exists, which makes it the target of later
     * onResult and onOrderPlaced calls.
     */
    fun showAltPaymentDialog(
        activity: Activity, calretraPaymentMethod: CalretraPaymentMethod,
        altPaymentDialogInterface: AltPaymentDialog.AltPaymentDialogInterface
    ) {
        PaymentHelpersRegistery.getHelper(calretraPaymentMethod)?.also {
            it.showAltPaymentDialog(activity, calretraPaymentMethod, altPaymentDialogInterface)
            selectedPaymentMethod = calretraPaymentMethod
        }
    }

    /**
     * This getter and the ones after it read state held by the method's helper and return null
     * when no helper is registered.
     */
    fun getCheckoutBundleV2ByPaymentMethod(calretraPaymentMethod: CalretraPaymentMethod): CheckoutBundleV2? {
        return PaymentHelpersRegistery.getHelper(calretraPaymentMethod)?.checkoutBundleV2
    }

    fun getSupportedDeliveryMethodByPaymentMethod(calretraPaymentMethod: CalretraPaymentMethod): SupportedDeliveryMethod? {
        return PaymentHelpersRegistery.getHelper(calretraPaymentMethod)?.shipping
    }

    fun getPaymentOptionByPaymentMethod(calretraPaymentMethod: CalretraPaymentMethod): PaymentOption? {
        return PaymentHelpersRegistery.getHelper(calretraPaymentMethod)?.paymentOption
    }

    @JvmStatic
    fun getOrderSummaryByPaymentMethod(calretraPaymentMethod: CalretraPaymentMethod): OrderSummary? {
        return PaymentHelpersRegistery.getHelper(calretraPaymentMethod)?.orderSummary
    }

    fun getProductByPaymentMethod(calretraPaymentMethod: CalretraPaymentMethod): Product? {
        return PaymentHelpersRegistery.getHelper(calretraPaymentMethod)?.product
    }

    fun getCartDetailsByPaymentMethod(calretraPaymentMethod: CalretraPaymentMethod): CartDetails? {
        return PaymentHelpersRegistery.getHelper(calretraPaymentMethod)?.cartDetails
    }

    fun getOrderByPaymentMethod(calretraPaymentMethod: CalretraPaymentMethod): OrderPrice? {
        return PaymentHelpersRegistery.getHelper(calretraPaymentMethod)?.order
    }

    /**
     * Returns a string resource id: the helper's appMissingString, or R.string.error_generic when
     * no helper is registered or it has no value.
     */
    fun getAppMissingString(calretraPaymentMethod: CalretraPaymentMethod): Int {
        return PaymentHelpersRegistery.getHelper(calretraPaymentMethod)?.appMissingString
            ?: R.string.error_generic
    }

    /**
     * A null activity stops the call after an error log, before the chosen method is even checked.
     */
    fun onOrderPlaced(activity: Activity?) {
        if (activity == null) {
            Timber.tag(TAG).e("activity is null")
            return
        }
        selectedPaymentMethod?.let {
            val paymentHelper = PaymentHelpersRegistery.getHelper(it)
            paymentHelper?.onOrderPlaced(
                activity,
                thirdPartyPaymentInterface
            )
        }
            ?: Timber.tag(TAG).d("selectedPaymentMethod = null")
    }

    /**
     * Public entry points that feed the shared receiver, so an outcome reported while no interface
     * is registered is stored like any helper callback.
     */
    fun onPaymentFailed(
        calretraPaymentMethod: CalretraPaymentMethod,
        paymentCancelled: PaymentError
    ) {
        thirdPartyPaymentInterface.onPaymentFailed(calretraPaymentMethod, paymentCancelled)
    }

    fun onPaymentSuccessful(
        calretraPaymentMethod: CalretraPaymentMethod,
        navigationEvent: CheckoutNavigationEvent
    ) {
        thirdPartyPaymentInterface.onPaymentSuccessful(calretraPaymentMethod, navigationEvent)
    }
}
