/*
 * Immutable event holding one order variant, compared by value as a data class.
 */
package com.calretra.demo.content.product

import com.calretra.demo.content.checkout.OrderVariant

data class ShowTransactionProcessingEvent(val orderVariant: OrderVariant)
