/*
 * Closed result type with two payload-free cases, Success and Failure.
 */
package com.calretra.demo.content.product

sealed class BuyEvent {

    object Success : BuyEvent()

    object Failure : BuyEvent()
}
