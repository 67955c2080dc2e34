/*
 * Copies checkout choices from a PaymentsHelper into Serializable values at construction, keeping
 * no reference to the helper, so the dialog can receive them through a Bundle.
 */
package com.calretra.demo.views

import com.calretra.demo.content.product.DeliveryMethod
import com.calretra.demo.content.product.PaymentsHelper

import java.io.Serializable

class BuyConfirmationDialogViewModel(
    paymentsHelper: PaymentsHelper,
    val products: List<Product>,
    price: String
) : Serializable {

    val payment = paymentsHelper.selectedPaymentMethod?.label

    /**
     * IN_STORE_PICKUP gives Pickup; any other method, null included, gives Address, both holding
     * the selected address's short name.
     */
    val delivery = when (paymentsHelper.selectedDeliveryMethod) {
        DeliveryMethod.IN_STORE_PICKUP -> Delivery.Pickup(paymentsHelper.selectedAddress?.shortName)
        else -> Delivery.Address(paymentsHelper.selectedAddress?.shortName)
    }

    val totalPrice = price

    sealed class Delivery(open val value: String?) : Serializable {
        data class Address(override val value: String?) : Delivery(value)
        data class Pickup(override val value: String?) : Delivery(value)
    }

    data class Product(
        val name: String,
        val imageURL: String?,
        val price: String?,
        val quantity: Int?
    ) : Serializable
}
