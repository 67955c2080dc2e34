/*
 * Callback for address creation, given the new Address on success or the CalretraError on failure.
 */
package com.calretra.demo.content.addressbook

import com.calretra.sdk.model.customer.Address
import com.calretra.sdk.model.network.CalretraError

interface CreateAddressInterface {
    fun onAddressCreateSuccess(address: Address)
    fun onAddressCreateFailure(calretraError: CalretraError)
}
