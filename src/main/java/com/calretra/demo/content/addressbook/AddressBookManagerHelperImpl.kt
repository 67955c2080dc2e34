/*
 * Keeps an in-memory address list in LiveData, filled by an AddressbookManager fetch and then
 * edited locally after each successful create, update or delete rather than refetched. Setting the
 * manager resets both loading flags and calls update(), which fetches all addresses and, once
 * statesFilename is set, the states behind the country list. The loading flags work as guards so
 * only one fetch of each kind runs at a time, and the callbacks clear them. The default address is
 * an id stored in AddressProvider and resolved against the current list.
 */
package com.calretra.demo.content.addressbook

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.switchMap
import com.calretra.common.countries.Country
import com.calretra.common.countries.StateUtils
import com.calretra.common.dataprovider.address.AddressProvider
import com.calretra.demo.DependencyProvider
import com.calretra.sdk.core.callbacks.AddressbookCallback
import com.calretra.sdk.core.interfaces.StatesInterface
import com.calretra.sdk.core.managers.AddressbookManager
import com.calretra.sdk.model.customer.Address
import com.calretra.sdk.model.customer.State
import com.calretra.sdk.model.network.HttpResponse
import com.calretra.sdk.model.network.CalretraError

class AddressBookManagerHelperImpl(
    private val addressProvider: AddressProvider
) : AddressBookManagerHelper {
    override val selectedShippingMethod = SelectedShippingMethod()

    private val mutableAddresses = MutableLiveData<List<Address>>()
    private val mutableAllLoading = MutableLiveData<Boolean>()
    /**
     * Guards the states fetch the way mutableAllLoading guards getAll; it is never exposed.
     */
    private val mutableCountriesLoading = MutableLiveData<Boolean>()
    private val mutableCountries = MutableLiveData<List<Country>>()
    
    /**
     * Null until setAddressbookManager; while null, all manager requests are skipped by the safe
     * calls.
     */
    private var addressbookManager: AddressbookManager? = null

    override fun setAddressbookManager(addressbookManager: AddressbookManager?) {
        this.addressbookManager = addressbookManager
        // Clears both guards so a refresh can start even if a fetch from the previous manager
        // never reported back.
        mutableAllLoading.value = false
        mutableCountriesLoading.value = false
        update()
    }

    /**
     * Must be set before update() for states to be requested; while null only addresses are
     * fetched.
     */
    override var statesFilename: String? = null

    override val addresses: List<Address>
        get() = mutableAddresses.value ?: listOf()

    override val addressesLiveData: LiveData<List<Address>>
        get() = mutableAddresses

    override val allAddressesLoading: LiveData<Boolean>
        get() = mutableAllLoading

    override val countriesLiveData: LiveData<List<Country>>
        get() = mutableCountries

    override val defaultAddress: Address?
        get() {
            val defaultId = addressProvider.getDefaultAddressId()
            // A stored id matching no address gives null; an empty stored id falls back to the
            // first address, so [A, B] gives A.
            return if (defaultId.isNotEmpty()) {
                addresses.firstOrNull { it.id == defaultId }
            } else {
                addresses.firstOrNull()
            }
        }

    /**
     * Same rule as defaultAddress, recomputed on each list emission; changing only the stored id
     * emits nothing.
     */
    override val defaultAddressLiveData: LiveData<Address?>
        get() = addressesLiveData.map { addresses ->
            val defaultId = addressProvider.getDefaultAddressId()
            if (defaultId.isNotEmpty()) {
                addresses.firstOrNull { it.id == defaultId }
            } else {
                addresses.firstOrNull()
            }
        }

    override fun update() {
        updateAllAddresses()
        // Skips while a states fetch is in flight or no filename is set; the !! below relies on
        // this check.
        if (mutableCountriesLoading.value != true && statesFilename != null) {
            mutableCountriesLoading.value = true
            addressbookManager?.getStatesByFilename(
                statesFilename!!,
                DependencyProvider.getInstance().appDataProvider().context,
                getStatesCallback
            )
        }
    }

    private fun updateAllAddresses() {
        // The flag is set here and cleared by getAllCallback on success or error; writing value
        // directly requires the main thread.
        if (mutableAllLoading.value != true) {
            mutableAllLoading.value = true
            addressbookManager?.getAll(getAllCallback)
        }
    }

    override fun update(
        address: Address,
        updateAddressInterface: UpdateAddressInterface?
    ) {
        addressbookManager?.update(address, object : AddressbookCallback() {
            override fun onError(error: CalretraError) {
                updateAddressInterface?.onAddressUpdateFailure(error)
            }

            override fun onAddressbookUpdateSuccess(updatedAddress: Address) {
                // A known id is replaced in place, so [A, B] with an updated B gives [A, B']; an
                // unknown id triggers a full reload instead.
                if (addresses.any { it.id == address.id }) {
                    mutableAddresses.postValue(addresses.map {
                        if (it.id == address.id) {
                            updatedAddress
                        } else {
                            it
                        }
                    })
                } else {
                    // Posted to the main looper because updateAllAddresses writes LiveData.value,
                    // which must happen on the main thread.
                    Handler(Looper.getMainLooper()).post { updateAllAddresses() }
                }
                updateAddressInterface?.onAddressUpdateSuccess(updatedAddress)
            }
        })
    }

    override fun create(address: Address, createAddressInterface: CreateAddressInterface?) {
        addressbookManager?.create(address, object : AddressbookCallback() {
            override fun onAddressbookCreateSuccess(createdAddress: Address) {
                // The new address becomes the default before being appended, so the next emission
                // already resolves it as default.
                setDefaultAddress(createdAddress)
                mutableAddresses.postValue(addresses + createdAddress)
                createAddressInterface?.onAddressCreateSuccess(createdAddress)
            }

            override fun onError(calretraError: CalretraError) {
                createAddressInterface?.onAddressCreateFailure(calretraError)
            }
        })
    }

    override fun delete(address: Address, deleteAddressInterface: DeleteAddressInterface?) {
        addressbookManager?.delete(address, object : AddressbookCallback() {
            override fun onError(calretraError: CalretraError) {
                deleteAddressInterface?.onAddressDeleteFailure(calretraError)
            }

            override fun onAddressbookDeleteSuccess(response: HttpResponse?) {
                // Drops every entry with the deleted id; the stored default id is not touched, so
                // defaultAddress becomes null if it pointed here.
                mutableAddresses.postValue(addresses.filter { it.id != address.id })
                deleteAddressInterface?.onAddressDeleteSuccess()
            }
        })
    }

    override fun setDefaultAddress(address: Address) {
        // Only stores the id; the list is not re-emitted, so defaultAddressLiveData reflects it on
        // the next list change.
        addressProvider.setDefaultAddressId(address.id)
    }

    override fun getAddress(addressId: String): LiveData<Address?> {
        // Captured by the mapping lambda, so each LiveData returned here requests at most one
        // reload, though the lambda runs on every emission.
        var reloadRequested = false
        return addressesLiveData.map { addresses ->
            addresses.firstOrNull { it.id == addressId } ?: run {
                // Address not in the local list, reload all addresses
                if (!reloadRequested) {
                    reloadRequested = true
                    updateAllAddresses()
                }
                null
            }
        }
    }

    override fun clear() {
        // Written directly, so this must run on the main thread; loading flags and countries keep
        // their values.
        mutableAddresses.value = listOf()
        selectedShippingMethod.clear()
    }

    private val getAllCallback = object : AddressbookCallback() {
        override fun onError(calretraError: CalretraError) {
            // Only clears the guard; the current list is kept.
            mutableAllLoading.postValue(false)

        }

        override fun onAddressbookGetAllSuccess(addresses: List<Address>?) {
            mutableAllLoading.postValue(false)
            // A null list keeps the current addresses.
            addresses?.let {
                mutableAddresses.postValue(it)
            }
        }
    }

    private val getStatesCallback = object : StatesInterface {
        override fun onGetStatesSuccess(states: List<State>?) {
            mutableCountriesLoading.postValue(false)
            states?.let {
                // A null states list leaves the countries as they were.
                mutableCountries.postValue(StateUtils.map(it))
            }
        }

        override fun onGetStatesFailure(error: String?) {
            mutableCountriesLoading.postValue(false)
        }
    }

}
