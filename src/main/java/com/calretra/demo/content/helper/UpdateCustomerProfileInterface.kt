/*
 * Callback contract for a customer profile update, reporting either the resulting profile or an
 * error.
 */
package com.calretra.demo.content.helper

import com.calretra.sdk.model.customer.CustomerProfile
import com.calretra.sdk.model.network.CalretraError

interface UpdateCustomerProfileInterface {
    fun onUpdateSuccess(customerProfile: CustomerProfile?)
    fun onUpdateFailure(calretraError: CalretraError?)
}
