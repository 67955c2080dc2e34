/*
 * Contract for updating a customer profile through a CustomerProfileManager that may be supplied
 * after update requests arrive.
 */
package com.calretra.demo.content.helper

import com.calretra.sdk.core.managers.CustomerProfileManager
import com.calretra.sdk.model.customer.CustomerProfile

interface CustomerProfileManagerHelper {

    fun setCustomerProfileManager(customerProfileManager: CustomerProfileManager?)

    fun attemptToUpdateCustomerProfile(mobile: String, customerProfile: CustomerProfile, updateCustomerProfileInterface: UpdateCustomerProfileInterface)
}
