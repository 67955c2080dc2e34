/*
 * Backs a screen that adds a new payment card or edits an existing one, together with the billing
 * address it is tied to. Card fields live in CardModel; the address comes either from an existing
 * address picked in a spinner or from a form driven by AddAddressModel. Six LiveData sources feed
 * updateFormItems, which rebuilds the country and state dropdowns and the form list on every
 * change. On submit, a chosen existing address saves the card directly; otherwise phone, then
 * address, then card are saved in a chain where each success callback starts the next step.
 * Outcomes are reported through the single-shot closeEvent, showError and showToast.
 */
package com.calretra.demo.content.paymentcard

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import com.calretra.arch.lifecycle.SingleLiveEvent
import com.calretra.base.R
import com.calretra.common.StringProvider
import com.calretra.common.countries.Country
import com.calretra.common.dataprovider.payment.PaymentMethodProvider
import com.calretra.common.dataprovider.phone.PhoneProvider
import com.calretra.common.extensions.isNotNullAnd
import com.calretra.config.RemoteConfigHelper
import com.calretra.demo.content.addressbook.AddAddressModel
import com.calretra.demo.content.addressbook.AddressBookManagerHelper
import com.calretra.demo.content.addressbook.AddressItem
import com.calretra.demo.content.addressbook.CountryItem
import com.calretra.demo.content.addressbook.CountryStateDropdown
import com.calretra.demo.content.addressbook.CreateAddressInterface
import com.calretra.demo.content.addressbook.DropdownItems
import com.calretra.demo.content.addressbook.FormItem
import com.calretra.demo.content.addressbook.StateItem
import com.calretra.demo.content.addressbook.combineLatestData
import com.calretra.demo.content.paymentsmethod.CreatePaymentCardInterface
import com.calretra.demo.content.paymentsmethod.DeletePaymentCardInterface
import com.calretra.demo.content.paymentsmethod.UpdatePaymentCardInterface
import com.calretra.demo.content.paymentsmethod.WalletManagerHelper
import com.calretra.demo.content.phonebook.ADDRESS_PHONE_NAME
import com.calretra.demo.content.phonebook.PhoneBookManagerHelper
import com.calretra.demo.content.phonebook.PhoneInterface
import com.calretra.demo.utilities.AddressFormOption
import com.calretra.demo.utilities.CardBrand
import com.calretra.sdk.model.customer.Address
import com.calretra.sdk.model.customer.PaymentCard
import com.calretra.sdk.model.customer.Phone
import com.calretra.sdk.model.network.CalretraError
import io.card.payment.CreditCard
import timber.log.Timber

/**
 * A null paymentCard puts the model in add mode; a non-null one is edited in place and also
 * supplies its brand, address id and stored CVV state.
 */
