/*
 * Keeps the checkout state of one third-party payment and runs its opening steps, leaving the
 * remaining PaymentHelper members to subclasses. startAltPaymentFlow first copies the bundle,
 * item, shipping, option, summary and price into private fields through keepCheckout, and the
 * read-only interface properties expose those fields. Only after that does it check for a phone id
 * and signal the dialog interface. showAltPaymentDialog starts a fresh ThirdPartyPayment and shows
 * the confirmation dialog. Each new flow overwrites the stored fields, so one helper holds only
 * the latest checkout.
 */
package com.calretra.demo.content.paymenthelper

import android.app.Activity

import com.calretra.base.R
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

import timber.log.Timber

abstract class BasePaymentHelper : PaymentHelper {

    private var _checkoutBundleV2: CheckoutBundleV2? = null
    private var _shipping: SupportedDeliveryMethod? = null
    private var _paymentOption: PaymentOption? = null
    private var _product: Product? = null
    private var _cartDetails: CartDetails? = null
    private var _order: OrderPrice? = null
    private var _orderSummary: OrderSummary? = null
    /**
     * Starts with both flags false, so isReady stays false until both are set; a new instance
     * replaces it each time the dialog is shown.
     */
    private var _payment: ThirdPartyPayment = ThirdPartyPayment()

    override val checkoutBundleV2 get() = _checkoutBundleV2

    override val shipping get() = _shipping

    override val paymentOption get() = _paymentOption

    override val product get() = _product

    override val cartDetails get() = _cartDetails

    override val order get() = _order

    override val orderSummary get() = _orderSummary

    /**
     * Prefers the product's merchant id and falls back to the cart's; null when neither is stored,
     * as before any flow has started.
     */
    override val merchantId get() = _product?.merchantId ?: _cartDetails?.merchantId

    override val payment: ThirdPartyPayment get() = _payment

    override fun startAltPaymentFlow(
        altPaymentDialogInterface: AltPaymentDialog.AltPaymentDialogInterface,
        cbv2: CheckoutBundleV2,
        product: Product?,
        cartDetails: CartDetails?,
        shipping: SupportedDeliveryMethod?,
        paymentOption: PaymentOption,
        orderSummary: OrderSummary,
        order: OrderPrice,
        calretraPaymentMethod: CalretraPaymentMethod,
        navigationEvent: CheckoutNavigationEvent
    ) {
        // Stored before the phone check, so the fields reflect this checkout even when the flow
        // stops below.
        keepCheckout(cbv2, product, cartDetails, shipping, paymentOption, orderSummary, order)

        // safety check
        if (cbv2.phoneId.isNullOrEmpty()) {
            Timber.e("missing phone")
            return
        }

        altPaymentDialogInterface.onAltPaymentReady(calretraPaymentMethod)
    }

    /**
     * Stores the checkout of the order being paid; a failed payment's abort reads the order id from its summary.
     */
    protected fun keepCheckout(
        cbv2: CheckoutBundleV2,
        product: Product?,
        cartDetails: CartDetails?,
        shipping: SupportedDeliveryMethod?,
        paymentOption: PaymentOption,
        orderSummary: OrderSummary,
        order: OrderPrice
    ) {
        this._checkoutBundleV2 = cbv2
        this._cartDetails = cartDetails
        this._product = product
        this._shipping = shipping
        this._paymentOption = paymentOption
        this._orderSummary = orderSummary
        this._order = order
    }

    override fun showAltPaymentDialog(
        activity: Activity,
        calretraPaymentMethod: CalretraPaymentMethod,
        altPaymentDialogInterface: AltPaymentDialog.AltPaymentDialogInterface
    ) {
        // Reset so that consent or backend flags from an earlier attempt cannot make isReady true
        // for this one.
        _payment = ThirdPartyPayment()

        val calretraAppName = activity.getString(R.string.app_name)
        // Any method other than these three shows "-" as its name in the message.
        val paymentMethodName: String = when (calretraPaymentMethod) {
            CalretraPaymentMethod.PAYMENT_METHOD_ALI_PAY -> activity.getString(R.string.alipay_payment_option)
            CalretraPaymentMethod.PAYMENT_METHOD_WE_CHAT -> activity.getString(R.string.wechat_payment_option)
            CalretraPaymentMethod.PAYMENT_METHOD_UNION_PAY -> activity.getString(R.string.quickpass_payment_option)
            else -> "-"
        }
        val dlgMessage = activity.getString(
            R.string.quickpass_payment_dialog_msg,
            calretraAppName,
            paymentMethodName
        )
        AltPaymentDialog(
            activity,
            dlgMessage,
            calretraPaymentMethod,
            altPaymentDialogInterface
        ).show()
    }
}
