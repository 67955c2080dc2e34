/*
 * Holds the customer's phone list from the SDK phonebook manager in LiveData and keeps the phone
 * provider's number in line with the user's own entry. Setting a manager triggers a full fetch.
 * Later create and update results are merged into the cached list rather than refetched. After
 * every change, setUserPhone copies the number of the entry named as the user phone into the
 * provider. Country prefixes are stripped before sending unless a remote-config flag says
 * otherwise.
 */
package com.calretra.demo.content.phonebook

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calretra.common.dataprovider.phone.PhoneProvider
import com.calretra.config.RemoteConfigHelper
import com.calretra.sdk.core.callbacks.PhonebookCallback
import com.calretra.sdk.core.managers.PhonebookManager
import com.calretra.sdk.model.customer.Address
import com.calretra.sdk.model.customer.PaymentCard
import com.calretra.sdk.model.customer.Phone
import com.calretra.sdk.model.network.CalretraError

class PhoneBookManagerHelper(private val phoneProvider: PhoneProvider) {

    private var phonebookManager: PhonebookManager? = null

    private val phonesLiveData = MutableLiveData<List<Phone>>()
    private val getAllPhonesLoading = MutableLiveData<Boolean>()

    fun setPhonebookManager(phonebookManager: PhonebookManager?) {
        this.phonebookManager = phonebookManager
        // Each manager change reloads the list with no listener; observers get the result through
        // the LiveData.
        getAllPhones(null)
    }

    fun getAllPhones(getPhonesInterface: GetPhonesInterface?) {
        getAllPhonesLoading.value = true
        // With no manager set, no request is made and neither callback runs.
        phonebookManager?.get(object : PhonebookCallback() {
            override fun onPhonebookGetSuccess(phoneList: MutableList<Phone>) {
                phonesLiveData.value = phoneList
                setUserPhone()
                getAllPhonesLoading.value = false
                getPhonesInterface?.onGetPhonesSuccess(phoneList)
            }

            override fun onError(calretraError: CalretraError) {
                getAllPhonesLoading.value = false
                getPhonesInterface?.onError(calretraError)
            }
        })
    }

    private fun setUserPhone() {
        val userPhone = getUserPhoneOrNull()
        if (userPhone != null) {
            // If no user entry exists, the provider keeps whatever number it held before.
            phoneProvider.phone = userPhone.phone
        }
    }

    fun getUserPhoneOrNull(): Phone? {
        for (phone in getPhones()) {
            // The second name is also accepted, so entries saved under the legacy name still count
            // as the user phone.
            if (phone.name.equals(USER_PHONE_NAME) || phone.name.equals(USER_PHONE_NAME_IOS_LEGACY)) {
                return phone
            }
        }
        return null
    }

    fun clear() {
        // Only the provider's number is reset; the cached phone list and manager stay as they are.
        phoneProvider.phone = ""
    }

    fun getPhonesLiveData(): LiveData<List<Phone>> {
        return phonesLiveData
    }

    private fun createPhone(
        phone: Phone,
        address: Address? = null,
        paymentCard: PaymentCard? = null,
        cvv: String? = null,
        phoneInterface: PhoneInterface? = null
    ) {
        removeCountryPrefixIfNeeded(phone)
        phonebookManager?.create(
            phone,
            object : PhonebookCallback() {
                override fun onPhonebookCreateSuccess(phone: Phone) {
                    // The new entry is appended to the current cache, which is treated as empty if
                    // nothing was loaded yet.
                    phonesLiveData.value = getPhones() + phone
                    setUserPhone()
                    address?.phoneId = phone.id
                    phoneInterface?.onPhoneUpdateOrCreateSuccess(phone, address, paymentCard, cvv)
                }

                override fun onError(calretraError: CalretraError) {
                    phoneInterface?.onPhoneUpdateOrCreateFailure(calretraError)
                }
            }
        )
    }

    private fun updatePhone(
        phone: Phone,
        address: Address? = null,
        paymentCard: PaymentCard? = null,
        cvv: String? = null,
        phoneInterface: PhoneInterface? = null
    ) {
        removeCountryPrefixIfNeeded(phone)
        phonebookManager?.update(
            phone,
            object : PhonebookCallback() {
                override fun onPhonebookUpdateSuccess(phone: Phone) {
                    val phoneList = getPhones()
                    // An updated phone missing from the cache does not change the list, but the
                    // caller's success callback still runs.
                    if (phoneList.any { it.id == phone.id }) {
                        phonesLiveData.value = phoneList.map {
                            if (it.id == phone.id) phone else it
                        }
                        setUserPhone()
                    }
                    // The saved phone's id is written into the address so the caller can store the
                    // address linked to it.
                    address?.phoneId = phone.id
                    phoneInterface?.onPhoneUpdateOrCreateSuccess(phone, address, paymentCard, cvv)
                }

                override fun onError(calretraError: CalretraError) {
                    phoneInterface?.onPhoneUpdateOrCreateFailure(calretraError)
                }
            }
        )
    }

    private fun removeCountryPrefixIfNeeded(phone: Phone) {
        phone.phone = removeCountryPrefixIfNeeded(phone.phone)
    }

    private fun removeCountryPrefixIfNeeded(phone: String): String {
        return if (RemoteConfigHelper.`is`("send_phone_number_with_country_prefix")) {
            phone
        } else {
            // replaceFirst removes the first match anywhere in the string, not only at its start.
            // For example, prefix "+49" turns "+4915112345" into "15112345", and a number without
            // the prefix is returned as it was.
            phone.replaceFirst(phoneProvider.countryPrefix, "", false)
        }
    }

    fun updateOrCreateUserPhone(mobile: String) {
        val phoneWithoutCountryPrefix = removeCountryPrefixIfNeeded(mobile)
        val userPhone = getUserPhoneOrNull()
        if (userPhone == null) {
            createPhone(Phone().apply {
                name = USER_PHONE_NAME
                this.phone = phoneWithoutCountryPrefix
            })
        } else if (userPhone.phone != phoneWithoutCountryPrefix) {
            userPhone.phone = phoneWithoutCountryPrefix
            updatePhone(userPhone)
        }
    }

    fun updateOrCreatePhoneForAddress(
        phone: Phone,
        address: Address,
        phoneInterface: PhoneInterface
    ) {
        updateOrCreatePhoneForCard(phone, address, null, null, phoneInterface)
    }

    fun updateOrCreatePhoneForCard(
        phone: Phone,
        address: Address,
        paymentCard: PaymentCard?,
        cvv: String?,
        phoneInterface: PhoneInterface
    ) {
        // A missing id, or the literal text "null", is treated as a phone the server has not seen
        // yet and is created.
        if (phone.id == null || phone.id == "null") {
            createPhone(phone, address, paymentCard, cvv, phoneInterface)
        } else {
            updatePhone(phone, address, paymentCard, cvv, phoneInterface)
        }
    }

    fun getPhones(): List<Phone> {
        // Before the first successful fetch this returns an empty list, not null.
        return phonesLiveData.value ?: emptyList()
    }
}
