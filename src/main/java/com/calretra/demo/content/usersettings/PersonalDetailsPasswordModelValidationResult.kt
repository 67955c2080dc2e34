/*
 * Password check outcome: Valid holds both trimmed passwords; Invalid carries nothing.
 */
package com.calretra.demo.content.usersettings

sealed class PersonalDetailsPasswordModelValidationResult {
    data class Valid(
        val oldPassword: String,
        val newPassword: String
    ): PersonalDetailsPasswordModelValidationResult()

    object Invalid: PersonalDetailsPasswordModelValidationResult()
}
