/*
 * Lets the card screen be opened with an optional card and flags, closed, and a card scan started;
 * it also observes scan results.
 */
package com.calretra.demo.content.paymentcard

import com.calretra.demo.content.common.Navigator
import com.calretra.sdk.model.customer.PaymentCard

interface AddPaymentCardNavigator : CardIOResultObserver, Navigator {
    fun setAddPaymentCardFragment(
        paymentCard: PaymentCard?,
        returnToProductPage: Boolean,
        enableDeleteButton: Boolean
    )

    fun removeAddPaymentCardFragment()

    fun startCardScan()
}
