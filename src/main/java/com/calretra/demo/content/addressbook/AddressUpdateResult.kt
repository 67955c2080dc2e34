/*
 * Carries the result of an address update: the resulting Address on success, or the CalretraError
 * on failure.
 */
package com.calretra.demo.content.addressbook

import com.calretra.sdk.model.customer.Address
import com.calretra.sdk.model.network.CalretraError

sealed class AddressUpdateResult {
    data class Success(val address: Address) : AddressUpdateResult()
    data class Failure(val calretraError: CalretraError) : AddressUpdateResult()
}
