package com.calretra.demo.content.paymenthelper

import android.app.Activity
import android.content.Intent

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

/**
 * PaymentHelpersRegistery keys helpers by calretraPaymentMethod(), so each helper should return one
 * fixed method.
 */
interface PaymentHelper {

    /**
     * @return payment method
     */
    fun calretraPaymentMethod(): CalretraPaymentMethod

    /**
     * @return string resource id for the missing app message
     */
    val appMissingString: Int

    /**
     * @return checkout bundle
     */
    val checkoutBundleV2: CheckoutBundleV2?

    /**
     * @return selected shipping method
     */
    val shipping: SupportedDeliveryMethod?

    /**
     * @return paymentOption selected by user
     */
    val paymentOption: PaymentOption?

    /**
     * @return product item
     */
    val product: Product?

    /**
     * @return cart details
     */
    val cartDetails: CartDetails?

    /**
     * @return order price
     */
    val order: OrderPrice?

    /**
     * @return order summary
     */
    val orderSummary: OrderSummary?

    /**
     * @return merchantId
     */
    val merchantId: String?

    /**
     * @return payment details
     */
    val payment: ThirdPartyPayment

    /**
     * Records the checkout state and signals readiness through onAltPaymentReady when the bundle's
     * checks pass.
     */
    fun startAltPaymentFlow(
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
    )

    fun onOrderPlaced(
        activity: Activity,
        thirdPartyPaymentInterface: ThirdPartyPaymentInterface
    )

    /**
     * Shows the dialog that asks the user before the third-party payment starts.
     */
    fun showAltPaymentDialog(
        activity: Activity,
        calretraPaymentMethod: CalretraPaymentMethod,
        altPaymentDialogInterface: AltPaymentDialog.AltPaymentDialogInterface
    )

    /**
     * Handles the result data delivered back as an Intent.
     */
    fun onResult(thirdPartyPaymentInterface: ThirdPartyPaymentInterface, data: Intent?)
}
