/*
 * Maps each payment method to one helper for the whole process; re-registering a method replaces
 * its helper, and unknown methods return null.
 */
package com.calretra.demo.content.paymenthelper

import com.calretra.demo.utilities.CalretraPaymentMethod

object PaymentHelpersRegistery {

    private val paymentHelpers = mutableMapOf<CalretraPaymentMethod, PaymentHelper>()

    fun getHelper(calretraPaymentMethod: CalretraPaymentMethod) = paymentHelpers[calretraPaymentMethod]

    fun registerHelper(paymentHelper: PaymentHelper) {
        paymentHelpers[paymentHelper.calretraPaymentMethod()] = paymentHelper
    }
}
