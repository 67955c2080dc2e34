/*
 * Bundles a mobile number, the profile to apply and the callback to notify.
 */
package com.calretra.demo.content.helper

import com.calretra.sdk.model.customer.CustomerProfile

internal data class UpdateCustomerProfileParam(
    val mobile: String,
    val customerProfile: CustomerProfile,
    val updateCustomerProfileInterface: UpdateCustomerProfileInterface,
)