class AddPaymentCardViewModel(
    addressFormOption: AddressFormOption,
    val enableDeleteButton: Boolean,
    val isInBuyFlow: Boolean,
    private val paymentCard: PaymentCard?,
    private val walletManagerHelper: WalletManagerHelper,
    private val addressBookManagerHelper: AddressBookManagerHelper,
    private val stringProvider: StringProvider,
    private val phoneProvider: PhoneProvider,
    private val phoneBookManagerHelper: PhoneBookManagerHelper,
    private val paymentMethodProvider: PaymentMethodProvider,
) : ViewModel() {
    /**
     * Chooses between updatePaymentCard and createPaymentCard in updateOrCreatePaymentCard.
     */
    val editMode = paymentCard != null

    /**
     * Set to true on the main thread before a save starts and cleared by postValue in every
     * failure and success callback; onSubmitBtnClick ignores clicks while it is true.
     */
    private val loading = MutableLiveData<Boolean>()

    /**
     * Carries "create", "update" or "delete" to name the operation that finished.
     */
    val closeEvent = SingleLiveEvent<String>()

    val showError = SingleLiveEvent<CalretraError>()
    val showToast = SingleLiveEvent<String>()

    private val storeCvv = SingleLiveEvent<Boolean>()
    val storeCvvLiveData : LiveData<Boolean> = storeCvv

    /**
     * Starts with no address in payment-card form mode, with the user's saved phone if there is
     * one.
     */
    private val addAddressModel = AddAddressModel(
        addressFormOption = addressFormOption,
        stringProvider = stringProvider,
        phoneProvider = phoneProvider,
        address = null,
        paymentCardForm = true,
        phone = phoneBookManagerHelper.getUserPhoneOrNull(),
    )

    /**
     * For an existing card this holds the card's addressId; for a new card it follows the default
     * address until onAddressItemSelected detaches that source.
     */
    private val selectedAddressId = MediatorLiveData<String>()
    private val defaultAddressSource = addressBookManagerHelper.defaultAddressLiveData
    val addNewAddress = MutableLiveData<Boolean>()

    /**
     * For a card whose pan4 is "1234" this gives "**** 1234"; in add mode it is empty.
     */
    val deleteConfirmationDialogTitle = if (paymentCard != null) "**** ${paymentCard.pan4}" else ""
    val cardModel = CardModel(paymentCard, stringProvider)

    val addressFormItems: LiveData<List<FormItem>>
    private val countryItems: LiveData<DropdownItems<CountryItem>>
    private val stateItems: LiveData<DropdownItems<StateItem>>
    private val stateItemsEnabled: LiveData<Boolean>
    /**
     * Kept in a field so onCleared can remove the same instance that init registered.
     */
    private val countryItemsObserver = Observer<DropdownItems<CountryItem>> { }

    init {
        addressFormItems = MediatorLiveData()

        val addressesLiveData = addressBookManagerHelper.addressesLiveData
        val countriesLiveData = addressBookManagerHelper.countriesLiveData

        val resultCountries = MediatorLiveData<DropdownItems<CountryItem>>()
        val resultStates = MediatorLiveData<DropdownItems<StateItem>>()
        val resultShowStateDropdown = MediatorLiveData<Boolean>()

        // The preselected country comes from remote config and reaches the form through the
        // selectedCountryIsoCode source below.
        addAddressModel.selectedCountryIsoCode.value =
            RemoteConfigHelper.configString("preselected_country_in_address_form")

        //Add existing Payment cart, set it cvv length
        if (paymentCard != null) {
            cardModel.cvvLength.value = CardBrand.getCardCvvLength(paymentCard.brand)
            selectedAddressId.value = paymentCard.addressId
        }
        //Add new Payment/add cart then listen for default address
        else {
            // A null default address sets a null id, which leads toFormItems to show no selected
            // spinner entry.
            selectedAddressId.addSource(defaultAddressSource) { address -> selectedAddressId.value = address?.id }
        }

        // a new card stores its cvv; an existing one only if a cvv is already stored for it
        val cvv = paymentCard?.let { paymentMethodProvider.getCvv(paymentCard.id) }
        storeCvv.value = paymentCard == null || !cvv.isNullOrEmpty()

        // country and address both trigger re-creation of the form
        resultCountries.addSource(addAddressModel.selectedCountryIsoCode) {
            updateFormItems(
                countriesLiveData,
                resultCountries,
                resultStates,
                resultShowStateDropdown,
                addressesLiveData
            )
        }
        resultCountries.addSource(addAddressModel.selectedStateCode) {
            updateFormItems(
                countriesLiveData,
                resultCountries,
                resultStates,
                resultShowStateDropdown,
                addressesLiveData
            )
        }
        // All six sources share one handler because updateFormItems reads every input's current
        // value, so the trigger itself does not matter.
        resultCountries.addSource(countriesLiveData) {
            updateFormItems(
                countriesLiveData,
                resultCountries,
                resultStates,
                resultShowStateDropdown,
                addressesLiveData
            )
        }
        resultCountries.addSource(addressesLiveData) {
            updateFormItems(
                countriesLiveData,
                resultCountries,
                resultStates,
                resultShowStateDropdown,
                addressesLiveData
            )
        }
        // A new selected id only changes the spinner position computed in toFormItems.
        resultCountries.addSource(selectedAddressId) {
            updateFormItems(
                countriesLiveData,
                resultCountries,
                resultStates,
                resultShowStateDropdown,
                addressesLiveData
            )
        }
        // Toggling this flag switches the list between the address spinner and the full address
        // form.
        resultCountries.addSource(addNewAddress) {
            updateFormItems(
                countriesLiveData,
                resultCountries,
                resultStates,
                resultShowStateDropdown,
                addressesLiveData
            )
        }

        // Runs on every change of the flag; when isNotNullAnd(false) holds, errors left from an
        // earlier form validation are cleared.
        addNewAddress.observeForever {
            if (it.isNotNullAnd(false)) {
                addAddressModel.clearErrors()
            }
        }

        countryItems = resultCountries
        stateItems = resultStates
        stateItemsEnabled = resultShowStateDropdown

        // A MediatorLiveData only observes its sources while it has an active observer, so this
        // keeps all six sources registered on resultCountries live even when the screen is not
        // observing countryItems.
        countryItems.observeForever(countryItemsObserver) // TODO: check why it is needed
    }

    /**
     * Recomputes the country dropdown, state dropdown, state visibility and form items from one
     * combined snapshot, so the four outputs always agree with each other.
     */
    private fun updateFormItems(
        availableCountriesLiveData: LiveData<List<Country>>,
        resultCountries: MediatorLiveData<DropdownItems<CountryItem>>,
        resultStates: MediatorLiveData<DropdownItems<StateItem>>,
        resultShowStateDropdown: MediatorLiveData<Boolean>,
        addressesLiveData: LiveData<List<Address>>
    ) {
        val countryStateDropdown = combineLatestData(
            addAddressModel.selectedCountryIsoCode,
            addAddressModel.selectedStateCode,
            availableCountriesLiveData,
        )
        resultCountries.value = countryStateDropdown.countryDropdownItems
        resultStates.value = countryStateDropdown.stateDropdownItems
        resultShowStateDropdown.value = countryStateDropdown.showStateDropdown
        (addressFormItems as MediatorLiveData).value =
            toFormItems(countryStateDropdown, addressesLiveData)
    }

    /**
     * Exposes loading read-only; only this class changes it.
     */
    fun loading(): LiveData<Boolean> = loading

    /**
     * Two cases: with saved addresses and "add new" unchecked, the result is an address spinner
     * plus an "add" link; otherwise it is the address form, followed by a "select" link when "add
     * new" is checked. For three addresses whose second id equals selectedAddressId, the spinner
     * gets position 1.
     */
    private fun toFormItems(
        countryStateDropdown: CountryStateDropdown,
        addressesLiveData: LiveData<List<Address>>
    ): List<FormItem> {
        // Stays -1 when the selected id is null or matches no saved address.
        var newAddressPosition = -1
        val addressItems : List<AddressItem> = addressesLiveData.value?.mapIndexed { index, it ->
            if (it.id == selectedAddressId.value) {
                newAddressPosition = index
            }
            AddressItem(it.id, it.shortName)
        } ?: emptyList()

        val addressTopItems = mutableListOf<FormItem>()
        // A flag that was never set counts as unchecked.
        val isAddNewAddressChecked = addNewAddress.value ?: false

        if(addressItems.isNotEmpty() && !isAddNewAddressChecked){
            addressTopItems.add(FormItem.AddressSpinnerItem("address_spinner", addressItems, newAddressPosition))
            addressTopItems.add(
                FormItem.ClickableRightTextItem(
                    "add",
                    stringProvider.getString(R.string.payment_card_address_add)
                )
            )
        }

        val addressBottomItems = if(addressItems.isNotEmpty() && !isAddNewAddressChecked){
            emptyList()
        }
        else {
            addAddressModel.toFormItems( countryStateDropdown = countryStateDropdown) +
                    if (isAddNewAddressChecked) {
                        listOf(
                            FormItem.ClickableRightTextItem(
                                "select",
                                stringProvider.getString(R.string.payment_card_select_existing_address)
                            )
                        )
                    } else {
                        emptyList()
                    }
        }

        // Top and bottom lists are chosen by the same condition, so only one of them adds items.
        return addressTopItems + addressBottomItems
    }

    /**
     * Only valid in edit mode: in add mode paymentCard is null and the !! throws.
     */
    fun onDeleteBtnClick() {
        walletManagerHelper.deletePaymentCard(paymentCard!!, deletePaymentCardInterface)
    }

    /**
     * Success closes the screen with "delete"; failure keeps it open and shows the error.
     */
    private val deletePaymentCardInterface = object : DeletePaymentCardInterface {
        override fun onPaymentCardDeleteSuccess() {
            println("onPaymentCardDeleteSuccess")
            loading.postValue(false)
            closeEvent.postValue("delete")
        }

        override fun onPaymentCardDeleteFailure(calretraError: CalretraError) {
            println("onPaymentCardDeleteFailure: $calretraError")
            showError.postValue(calretraError)
            loading.postValue(false)
        }
    }

    /**
     * Card and address are both validated on every click so all errors surface at once. Saving
     * starts only when the card is valid, and for a new address only when the form is valid too.
     * Afterwards the first non-blank message from the card errors, then the address errors, is
     * shown as a toast.
     */
    fun onSubmitBtnClick(storeCvv: Boolean) {
        if (loading.value.isNotNullAnd(true)) {
            Timber.w("Easy boy!!!")
            return
        }

        // Being in the buy flow passes true here whatever the storeCvv argument is.
        val (paymentCard, cvv) = cardModel.validateAndGetPaymentCardAndCVV(isInBuyFlow.isNotNullAnd(true) || storeCvv)

        //Add address start ->
        val addressId = selectedAddressId.value

        // An existing address needs no validation; a new one is checked through the address form,
        // with the card holder's name copied in first.
        val isValid = if (!addressId.isNullOrEmpty() && addNewAddress.value != true) {
            true
        } else {
            // copy at least card owner's name
            addAddressModel.fullName.value = cardModel.nameOnCard.value

            addAddressModel.validateForm()
        }
        //Add address end <-

        //Add Payment Card start ->
        if (paymentCard != null && cvv != null) {
            // Uses the same condition as isValid, so an existing address skips the phone and
            // address steps entirely.
            if (!addressId.isNullOrEmpty() && addNewAddress.value != true) {
                updateOrCreatePaymentCard(paymentCard, cvv, storeCvv, addressId)
            } else if (isValid) {
                createPhone(paymentCard, cvv, storeCvv)
            }
        }
        //Add Payment Card end <-

        (cardModel.errorsList() + addAddressModel.errorsList())
            .firstOrNull { !it.isNullOrBlank() }
            ?.let { showToast.postValue(it) }

    }

    /**
     * First step of the new-address chain: the phone is saved with the address and card, and its
     * success callback passes them on to address creation.
     */
    private fun createPhone(paymentCard: PaymentCard, cvv: String, storeCvv: Boolean) {
        // Set before the first network call so further submits are ignored for the whole chain.
        loading.value = true

        val createAddress = addAddressModel.assembleAddress()
        val phone = Phone()
        phone.name = ADDRESS_PHONE_NAME
        phone.phone = addAddressModel.phoneNumber.value

        phoneBookManagerHelper.updateOrCreatePhoneForCard(
            phone,
            createAddress,
            paymentCard,
            cvv,
            object : PhoneInterface {
                override fun onPhoneUpdateOrCreateSuccess(
                    phone: Phone,
                    address: Address?,
                    card: PaymentCard?,
                    cvv: String?
                ) {
                    // Relies on the helper returning the address, card and cvv it was given; a
                    // null there throws.
                    updateOrCreateAddress(address!!, card!!, cvv!!, storeCvv)
                }

                override fun onPhoneUpdateOrCreateFailure(
                    calretraError:
                    CalretraError
                ) {
                    showError.postValue(calretraError)
                    loading.postValue(false)
                }
            }
        )
    }

    /**
     * Always creates a new address, then saves the card with the id returned in the success
     * callback.
     */
    private fun updateOrCreateAddress(
        address: Address,
        paymentCard: PaymentCard,
        cvv: String,
        storeCvv: Boolean,
    ) {

        addressBookManagerHelper.create(address, object : CreateAddressInterface {
            override fun onAddressCreateSuccess(address: Address) {
                updateOrCreatePaymentCard(paymentCard, cvv, storeCvv, address.id)
            }

            override fun onAddressCreateFailure(calretraError: CalretraError) {
                showError.postValue(calretraError)
                loading.postValue(false)
            }
        })
    }

    /**
     * Writes the address id into the card object from CardModel before sending it. Also sets
     * loading for the direct path, which never went through createPhone.
     */
    private fun updateOrCreatePaymentCard(
        paymentCard: PaymentCard,
        cvv: String,
        storeCvv: Boolean,
        addressId: String
    ) {
        loading.value = true
        paymentCard.addressId = addressId
        if (editMode) {
            walletManagerHelper.updatePaymentCard(
                paymentCard,
                cvv,
                storeCvv,
                updatePaymentCardInterface
            )
        } else {
            walletManagerHelper.createPaymentCard(
                paymentCard,
                cvv,
                storeCvv,
                createPaymentCardInterface
            )
        }
    }

    /**
     * Hands a card.io scan result to the card model to fill in its fields.
     */
    fun onCardIOResult(scanResult: CreditCard) {
        cardModel.onCardIOResult(scanResult)
    }

    /**
     * postValue delivers the change later on the main thread, where the selectedCountryIsoCode
     * source runs updateFormItems.
     */
    fun onCountryItemSelected(item: CountryItem) {
        addAddressModel.selectedCountryIsoCode.postValue(item.isoCode)
    }

    /**
     * Clearing the country posts null through the same source and rebuilds the form.
     */
    fun onCountryItemUnselected() {
        addAddressModel.selectedCountryIsoCode.postValue(null)
    }

    /**
     * The selectedStateCode source rebuilds the form once the posted code arrives.
     */
    fun onStateItemSelected(item: StateItem) {
        addAddressModel.selectedStateCode.postValue(item.code)
    }

    fun onStateItemUnselected() {
        addAddressModel.selectedStateCode.postValue(null)
    }

    /**
     * The default-address source is removed first so a later change of the default address cannot
     * overwrite the user's choice.
     */
    fun onAddressItemSelected(item: AddressItem) {
        selectedAddressId.removeSource(defaultAddressSource)
        selectedAddressId.value = item.id
    }

    /**
     * Undoes the registrations made in init: the default-address source and the observer that kept
     * countryItems active.
     */
    override fun onCleared() {
        super.onCleared()
        selectedAddressId.removeSource(defaultAddressSource)
        countryItems.removeObserver(countryItemsObserver)
    }

    /**
     * Success closes the screen with "create"; failure posts the error and re-enables submitting.
     */
    private val createPaymentCardInterface = object : CreatePaymentCardInterface {
        override fun onPaymentCardCreateSuccess(paymentCard: PaymentCard) {
            println("onPaymentCardCreateSuccess: $paymentCard")
            loading.postValue(false)
            closeEvent.postValue("create")
        }

        override fun onPaymentCardCreateFailure(calretraError: CalretraError) {
            println("onPaymentCardCreateFailure: $calretraError")
            showError.postValue(calretraError)
            loading.postValue(false)
        }
    }

    /**
     * Used only in edit mode; success closes the screen with "update".
     */
    private val updatePaymentCardInterface = object : UpdatePaymentCardInterface {
        override fun onPaymentCardUpdateSuccess(paymentCard: PaymentCard) {
            println("onPaymentCardUpdateSuccess: $paymentCard")
            loading.postValue(false)
            closeEvent.postValue("update")
        }

        override fun onPaymentCardUpdateFailure(calretraError: CalretraError) {
            println("onPaymentCardUpdateFailure: $calretraError")
            showError.postValue(calretraError)
            loading.postValue(false)
        }
    }
}
