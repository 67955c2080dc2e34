/*
 * Callback for address deletion, told of success or given the CalretraError on failure.
 */
package com.calretra.demo.content.addressbook

import com.calretra.sdk.model.network.CalretraError

interface DeleteAddressInterface {
    fun onAddressDeleteSuccess()
    fun onAddressDeleteFailure(calretraError: CalretraError)
}
