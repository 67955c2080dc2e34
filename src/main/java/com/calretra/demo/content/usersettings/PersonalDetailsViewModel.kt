/*
 * Runs the personal-details settings screen: it holds a user-details form model and a password
 * form model, validates them when their buttons are clicked, and sends profile, password and
 * marketing-preference updates through helper callbacks. loadingLiveData is a busy flag shared by
 * all three actions. Each action checks it through isNotLoading, sets it true before the request
 * and clears it in both the success and failure callbacks, so clicks while a request is pending
 * are ignored. Results reach the UI through loading, the two one-shot events and the user model's
 * update-button flag. The nested Factory builds the model from the app's dependency provider.
 */
package com.calretra.demo.content.usersettings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.calretra.arch.lifecycle.SingleLiveEvent
import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.common.ToastProvider
import com.calretra.common.dataprovider.phone.PhoneProvider
import com.calretra.common.dataprovider.phone.addDefaultCountryPrefixToPhone
import com.calretra.demo.DependencyProvider
import com.calretra.demo.content.helper.CustomerProfileHelper
import com.calretra.demo.content.helper.CustomerProfileManagerHelper
import com.calretra.demo.content.helper.UpdateCustomerProfileInterface
import com.calretra.demo.content.phonebook.PhoneBookManagerHelper
import com.calretra.demo.rua.RuaCallback
import com.calretra.demo.rua.RuaProvider
import com.calretra.demo.utilities.ErrorUtils
import com.calretra.sdk.model.customer.CustomerProfile
import com.calretra.sdk.model.network.HttpResponse
import com.calretra.sdk.model.network.CalretraError

