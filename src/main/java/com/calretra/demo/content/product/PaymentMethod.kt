/*
 * Wraps a SupportedPaymentMethod with a display label, a resolved CalretraPaymentMethod type and,
 * for card entries, a CardWrapper. The constructors differ only in where label and type come from:
 * the raw type string, a PaymentCard or ECPayCard brand with its last four digits, or explicit
 * values. Equality and hashing use card, label and type but ignore supportedPaymentMethod. The
 * companion comparator orders methods by their type's index.
 */
package com.calretra.demo.content.product

import com.calretra.demo.utilities.CalretraPaymentMethod
import com.calretra.sdk.model.customer.PaymentCard
import com.calretra.sdk.model.shop.SupportedPaymentMethod

import java.util.Locale

class PaymentMethod {
    val supportedPaymentMethod: SupportedPaymentMethod
    val card: CardWrapper?
    val label: String
    val type: CalretraPaymentMethod

    constructor(spm: SupportedPaymentMethod) {
        this.supportedPaymentMethod = spm
        card = null
        label = spm.type
        type = CalretraPaymentMethod.fromString(spm.type)
    }

    constructor(spm: SupportedPaymentMethod, card: PaymentCard) {
        this.supportedPaymentMethod = spm
        this.card = CardWrapper(card)
        // Brand "visa" with pan4 "4242" gives "VISA **** 4242"; uppercasing follows the device
        // default locale.
        label = "${card.brand.uppercase(Locale.getDefault())} **** ${card.pan4}"
        type = CalretraPaymentMethod.fromString(spm.type)
    }

    constructor(spm: SupportedPaymentMethod, card: ECPayCard) {
        this.supportedPaymentMethod = spm
        this.card = CardWrapper(card)
        // The brand goes through toString() before uppercasing, so the label shows whatever that
        // renders.
        label = "${card.brand.toString().uppercase(Locale.getDefault())} **** ${card.pan4}"
        type = CalretraPaymentMethod.fromString(spm.type)
    }

    constructor(
        spm: SupportedPaymentMethod,
        label: String,
        calretraPaymentMethod: CalretraPaymentMethod
    ) {
        this.supportedPaymentMethod = spm
        card = null
        this.label = label
        this.type = calretraPaymentMethod
    }

    override fun toString(): String {
        return "PaymentMethod{" +
                "supportedPaymentMethod=" + supportedPaymentMethod +
                ", card=" + card +
                ", label='" + label + '\'' +
                ", type=" + type +
                '}'
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true

        if (other !is PaymentMethod)
            return false

        // Two card-less methods pass this check, since both cards are null.
        if (card != other.card)
            return false

        return label == other.label && type == other.type
    }

    override fun hashCode(): Int {
        // A null card contributes 0 through Kotlin's nullable hashCode, which keeps hashing
        // consistent with equals.
        var result = card.hashCode()

        result = 31 * result + label.hashCode()
        result = 31 * result + type.hashCode()

        return result
    }

    companion object {
        /**
         * Sorts ascending by type index. JvmField exposes it to Java callers as a static field.
         */
        @JvmField
        var PaymentMethodComparator = Comparator<PaymentMethod> { o1, o2 ->
            o1.type.index - o2.type.index
        }
    }
}
