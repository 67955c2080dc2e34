/*
 * Backs an add-or-edit address form whose fields, validation and saved shape depend on the
 * AddressFormOption (CHINA, TAIWAN or REFERENCE). Each input is a MutableLiveData paired with a
 * MediatorLiveData error message that is reset whenever its source changes. The constructor
 * pre-fills the inputs from an existing Address, or picks a country from the device locale.
 * toFormItems builds the field list the UI renders, validateForm writes error messages into the
 * error LiveData, and assembleAddress maps the inputs back onto an Address. When paymentCardForm
 * is true, the full-name field, its check and the submit button are left out.
 */
package com.calretra.demo.content.addressbook

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.common.dataprovider.phone.PhoneProvider
import com.calretra.common.dataprovider.phone.addDefaultCountryPrefixToPhone
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.utilities.AddressFormOption
import com.calretra.demo.utilities.AddressFormOption.REFERENCE
import com.calretra.demo.utilities.AddressFormOption.TAIWAN
import com.calretra.demo.utilities.PhoneNumberValidator
import com.calretra.demo.utilities.Utils
import com.calretra.sdk.model.customer.Address
import com.calretra.sdk.model.customer.Phone
import java.util.Locale

class AddAddressModel(
    private val addressFormOption: AddressFormOption,
    private val stringProvider: StringProvider,
    private val phoneProvider: PhoneProvider,
    private val address: Address?,
    private val paymentCardForm: Boolean = false,
    private val phone: Phone?,
    private val customerName: String? = null
) {

    /**
     * True exactly when an existing address was passed in; toFormItems makes the same check to
     * choose between the update and add button labels.
     */
    val editMode = address != null

    /**
     * Seeded with customerName, but init overwrites it when an address is being edited.
     */
    val fullName = MutableLiveData<String>(customerName)
    /**
     * Each error mediator posts an empty message whenever its source field changes, so editing a
     * field clears the error validateForm set on it. Per LiveData rules, the source is only
     * watched while the mediator itself has an active observer.
     */
    private val fullNameError = MediatorLiveData<String>().apply {
        addSource(fullName) { postValue("") }
    }

    private val city = MutableLiveData<String>()
    private val cityError = MediatorLiveData<String>().apply {
        addSource(city) { postValue("") }
    }

    val state = MutableLiveData<String>()

    private val address1 = MutableLiveData<String>()
    private val address1Error = MediatorLiveData<String>().apply {
        addSource(address1) { postValue("") }
    }
    private val address2 = MutableLiveData<String>()
    private val address2Error = MediatorLiveData<String>().apply {
        addSource(address1) { postValue("") }
    }

    private val zipCode = MutableLiveData<String>()
    private val zipCodeError = MediatorLiveData<String>().apply {
        addSource(zipCode) { postValue("") }
    }

    private val countyDistrict = MutableLiveData<String>()
    private val countyDistrictError = MediatorLiveData<String>().apply {
        addSource(countyDistrict) { postValue("") }
    }

    private val fullAddress = MutableLiveData<String>()
    private val fullAddressError = MediatorLiveData<String>().apply {
        addSource(fullAddress) { postValue("") }
    }

    val phoneNumber = MutableLiveData<String>()
    private val phoneNumberError = MediatorLiveData<String>().apply {
        addSource(phoneNumber) { postValue("") }
    }

    private val nickName = MutableLiveData<String>()
    private val nickNameError = MediatorLiveData<String>().apply {
        addSource(nickName) { postValue("") }
    }

    /**
     * Filled in by init from the address or the locale, and read back by assembleAddress; it is
     * not validated.
     */
    val selectedCountryIsoCode = MutableLiveData<String>()

    /**
     * Holds a state code for CHINA but a city for TAIWAN, where init loads it from address.city
     * and assembleAddress writes it back to city.
     */
    val selectedStateCode: MutableLiveData<String> = MutableLiveData()

    /**
     * Error mediators that clearErrors and errorsList walk: eight entries in payment-card forms,
     * nine otherwise, with fullNameError left out when the form never shows or checks the name.
     */
    private val errorFields = (if (paymentCardForm) emptyList() else listOf(fullNameError)) +
            listOf(cityError, address1Error, address2Error, zipCodeError, countyDistrictError, fullAddressError, phoneNumberError, nickNameError)

    init {
        // Runs whether or not an address is given: the stored phone, or an empty string when there
        // is no Phone, goes through addDefaultCountryPrefixToPhone before it reaches the phone
        // field.
        phoneNumber.value = phoneProvider.addDefaultCountryPrefixToPhone(phone?.phone ?: "")

        address?.run {
            selectedCountryIsoCode.value = country
            zipCode.value = zip
            // A stored address with no fullName falls back to line1 as the displayed name.
            this@AddAddressModel.fullName.value = fullName ?: line1
            this@AddAddressModel.city.value = city
            nickName.value = shortName
            // Reverses assembleAddress for each option: CHINA reads line1 as full address and
            // line2 as district, TAIWAN reads line1 as full address and city as the spinner
            // selection, and REFERENCE reads line1 and line2 as the two address lines and state as
            // countyDistrict. When fullName is null, line2 alone is passed with "_" to the Utils
            // substring helpers to fill both the CHINA fields, and the REFERENCE lines are
            // trimmed.
            when (addressFormOption) {
                AddressFormOption.CHINA -> {
                    countyDistrict.value =
                        if (fullName == null) Utils.getSubStringAfter("_", line2) else line2
            fullAddress.value = if (fullName == null) Utils.getSubStringBefore("_", line2) else line1

                    selectedStateCode.value = state
                }
                TAIWAN -> {
                    fullAddress.value = if (fullName == null) line2 else line1
                    selectedStateCode.value = city
                }
                REFERENCE -> {
                    address1.value = if (fullName == null) Utils.getSubStringBefore("_", line2).trim() else line1
                    address2.value = if (fullName == null) Utils.getSubStringAfter("_", line2).trim() else line2
                    countyDistrict.value = state
                }
            }
        } ?: run {
            // Locale country can be an empty string when the default locale has no region; in that
            // case the remote config value "preselected_country_in_address_form" is used instead.
            val deviceCountry = Locale.getDefault().country

            selectedCountryIsoCode.value =
                if (deviceCountry.isEmpty()) RemoteConfigHelper.configString("preselected_country_in_address_form") else deviceCountry

        }
    }

    fun getPhoneNumber(): LiveData<String> = phoneNumber

    // resets every error field to an empty message
    fun clearErrors() =
        errorFields.forEach { it.value = "" }

    // gets the list of all currently non-empty error messages
    fun errorsList() = errorFields
        .map { it.value?.takeIf(String::isNotEmpty) }
        .filterNotNull()

    /**
     * Order matters because the UI renders the list as given. A non-payment CHINA or REFERENCE
     * form gives 10 items (name, 8 option fields, button), and TAIWAN gives 8; payment-card forms
     * drop the first and last. Items carry the same LiveData instances, so UI edits land directly
     * in this model.
     */
    fun toFormItems(countryStateDropdown: CountryStateDropdown): List<FormItem> =
        countryStateDropdown.run {
            val countryDropdownItems = countryDropdownItems.list to countryDropdownItems.selection
            val stateDropdownItems = stateDropdownItems.list to stateDropdownItems.selection

            val buttonTextResId = if (address != null) R.string.update else R.string.add

            val buttonItem = FormItem.ButtonItem(
                "button",
                getString(buttonTextResId)
            )

            val fullNameItem = FormItem.EditTextItem(
                "full_name",
                getString(R.string.payment_card_address_form_field_full_name_hint),
                fullNameError,
                fullName
            )

            val countryItem = FormItem.CountrySpinnerItem(
                "country",
                countryDropdownItems.first,
                countryDropdownItems.second
            )

            val zipItem = FormItem.EditTextItem(
                "zip",
                getString(R.string.payment_card_address_form_field_zip_code_hint),
                zipCodeError,
                zipCode
            )

            val phoneItem = FormItem.PhoneNumberItem(
                "phone_number",
                getString(R.string.personal_details_hint_mobile),
                phoneNumberError,
                phoneNumber
            )

            // Only the nickname field gets the extra "actionDone" argument; it is the last text
            // field in every layout.
            val nickNameItem = FormItem.EditTextItem(
                "nickname",
                getString(R.string.payment_card_address_form_field_address_nickname_hint),
                nickNameError,
                nickName,
                "actionDone"
            )

            val list =
                (if (paymentCardForm) emptyList() else listOf(fullNameItem)) + when (addressFormOption) {
                AddressFormOption.CHINA ->
                    listOf(
                        countryItem,
                        FormItem.StateSpinnerItem(
                            "state",
                            stateDropdownItems.first,
                            stateDropdownItems.second
                        ),
                        FormItem.EditTextItem(
                            "city",
                            getString(R.string.payment_card_address_form_field_city_hint),
                            cityError,
                            city
                        ),
                        FormItem.EditTextItem(
                            "district",
                            getString(R.string.payment_card_address_form_field_county_hint),
                            countyDistrictError,
                            countyDistrict
                        ),
                        zipItem,
                        FormItem.EditTextItem(
                            "full_address",
                            getString(R.string.payment_card_address_form_field_full_address_hint),
                            fullAddressError,
                            fullAddress
                        ),
                        phoneItem,
                        nickNameItem
                    )

                // TAIWAN reuses the state dropdown data under the key "city", matching how
                // selectedStateCode stands in for the city here.
                TAIWAN ->
                    listOf(
                        countryItem,
                        FormItem.StateSpinnerItem(
                            "city",
                            stateDropdownItems.first,
                            stateDropdownItems.second
                        ),
                        zipItem,
                        FormItem.EditTextItem(
                            "full_address",
                            getString(R.string.payment_card_address_form_field_full_address_hint),
                            fullAddressError,
                            fullAddress
                        ),
                        phoneItem,
                        nickNameItem
                    )

                REFERENCE ->
                    listOf(
                        countryItem,
                        FormItem.EditTextItem(
                            "address1",
                            getString(R.string.payment_card_address_form_field_address_1_hint),
                            address1Error,
                            address1
                        ),
                        FormItem.EditTextItem(
                            "address2",
                            getString(R.string.payment_card_address_form_field_address_2_hint),
                            address2Error,
                            address2
                        ),
                        FormItem.EditTextItem(
                            "city",
                            getString(R.string.payment_card_address_form_field_city_hint),
                            cityError,
                            city
                        ),
                        FormItem.EditTextItem(
                            "state",
                            getString(R.string.payment_card_address_form_field_state_hint),
                            countyDistrictError,
                            countyDistrict
                        ),
                        zipItem,
                        phoneItem,
                        nickNameItem
                    )
            } + (if (paymentCardForm) emptyList() else listOf(buttonItem))

            list
        }

    private fun getString(@StringRes resId: Int) =
        stringProvider.getString(resId)

    /**
     * Every check runs, with no early return, so all failing fields get a message in one pass;
     * passing fields keep any earlier message until clearErrors or an edit resets it. Values are
     * trimmed first, so a zip of " 7 " becomes "7", has length 1, and fails the 2-character
     * minimum.
     */
    fun validateForm(): Boolean {
        var formValid = true
        val fullName = this.fullName.value.orEmpty().trim()
        val city = city.value.orEmpty().trim()
        val zipCode = zipCode.value.orEmpty().trim()
        val countyDistrict = countyDistrict.value.orEmpty().trim()
        val fullAddress = fullAddress.value.orEmpty().trim()
        val nickName = nickName.value.orEmpty().trim()
        val address1 = address1.value.orEmpty().trim()
        val phoneNumber = phoneNumber.value.orEmpty().trim()

        if (!paymentCardForm && fullName.length < 2) {
            formValid = false
            fullNameError.value = stringProvider.getString(
                R.string.address_field_empty_or_short,
                getString(R.string.payment_card_address_form_field_full_name_hint)
            )
        }

        if (zipCode.length < 2) {
            formValid = false
            zipCodeError.value = stringProvider.getString(
                R.string.address_field_empty_or_short,
                getString(R.string.payment_card_address_form_field_zip_code_hint)
            )
        }

        // countyDistrictError can be set in two places, but only one applies per option: this
        // district check for CHINA and the state check below for REFERENCE, each with its own
        // label.
        if (addressFormOption == AddressFormOption.CHINA && countyDistrict.length < 2) {
            formValid = false
            countyDistrictError.value = stringProvider.getString(
                R.string.address_field_empty_or_short,
                getString(R.string.payment_card_address_form_field_county_hint)
            )
        }

        // City is typed in only for CHINA and REFERENCE; TAIWAN picks it from the spinner, so it
        // is not length-checked.
        if ((addressFormOption == AddressFormOption.CHINA || addressFormOption == AddressFormOption.REFERENCE) && city.length < 2) {
            formValid = false
            cityError.value = stringProvider.getString(
                R.string.address_field_empty_or_short,
                getString(R.string.payment_card_address_form_field_city_hint)
            )
        }

        // Full address only exists in the CHINA and TAIWAN layouts.
        if ((addressFormOption == AddressFormOption.CHINA || addressFormOption == TAIWAN) && fullAddress.length < 2) {
            formValid = false
            fullAddressError.value = stringProvider.getString(
                R.string.address_field_empty_or_short,
                getString(R.string.payment_card_address_form_field_full_address_hint)
            )
        }

        // address2 has no check here, so it may be left blank in REFERENCE forms.
        if (addressFormOption == REFERENCE) {
            if (countyDistrict.length < 2) {
                formValid = false
                countyDistrictError.value = stringProvider.getString(
                    R.string.address_field_empty_or_short,
                    getString(R.string.payment_card_address_form_field_state_hint)
                )
            }

            if (address1.length < 2) {
                formValid = false
                address1Error.value = stringProvider.getString(
                    R.string.address_field_empty_or_short,
                    getString(R.string.payment_card_address_form_field_address_1_hint)
                )
            }
        }

        // Nickname and zip are checked for every option, so a 1-character nickname always fails.
        if (nickName.length < 2) {
            formValid = false
            nickNameError.value = stringProvider.getString(
                R.string.address_field_empty_or_short,
                getString(R.string.payment_card_address_form_field_address_nickname_hint)
            )
        }

        // The phone is checked after trimming, whatever the option or form type.
        if (!PhoneNumberValidator.getInstance().isValid(phoneNumber)) {
            formValid = false
            phoneNumberError.value = stringProvider.getString(
                R.string.not_valid_mobile
            )
        }

        return formValid
    }
    /**
     * Does no validation of its own and copies the current values, nulls included, so callers get
     * a checked address only if validateForm returned true first. The full name is written for
     * every option, even in payment-card forms where no name field is shown.
     */
    fun assembleAddress(): Address {
        // create copy of existing address if any
        val address = address?.let { Address.jsonToEntity(it.entityToJson()) } ?: Address()
        when (addressFormOption) {
            AddressFormOption.CHINA -> address.apply {
                this.fullName = this@AddAddressModel.fullName.value
                country = selectedCountryIsoCode.value
                state = selectedStateCode.value
                this.city = this@AddAddressModel.city.value
                // Stored layout for CHINA: line1 gets the full address and line2 gets the
                // district, which init reads back the same way when fullName is present.
                line1 = fullAddress.value
                line2 = this@AddAddressModel.countyDistrict.value
                zip = zipCode.value
                shortName = nickName.value
            }
            TAIWAN -> address.apply {
                this.fullName = this@AddAddressModel.fullName.value
                country = selectedCountryIsoCode.value
                // TAIWAN writes a single space, not null, into state and line2, and puts the
                // spinner selection into city.
                state = " "
                city = selectedStateCode.value
                line1 = fullAddress.value
                line2 = " "
                zip = zipCode.value
                shortName = nickName.value
            }
            REFERENCE -> address.apply {
                this.fullName = this@AddAddressModel.fullName.value
                country = selectedCountryIsoCode.value
                state = this@AddAddressModel.countyDistrict.value
                this.city = this@AddAddressModel.city.value
                line1 = address1.value
                // Only line2 is null-safe here, so a blank optional second line is saved as an
                // empty string while other unset fields stay null.
                line2 = address2.value.orEmpty()
                zip = zipCode.value
                shortName = nickName.value
            }
        }
        return address
    }
}
