/*
 * Persists payment preferences in shared preferences: the default method as its label, the default
 * card id, one encrypted CVV per card, and a pending payment split over two keys. CVVs are
 * encrypted with the current entity id, so getCvv needs the same entity id to read them back.
 * isCvvMissing reads through getCvv, and removePaymentCard clears the card's CVV and, if it
 * matches, the default card id.
 */
package com.calretra.common.dataprovider.payment

import com.calretra.common.dataprovider.SharedPreferenceProvider
import com.calretra.common.dataprovider.entity.EntityProvider
import com.calretra.demo.content.paymenthelper.PendingPayment
import com.calretra.demo.content.product.PaymentMethod
import com.calretra.demo.utilities.EncryptUtils
import com.calretra.demo.utilities.PaymentUtils
import com.calretra.demo.utilities.CalretraPaymentMethod
import com.calretra.sdk.model.customer.PaymentCard
import timber.log.Timber

class PaymentMethodProviderImpl(
    private val sharedPreferenceProvider: SharedPreferenceProvider,
    private val entityProvider: EntityProvider
) : PaymentMethodProvider {
    override fun setDefaultCalretraPaymentMethod(calretraPaymentMethod: CalretraPaymentMethod) {
        Timber.d("setDefaultCalretraPaymentMethod: $calretraPaymentMethod")
        // Only the label is stored, and getDefaultCalretraPaymentMethod rebuilds the value with
        // fromString.
        sharedPreferenceProvider.put(DEFAULT_PAYMENT_METHOD_TYPE, calretraPaymentMethod.label)
    }

    override fun getDefaultCalretraPaymentMethod(): CalretraPaymentMethod {
        return CalretraPaymentMethod.fromString(
            sharedPreferenceProvider.getString(DEFAULT_PAYMENT_METHOD_TYPE, "")
        )
    }

    override fun setDefaultPaymentCardId(paymentCardId: String) {
        Timber.d("setDefaultPaymentCardId: $paymentCardId")
        sharedPreferenceProvider.put(DEFAULT_PAYMENT_CARD_ID, paymentCardId)
    }

    override fun getDefaultPaymentCardId(): String? {
        return sharedPreferenceProvider.getString(DEFAULT_PAYMENT_CARD_ID)
    }

    override fun setCvv(paymentCardId: String, cvv: String?) {
        if (cvv == null) {
            // CVV keys are the prefix plus the card id; for example, card "42" uses the key
            // "cvv42".
            sharedPreferenceProvider.remove("$CVV$paymentCardId")
        } else {
            // The entity id is passed as the encryption key, so getCvv must decrypt with the same
            // one.
            sharedPreferenceProvider.put("$CVV$paymentCardId", EncryptUtils.encrypt(cvv, entityProvider.entityId))
        }
    }

    override fun getCvv(paymentCardId: String): String? {
        val encrypted = sharedPreferenceProvider.getString("$CVV$paymentCardId")
        // Missing or blank entries return null without decrypting, and isCvvMissing treats that as
        // a missing CVV.
        return if (encrypted.isNullOrBlank()) {
            null
        } else EncryptUtils.decrypt(encrypted, entityProvider.entityId)
    }

    override fun removePaymentCard(paymentCardId: String) {
        Timber.d("removePaymentCard: $paymentCardId")
        // The default card id is cleared only when it points at the removed card.
        if (getDefaultPaymentCardId() == paymentCardId) {
            sharedPreferenceProvider.put(DEFAULT_PAYMENT_CARD_ID, null)
        }
        sharedPreferenceProvider.put("$CVV$paymentCardId", null)
    }

    override fun isCvvMissing(card: PaymentCard, paymentMethod: PaymentMethod, isPayWithCardEnabled: Boolean): Boolean {
        val supportedPaymentMethod = paymentMethod.supportedPaymentMethod

        // With no supported method, the CVV is reported as present, and the case is logged as an
        // error.
        val missing = if (supportedPaymentMethod == null) {
            Timber.e("SupportedPaymentMethod is null for $paymentMethod")
            false
        } else {
            // True only for card payments with pay-with-card enabled and no stored CVV; getCvv
            // runs last, and only when both other checks hold.
            PaymentUtils.isPaymentByCard(supportedPaymentMethod)
                    && isPayWithCardEnabled && getCvv(card.id) == null
        }
        Timber.d("isCvvMissing: $missing, $card, $paymentMethod, $isPayWithCardEnabled")
        return missing
    }

    override fun setPendingPayment(pendingPayment: PendingPayment?) {
        Timber.d("setPendingPayment: %s", pendingPayment)
        // A null pendingPayment writes null to both keys, which clears it.
        sharedPreferenceProvider.put(PENDING_PAYMENT_METHOD, pendingPayment?.calretraPaymentMethod?.label)
        sharedPreferenceProvider.put(PENDING_ORDER_ID, pendingPayment?.orderId)
    }

    override fun getPendingPayment(): PendingPayment? {
        val calretraPaymentMethod = CalretraPaymentMethod.fromString(
            sharedPreferenceProvider.getString(PENDING_PAYMENT_METHOD)
        )
        val orderId = sharedPreferenceProvider.getString(PENDING_ORDER_ID)

        // The order id decides presence: without it the result is null, even if a method label is
        // stored.
        val pendingPayment = orderId?.let { PendingPayment(calretraPaymentMethod, orderId) }

        Timber.d("getPendingPayment: $pendingPayment")
        return pendingPayment
    }
}
