/*
 * Checks the current and new passwords typed into the two LiveData fields before a password
 * change. validate trims both values and tests the current password first, then the new one,
 * stopping at the first failure. Each failure shows one long toast and returns Invalid; success
 * returns Valid with both trimmed strings. The current password only has to be non-empty, while
 * the new one must also pass PasswordValidator.
 */
package com.calretra.demo.content.usersettings

import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.common.ToastProvider
import com.calretra.demo.utilities.PasswordValidator

class PersonalDetailsPasswordModel(
    private val toastProvider: ToastProvider,
    private val sp: StringProvider
) {

    val currentPassword = MutableLiveData<String>()
    val newPassword = MutableLiveData<String>()

    fun validate(): PersonalDetailsPasswordModelValidationResult {
        // Trimming first means input made only of spaces counts as empty and is rejected by the
        // emptiness check.
        val aOldPass = currentPassword.value.orEmpty().trim()
        val aNewPass = newPassword.value.orEmpty().trim()

        val oldPasswordString = sp.getString(R.string.account_details_current_password)
        // Passing false skips the PasswordValidator rule, so any non-empty current password passes
        // here.
        if (!validatePassword(aOldPass, oldPasswordString, false)) {
            return PersonalDetailsPasswordModelValidationResult.Invalid
        }

        val newPasswordString = sp.getString(R.string.account_details_new_password)
        if (!validatePassword(aNewPass, newPasswordString)) {
            return PersonalDetailsPasswordModelValidationResult.Invalid
        }

        return PersonalDetailsPasswordModelValidationResult.Valid(aOldPass, aNewPass)
    }

    /**
     * Returns false after showing exactly one toast. An empty value gets the field-name message,
     * and a value failing PasswordValidator gets the same message followed by " - " and the
     * new-password hint.
     */
    private fun validatePassword(passwordText: String?, fieldName: String, checkPasswordLength: Boolean = true): Boolean {
        if (passwordText.isNullOrEmpty()) {
            val error = sp.getString(R.string.address_field_empty_or_short, fieldName)
            toastProvider.showToast(error, Toast.LENGTH_LONG)
            return false
        }

        if (checkPasswordLength) {
            if (!PasswordValidator.getInstance().isValid(passwordText)) {
                val error =
                    sp.getString(R.string.address_field_empty_or_short, fieldName) + " - " + sp.getString(
                        R.string.account_details_new_password_hint
                    )
                toastProvider.showToast(error, Toast.LENGTH_LONG)
                return false
            }
        }
        return true
    }
}
