/*
 * Holds the state of the add/edit address screen and runs the save and delete calls. An
 * AddAddressModel built from the passed address holds the form fields, where a null address means
 * a new one is being created. Three mediators recompute the country and state dropdowns and the
 * form item list whenever the selected country, the selected state or the country list changes.
 * Saving validates the form and sets loading. It may first save the phone through the phonebook,
 * then creates or updates the address. Each callback object clears loading and then posts either a
 * close event or an error.
 */
package com.calretra.demo.content.addressbook

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calretra.arch.lifecycle.SingleLiveEvent
import com.calretra.common.StringProvider
import com.calretra.common.countries.Country
import com.calretra.common.dataprovider.phone.PhoneProvider
import com.calretra.demo.content.helper.CustomerProfileHelper
import com.calretra.demo.content.phonebook.ADDRESS_PHONE_NAME
import com.calretra.demo.content.phonebook.PhoneBookManagerHelper
import com.calretra.demo.content.phonebook.PhoneInterface
import com.calretra.demo.utilities.AddressFormOption
import com.calretra.sdk.model.customer.Address
import com.calretra.sdk.model.customer.PaymentCard
import com.calretra.sdk.model.customer.Phone
import com.calretra.sdk.model.network.CalretraError

class AddAddressViewModel(
    addressFormOption: AddressFormOption,
    address: Address?,
    addressBookManagerHelper: AddressBookManagerHelper,
    stringProvider: StringProvider,
    phoneProvider: PhoneProvider,
    phoneBookManagerHelper: PhoneBookManagerHelper,
    customerProfileHelper: CustomerProfileHelper
) : ViewModel() {
    private val addressFormOption: AddressFormOption
    private val address: Address?
    private val addressBookManagerHelper: AddressBookManagerHelper
    private val stringProvider: StringProvider
    private val phoneProvider: PhoneProvider
    private val phoneBookManagerHelper: PhoneBookManagerHelper
    private val customerProfileHelper: CustomerProfileHelper

    /**
     * True exactly when an address was passed in. It chooses update over create and is the
     * precondition for deleting.
     */
    val editMode: Boolean
    private val addAddressModel: AddAddressModel
    /**
     * Carries a result tag: "success.<id>" after an update, "create.<id>" after a create, and
     * "delete" after a delete.
     */
    val closeEvent: SingleLiveEvent<String>
    val showError: SingleLiveEvent<CalretraError>
    /**
     * Empty when creating, since there is no address to name.
     */
    val deleteConfirmationDialogTitle: String
    private val loading: MutableLiveData<Boolean>

    private val updateAddressInterface: UpdateAddressInterface
    private val createAddressInterface: CreateAddressInterface
    private val deleteAddressInterface: DeleteAddressInterface
    private val phoneInterface: PhoneInterface

    val items: LiveData<List<FormItem>>
    private val countryItems: LiveData<DropdownItems<CountryItem>>
    private val stateItems: LiveData<DropdownItems<StateItem>>
    private val stateItemsEnabled: LiveData<Boolean>

    init {
        this.addressFormOption = addressFormOption
        this.address = address
        this.addressBookManagerHelper = addressBookManagerHelper
        this.stringProvider = stringProvider
        this.phoneProvider = phoneProvider
        this.phoneBookManagerHelper = phoneBookManagerHelper
        this.customerProfileHelper = customerProfileHelper

        editMode = address != null
        // The phone stored for this address if it is in the cached phonebook. Otherwise the form
        // falls back to the user's phone, which may be null.
        val phone: Phone? = getPhoneForAddress(address)
        addAddressModel = AddAddressModel(
            addressFormOption,
            stringProvider,
            phoneProvider,
            address,
            false,
            phone ?: phoneBookManagerHelper.getUserPhoneOrNull(),
            customerProfileHelper.customerName
        )

        closeEvent = SingleLiveEvent()
        showError = SingleLiveEvent()
        deleteConfirmationDialogTitle =
            address?.shortName ?: ""
        loading = MutableLiveData()

        updateAddressInterface = object : UpdateAddressInterface {
            override fun onAddressUpdateSuccess(address: Address) {
                println("onAddressUpdateSuccess: $address")
                // postValue is used because these callbacks may arrive off the main thread.
                // Loading is cleared before the close event is posted.
                loading.postValue(false)
                closeEvent.postValue("success." + address.id)
            }

            override fun onAddressUpdateFailure(calretraError: CalretraError) {
                println("onAddressUpdateFailure: $calretraError")
                showError.postValue(calretraError)
                loading.postValue(false)
            }
        }

        createAddressInterface = object : CreateAddressInterface {
            override fun onAddressCreateSuccess(address: Address) {
                println("onAddressCreateSuccess: $address")
                loading.postValue(false)
                closeEvent.postValue("create." + address.id)
            }

            override fun onAddressCreateFailure(calretraError: CalretraError) {
                println("onAddressCreateFailure: $calretraError")
                showError.postValue(calretraError)
                loading.postValue(false)
            }
        }

        deleteAddressInterface = object : DeleteAddressInterface {
            override fun onAddressDeleteSuccess() {
                println("onAddressDeleteSuccess")
                loading.postValue(false)
                closeEvent.postValue("delete")
            }

            override fun onAddressDeleteFailure(calretraError: CalretraError) {
                println("onAddressDeleteFailure: $calretraError")
                showError.postValue(calretraError)
                loading.postValue(false)
            }
        }

        phoneInterface = object : PhoneInterface {
            override fun onPhoneUpdateOrCreateSuccess(
                phone: Phone,
                address: Address?,
                paymentCard: PaymentCard?,
                cvv: String?
            ) {
                println("onPhoneUpdateSuccess: $phone")
                // The address handed back here may be null, and then it is reassembled from the
                // form. A phone failure below ends the flow without saving the address.
                updateOrCreateAddress(address)
            }

            override fun onPhoneUpdateOrCreateFailure(calretraError: CalretraError) {
                println("onPhoneUpdateFailure: $calretraError")
                showError.postValue(calretraError)
                loading.postValue(false)
            }
        }

        val availableCountries = addressBookManagerHelper.countriesLiveData
        val countryItems: MediatorLiveData<DropdownItems<CountryItem>> = MediatorLiveData()
        val stateItems: MediatorLiveData<DropdownItems<StateItem>> = MediatorLiveData()
        val showStateDropdown: MediatorLiveData<Boolean> = MediatorLiveData()
        items = MediatorLiveData()

        // All three sources run the same recompute. A change to any one of them therefore rebuilds
        // every dropdown and the form items from the latest values of all three.
        countryItems.addSource(addAddressModel.selectedCountryIsoCode) {
            updateFormItems(
                availableCountries,
                countryItems,
                stateItems,
                showStateDropdown
            )
        }
        countryItems.addSource(addAddressModel.selectedStateCode) {
            updateFormItems(
                availableCountries,
                countryItems,
                stateItems,
                showStateDropdown
            )
        }
        countryItems.addSource(availableCountries) {
            updateFormItems(
                availableCountries,
                countryItems,
                stateItems,
                showStateDropdown
            )
        }
        this.countryItems = countryItems
        this.stateItems = stateItems
        this.stateItemsEnabled = showStateDropdown

        // Keeps the mediator active so the form items get computed
        countryItems.observeForever { }
    }

    private fun updateFormItems(
        availableCountriesLiveData: LiveData<List<Country>>,
        resultCountries: MediatorLiveData<DropdownItems<CountryItem>>,
        resultStates: MediatorLiveData<DropdownItems<StateItem>>,
        resultShowStateDropdown: MediatorLiveData<Boolean>
    ) {
        // Combines the current country code, state code and country list into one dropdown state.
        // The three result mediators and the form items are all set from that single snapshot.
        val dropdownItems: CountryStateDropdown = combineLatestData(
            addAddressModel.selectedCountryIsoCode,
            addAddressModel.selectedStateCode,
            availableCountriesLiveData
        )

        resultCountries.value = dropdownItems.countryDropdownItems
        resultStates.value = dropdownItems.stateDropdownItems
        resultShowStateDropdown.value = dropdownItems.showStateDropdown
        (items as MediatorLiveData<List<FormItem>>).value = addAddressModel.toFormItems(dropdownItems)
    }

    fun loading(): LiveData<Boolean> {
        return loading
    }

    /**
     * True when loading has no value yet or holds false, so the first tap is always accepted.
     */
    private val isNotLoading: Boolean
        get() = !(loading.value != null && loading.value!!)

    /**
     * Ignored while a save is running or when validation fails. Loading becomes true before any
     * call, so repeat taps do nothing until a callback resets it.
     */
    fun onBtnClick() {
        if (isNotLoading) {
            if (addAddressModel.validateForm()) {
                loading.value = true
                val address: Address = addAddressModel.assembleAddress()
                // If the phone needs to be updated, it is updated before the Address.
                val phone = Phone()
                // The phone takes the address's phoneId, which is null for a new address that has
                // none.
                phone.id = address.phoneId
                phone.name = ADDRESS_PHONE_NAME
                phone.phone = addAddressModel.phoneNumber.value
                if (hasPhoneIdChanged(phone)) {
                    // The phone number was changed or a different one was selected,
                    // so the phonebook is updated before updating the Address.
                    phoneBookManagerHelper.updateOrCreatePhoneForAddress(
                        phone,
                        address,
                        phoneInterface
                    )
                } else {
                    // The phone is unchanged, only the Address is updated.
                    updateOrCreateAddress(address)
                }
            }
        }
    }

    /**
     * A null argument means the address is rebuilt from the form. editMode alone decides between
     * update and create.
     */
    private fun updateOrCreateAddress(addressToUpdateOrCreate: Address?) {
        var addressToUpdateOrCreate = addressToUpdateOrCreate
        if (addressToUpdateOrCreate == null) {
            addressToUpdateOrCreate = addAddressModel.assembleAddress()
        }
        if (editMode) {
            addressBookManagerHelper.update(addressToUpdateOrCreate, updateAddressInterface)
        } else {
            addressBookManagerHelper.create(addressToUpdateOrCreate, createAddressInterface)
        }
    }

    /**
     * Returns null when the address or its phoneId is null, when the phone list is not loaded, or
     * when no cached phone has that id.
     */
    private fun getPhoneForAddress(address: Address?): Phone? {
        if (address != null && address.phoneId != null) {
            val phoneList = phoneBookManagerHelper.getPhonesLiveData().value
            for (p in phoneList ?: emptyList()) {
                if (p.id == address.phoneId) {
                    return p
                }
            }
        }
        return null
    }

    /**
     * For a new address, or when the id is null or the text "null", this is always true, so the
     * phone is saved first. When editing with a stored number of "555", an unchanged "555" gives
     * false and only the address is saved, while "556" gives true.
     */
    private fun hasPhoneIdChanged(selectedPhone: Phone): Boolean {
        // Edit Address flow with a selected phone that has an id
        if (address != null && selectedPhone.id != null && selectedPhone.id != "null") {
            // Unchanged only if the selected number equals the one stored for this Address
            return selectedPhone.phone != getPhoneForAddress(address)?.phone
        }
        return true
    }

    fun onDeleteBtnClick() {
        // Only valid in edit mode; address!! throws when creating.
        addressBookManagerHelper.delete(address!!, deleteAddressInterface)
    }

    fun onCountryItemSelected(item: CountryItem) {
        // Because the value is posted, the dropdown recompute runs on a later main-thread pass,
        // not inside this call.
        addAddressModel.selectedCountryIsoCode.postValue(item.isoCode)
    }

    fun onCountryItemUnselected() {
        addAddressModel.selectedCountryIsoCode.postValue(null)
    }

    fun onStateItemSelected(item: StateItem) {
        // Changing the state also rebuilds the country dropdown, since both feed the same
        // recompute.
        addAddressModel.selectedStateCode.postValue(item.code)
    }

    fun onStateItemUnselected() {
        addAddressModel.selectedStateCode.postValue(null)
    }
}
