/*
 * Lets the fragment in the dialog container receive card scan results.
 */
package com.calretra.demo.content.paymentcard

import io.card.payment.CreditCard

interface CardIOResultObserver {
    fun onCardioResult(scanResult: CreditCard)
}
