/*
 * Keeps the editable personal-details fields as LiveData, filled from a CustomerProfile, and turns
 * them into an updated profile. The init block fills the fields through setCustomerProfile, and
 * the UI edits them afterwards. validate checks, in order, first name, last name, mobile digit
 * count, mobile format, e-mail length and e-mail format. It stops at the first failure, putting
 * the message into the matching error LiveData and a long toast. On success it returns a profile
 * built from the stored one with names, e-mail, full name and title replaced, together with the
 * entered mobile.
 */
package com.calretra.demo.content.usersettings

import android.util.Patterns
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.common.ToastProvider
import com.calretra.common.dataprovider.phone.PhoneProvider
import com.calretra.common.extensions.emptyStringIfNull
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.content.helper.CustomerProfileHelper
import com.calretra.demo.utilities.EmailValidator
import com.calretra.demo.utilities.PhoneNumberValidator
import com.calretra.demo.utilities.ValidationConstants
import com.calretra.sdk.model.customer.CustomerProfile

class PersonalDetailsUserModel(
    private val toastProvider: ToastProvider,
    private val sp: StringProvider,
    private val phoneProvider: PhoneProvider,
    customerProfile: CustomerProfile
) {

    /**
     * Base of the profile built in validate and source of the previous e-mail used for the
     * placeholder choice.
     */
    private var customerProfile = customerProfile

    val userTitle = MutableLiveData<CustomerProfileTitle?>()

    val userFirstName = MutableLiveData<String>()
    val userFirstNameError = MutableLiveData<String>()

    val userLastName = MutableLiveData<String>()
    val userLastNameError = MutableLiveData<String>()

    val userMobile = MutableLiveData<String>()
    val userMobileError = MutableLiveData<String>()

    val userEmail = MutableLiveData<String>()
    val userEmailError = MutableLiveData<String>()

    val userUseDataForMarketing = MutableLiveData<Boolean>()

    val updateBtnEnabled = MutableLiveData<Boolean>()

    init {
        setCustomerProfile(this.customerProfile)
    }

    /**
     * Does not set userMobile. If the e-mail is rejected, userEmail keeps its earlier value, which
     * is null on the first call from init.
     */
    fun setCustomerProfile(customerProfile: CustomerProfile) {
        userFirstName.value = customerProfile.firstName.emptyStringIfNull()
        userLastName.value = customerProfile.lastName.emptyStringIfNull()
        val aEmail = customerProfile.email.emptyStringIfNull()
        // Generated placeholder addresses are not shown to the user
        if (aEmail.isNotEmpty() && isEmail(aEmail)
            && !aEmail.contains("platform.vendor.example") && !aEmail.contains("cn.vendor.example")
        ) {
            userEmail.value = aEmail
        }
        userTitle.value = customerProfile.title.toCustomerProfileTitle()
        userUseDataForMarketing.value = customerProfile.useDataForMarketing
    }

    /**
     * Uses the Android EMAIL_ADDRESS pattern, which must match the whole string.
     */
    private fun isEmail(email: String) = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun validate(): PersonalDetailsUserModelValidationResult {
        val aFirstName = userFirstName.value.orEmpty()
        val aLastName = userLastName.value.orEmpty()
        val aPhoneNumber = userMobile.value.orEmpty()
        var aEmail = userEmail.value.orEmpty()
        var error: String


        // Length below 1 means empty. Names are not trimmed, so a single space passes.
        if (aFirstName.length < 1) {
            error = sp.getString(
                R.string.address_field_empty_or_short,
                sp.getString(R.string.personal_details_hint_first_name)
            )
            userFirstNameError.value = error
            toastProvider.showToast(error, Toast.LENGTH_LONG)
            return PersonalDetailsUserModelValidationResult.Invalid
        }

        if (aLastName.length < 1) {
            error = sp.getString(
                R.string.address_field_empty_or_short,
                sp.getString(R.string.personal_details_hint_last_name)
            )
            userLastNameError.value = error
            toastProvider.showToast(error, Toast.LENGTH_LONG)
            return PersonalDetailsUserModelValidationResult.Invalid
        }

        // The digit-count check runs before the format check, so a wrong length gets the message
        // that names the MIN and MAX limits.
        if (!PhoneNumberValidator.hasValidLengthOfDigits(aPhoneNumber)) {
            error = sp.getString(R.string.generic_mobile_number_length, ValidationConstants.MIN_PHONE_LENGTH, ValidationConstants.MAX_PHONE_LENGTH)
            userMobileError.value = error
            toastProvider.showToast(error, Toast.LENGTH_LONG)
            return PersonalDetailsUserModelValidationResult.Invalid
        }

        if (!PhoneNumberValidator.getInstance().isValid(aPhoneNumber)) {
            error = sp.getString(R.string.not_valid_mobile)
            userMobileError.value = error
            toastProvider.showToast(error, Toast.LENGTH_LONG)
            return PersonalDetailsUserModelValidationResult.Invalid
        }

        // With phone-number login enabled, an empty e-mail is allowed. Otherwise at least
        // MIN_EMAIL_LENGTH characters are required.
        if (!RemoteConfigHelper.`is`("phone_number_login_enabled") && aEmail.length < ValidationConstants.MIN_EMAIL_LENGTH) {
            error = sp.getString(
                R.string.address_field_empty_or_short,
                sp.getString(R.string.personal_details_hint_email)
            )
            userEmailError.value = error
            toastProvider.showToast(error, Toast.LENGTH_LONG)
            return PersonalDetailsUserModelValidationResult.Invalid
        }

        // Only read when the entered e-mail is empty.
        val previousCustomerEmail = customerProfile.email

        // Without an e-mail, fall back to a placeholder address derived from the phone number
        if (aEmail.isEmpty()) {
            aEmail = if (aPhoneNumber != phoneProvider.phone) {
                if (previousCustomerEmail.contains("platform.vendor.example")
                    || previousCustomerEmail.contains("cn.vendor.example")
                ) {
                    previousCustomerEmail
                } else {
                    "$aPhoneNumber@platform.vendor.example"
                }
            } else {
                "$aPhoneNumber@platform.vendor.example"
            }
        }

        // The result is built by serializing the stored profile to JSON and parsing it back, then
        // overriding fields in apply.
        val newCustomerProfile = CustomerProfile.jsonToEntity(customerProfile.entityToJson())
            .apply {
                firstName = aFirstName
                lastName = aLastName
                email = aEmail
                // This runs after firstName and lastName are assigned, because the helper is given
                // this object.
                name = CustomerProfileHelper.getCustomerName(this)
                // A null title falls back to MR's value.
                title =
                    userTitle.value?.value ?: CustomerProfileTitle.MR.value
            }

        // Runs on the final address, including a generated placeholder, and reports any failure on
        // the e-mail field.
        if (!EmailValidator.getInstance().isValid(aEmail)) {
            error = sp.getString(R.string.not_valid_email)
            toastProvider.showToast(error, Toast.LENGTH_LONG)
            userEmailError.value = error
            return PersonalDetailsUserModelValidationResult.Invalid
        }

        return PersonalDetailsUserModelValidationResult.Valid(newCustomerProfile.apply { email = aEmail }, aPhoneNumber)
    }
}

/**
 * Null or any unlisted string maps to MR. Only the listed forms in several languages map to MS.
 */
private fun String?.toCustomerProfileTitle(): CustomerProfileTitle {
    if (this !== null) {
        return when (this) {
            "Ms.",
            "Mrs",
            "Mrs.",
            "女士",
            "小姐",
            "Frau",
            "Mme." -> CustomerProfileTitle.MS
            else -> CustomerProfileTitle.MR
        }
    }
    return CustomerProfileTitle.MR
}
