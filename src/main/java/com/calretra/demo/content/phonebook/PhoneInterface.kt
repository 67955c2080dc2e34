/*
 * Result callback for creating or updating a phone. On success it passes back the address, card
 * and CVV given with the request, with the address now linked to the phone.
 */
package com.calretra.demo.content.phonebook

import com.calretra.sdk.model.customer.Address
import com.calretra.sdk.model.customer.PaymentCard
import com.calretra.sdk.model.customer.Phone
import com.calretra.sdk.model.network.CalretraError

interface PhoneInterface {
    fun onPhoneUpdateOrCreateSuccess(
        phone: Phone,
        address: Address?,
        paymentCard: PaymentCard?,
        cvv: String?
    )
    fun onPhoneUpdateOrCreateFailure(calretraError: CalretraError)
}
