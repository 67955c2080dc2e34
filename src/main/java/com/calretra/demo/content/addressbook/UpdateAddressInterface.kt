/*
 * Callback pair that reports whether an address update ended in an error or produced the resulting
 * address.
 */
package com.calretra.demo.content.addressbook

import com.calretra.sdk.model.customer.Address
import com.calretra.sdk.model.network.CalretraError

interface UpdateAddressInterface {
    fun onAddressUpdateFailure(calretraError: CalretraError)
    fun onAddressUpdateSuccess(address: Address)
}
