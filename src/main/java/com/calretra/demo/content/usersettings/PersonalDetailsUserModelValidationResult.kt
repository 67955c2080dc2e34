/*
 * User-details check outcome: Valid holds the built profile and the entered mobile; Invalid
 * carries nothing.
 */
package com.calretra.demo.content.usersettings

import com.calretra.sdk.model.customer.CustomerProfile

sealed class PersonalDetailsUserModelValidationResult {
    data class Valid(
        val customerProfile: CustomerProfile,
        val mobile: String
    ): PersonalDetailsUserModelValidationResult()

    object Invalid: PersonalDetailsUserModelValidationResult()
}