class PersonalDetailsViewModel private constructor(
    private val toastProvider: ToastProvider,
    stringProvider: StringProvider,
    private val profileHelper: CustomerProfileHelper,
    private val phoneBookManagerHelper: PhoneBookManagerHelper,
    private val phoneProvider: PhoneProvider,
    private val customerProfileManagerHelper: CustomerProfileManagerHelper,
    val forceDetails: Boolean,
    val mobileVerified: Boolean
) : ViewModel() {
    /**
     * Falls back to an empty CustomerProfile when the helper has none.
     * onMerchantOptionUpdateBtnClicked compares against this cached copy and replaces it after a
     * successful update.
     */
    private var customerProfile = profileHelper.customerProfile ?: CustomerProfile()

    /**
     * The user model gets this profile snapshot at construction; later changes reach it only
     * through setCustomerProfile.
     */
    val personalDetailsUserModel = PersonalDetailsUserModel(toastProvider, stringProvider, phoneProvider, customerProfile)
    val personalDetailsPasswordModel = PersonalDetailsPasswordModel(toastProvider, stringProvider)

    private val loadingLiveData = MutableLiveData<Boolean>()
    private val updateCustomerProfileSingleLiveEvent = SingleLiveEvent<UpdateCustomerProfileEvent>()
    private val updatePasswordSuccessSingleLiveEvent = SingleLiveEvent<UpdatePasswordSuccessEvent>()

    /**
     * Read-only views of the mutable holders, so observers can watch them but cannot post values.
     */
    val loading = loadingLiveData as LiveData<Boolean>
    val updateCustomerProfileEvent = updateCustomerProfileSingleLiveEvent as LiveData<UpdateCustomerProfileEvent>
    val updatePasswordSuccessEvent = updatePasswordSuccessSingleLiveEvent as LiveData<UpdatePasswordSuccessEvent>

    init {
        // The phone book's user entry takes priority; phoneProvider.phone is used only when that
        // entry is absent.
        val phone = phoneBookManagerHelper.getUserPhoneOrNull()?.phone ?: phoneProvider.phone
        personalDetailsUserModel.userMobile.value = phoneProvider.addDefaultCountryPrefixToPhone(phone)
        personalDetailsUserModel.updateBtnEnabled.value = true
    }

    private fun isNotLoading() = loading.value != true

    /**
     * When forceDetails is false, leaving is always allowed. Otherwise it checks the helper's
     * current profile, not the cached field: firstName "A" with lastName null blocks going back.
     */
    fun canGoBack() = (!forceDetails || isValid(profileHelper.customerProfile))

    /**
     * A null name counts as "", so it fails the length check. A single space has length 1 and
     * passes.
     */
    private fun isValid(customerProfile: CustomerProfile?): Boolean {
        if (customerProfile == null) return false
        if ((customerProfile.firstName ?: "").length < 1) return false
        if ((customerProfile.lastName ?: "").length < 1) return false

        return true
    }

    fun onPersonalDetailsUpdateBtnClicked() {
        if (isNotLoading()) {
            // On Invalid no request is made and the loading and button state are left untouched.
            when (val validationResult = personalDetailsUserModel.validate()) {
                is PersonalDetailsUserModelValidationResult.Valid -> {
                    loadingLiveData.value = true
                    personalDetailsUserModel.updateBtnEnabled.value = false

                    // The validated mobile is both sent with the update and, on success, written
                    // to the phone book.
                    customerProfileManagerHelper.attemptToUpdateCustomerProfile(validationResult.mobile, validationResult.customerProfile, object : UpdateCustomerProfileInterface {
                        override fun onUpdateSuccess(customerProfile: CustomerProfile?) {
                            phoneBookManagerHelper.updateOrCreateUserPhone(validationResult.mobile)

                            loadingLiveData.value = false
                            personalDetailsUserModel.updateBtnEnabled.value = true

                            toastProvider.showToast(R.string.profile_updated, 0)
                            // The event is posted after loading is cleared and the button is
                            // re-enabled, so observers see the idle state.
                            updateCustomerProfileSingleLiveEvent.value = UpdateCustomerProfileEvent
                        }

                        // On failure the busy state is reset and nothing else is shown.
                        override fun onUpdateFailure(calretraError: CalretraError?) {
                            loadingLiveData.value = false
                            personalDetailsUserModel.updateBtnEnabled.value = true
                        }
                    })
                }
                PersonalDetailsUserModelValidationResult.Invalid -> {
                    // nothing todo
                }
            }
        }
    }

    fun onAccountDetailsUpdateBtnClicked() {
        if (isNotLoading()) {
            val result = personalDetailsPasswordModel.validate()
            when (result) {
                is PersonalDetailsPasswordModelValidationResult.Valid -> {
                    loadingLiveData.value = true
                    // The password flow toggles the same user-model button flag as the profile
                    // flow.
                    personalDetailsUserModel.updateBtnEnabled.value = false

                    RuaProvider.ruaManager.changePassword(result.oldPassword, result.newPassword, object : RuaCallback() {
                        override fun onChangePasswordSuccess(response: HttpResponse) {
                            toastProvider.showToast(R.string.password_changed, 1)
                            personalDetailsUserModel.updateBtnEnabled.value = true
                            // This event is posted before loading is cleared, so an observer
                            // reacting to it still reads loading as true.
                            updatePasswordSuccessSingleLiveEvent.value = UpdatePasswordSuccessEvent
                            loadingLiveData.value = false
                        }

                        override fun onChangePasswordFailure(calretraError: CalretraError) {
                            // On failure the error is passed to ErrorUtils.printFailure before the
                            // busy state is reset.
                            ErrorUtils.printFailure(calretraError)

                            personalDetailsUserModel.updateBtnEnabled.value = true
                            loadingLiveData.value = false
                        }
                    })
                }
                PersonalDetailsPasswordModelValidationResult.Invalid -> {
                    // nothing todo
                }
            }
        }
    }

    fun onMerchantOptionUpdateBtnClicked() {
        if (isNotLoading()) {
            val shouldUseDataForMarketing = personalDetailsUserModel.userUseDataForMarketing.value
            // A request is sent only when the toggle has a value that differs from the cache. With
            // a cached false, a toggle of true sends a request and a toggle of false does nothing.
            if (shouldUseDataForMarketing != null && customerProfile.useDataForMarketing != shouldUseDataForMarketing) {
                // The new profile carries only the marketing flag; no other form values are set on
                // it.
                val customerProfileToUpdate = CustomerProfile()
                customerProfileToUpdate.useDataForMarketing = shouldUseDataForMarketing

                // Only loading is raised here; the button flag is not lowered, yet both callbacks
                // set it to true.
                loadingLiveData.value = true
                customerProfileManagerHelper.attemptToUpdateCustomerProfile("", customerProfileToUpdate, object : UpdateCustomerProfileInterface {
                    override fun onUpdateSuccess(customerProfile: CustomerProfile?) {
                        loadingLiveData.value = false
                        personalDetailsUserModel.updateBtnEnabled.value = true

                        // A null profile in the success callback leaves both the cache and the
                        // form unchanged.
                        customerProfile?.let {
                            this@PersonalDetailsViewModel.customerProfile = it
                            personalDetailsUserModel.setCustomerProfile(it)
                        }
                    }

                    override fun onUpdateFailure(calretraError: CalretraError?) {
                        loadingLiveData.value = false
                        personalDetailsUserModel.updateBtnEnabled.value = true

                        ErrorUtils.printFailure(calretraError)
                    }
                })
            }
        }
    }

    /**
     * Carries the two screen flags into every model it creates.
     */
    class Factory(
        private val forceDetails: Boolean,
        private val mobileVerified: Boolean
    ) : ViewModelProvider.NewInstanceFactory() {
        /**
         * with() lets the constructor arguments be read as properties of the app data provider.
         * The unchecked cast assumes the requested class is PersonalDetailsViewModel.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>) = with(DependencyProvider.getInstance().appDataProvider()) {
            @Suppress("UNCHECKED_CAST")
            PersonalDetailsViewModel(toastProvider, stringProvider, customerProfileHelper, phoneBookManagerHelper, phoneProvider, customerProfileManagerHelper, forceDetails, mobileVerified) as T
        }
    }
}
