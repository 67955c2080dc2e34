/*
 * Immutable event holding one payment method, compared by value as a data class.
 */
package com.calretra.demo.content.product

import com.calretra.demo.utilities.CalretraPaymentMethod

data class ShowThirdPartyConsentDialogEvent(val calretraPaymentMethod: CalretraPaymentMethod)
