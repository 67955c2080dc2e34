/*
 * Holds exactly one of an ECPayCard or a PaymentCard behind a common id, pan4 and pan6. Each
 * constructor sets one card and leaves the other null, and the id accessors read and write
 * whichever card is present. Equality and hashing compare both fields, so two wrappers are equal
 * only when they wrap equal cards of the same kind.
 */
package com.calretra.demo.content.product

import com.calretra.sdk.model.customer.PaymentCard

class CardWrapper {

    val ecPayCard: ECPayCard?
    val paymentCard: PaymentCard?

    var id: String
        get() = ecPayCard?.id ?: paymentCard!!.id
        set(value) {
            // Writing id changes the wrapped card object itself, so anything else holding that
            // card sees the new id.
            if (ecPayCard != null) {
                ecPayCard.id = value
            } else {
                paymentCard!!.id = value
            }
        }

    /**
     * Copied from the wrapped card once, in the constructor.
     */
    val pan4: String
    val pan6: String

    constructor(ecPayCard: ECPayCard) {
        this.ecPayCard = ecPayCard
        pan4 = ecPayCard.pan4
        pan6 = ecPayCard.pan6
        paymentCard = null
    }

    constructor(paymentCard: PaymentCard) {
        ecPayCard = null
        this.paymentCard = paymentCard
        pan4 = paymentCard.pan4
        pan6 = paymentCard.pan6
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CardWrapper

        if (ecPayCard != other.ecPayCard) return false
        if (paymentCard != other.paymentCard) return false

        return true
    }

    override fun hashCode(): Int {
        // Standard 31-multiplier combination; the absent card contributes 0.
        var result = ecPayCard?.hashCode() ?: 0
        result = 31 * result + (paymentCard?.hashCode() ?: 0)
        return result
    }

    /**
     * Every constructor sets one card, so the throw is reached only if both cards are null.
     */
    override fun toString(): String = ecPayCard?.toString()
        ?: paymentCard?.toString()
        ?: throw IllegalStateException("Both fields can't be null")
}
