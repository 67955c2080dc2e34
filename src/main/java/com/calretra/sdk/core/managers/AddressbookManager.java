package com.calretra.sdk.core.managers;

import android.content.Context;

import com.calretra.sdk.core.interfaces.AddressbookInterface;
import com.calretra.sdk.core.interfaces.StatesInterface;
import com.calretra.sdk.model.customer.Address;
import com.calretra.sdk.model.customer.Country;

/**
 * Interface for managing addressbook of customers.
 */
public interface AddressbookManager {

    /**
     * Call AddressbookInterface.onAddressbookGetAllSuccess on success
     * or AddressbookInterface.onError on failure
     *
     * @param addressbookCallback callback for the result
     */
    void getAll(final AddressbookInterface addressbookCallback);

    /**
     * Call AddressbookInterface.onAddressbookGetSuccess on success
     * or AddressbookInterface.onError on failure
     *
     * @param aId                 address id
     * @param addressbookCallback callback for the result
     */
    void get(String aId, final AddressbookInterface addressbookCallback);

    /**
     * Call AddressbookInterface.onAddressbookCreateSuccess on success
     * or AddressbookInterface.onError on failure
     *
     * @param address             address
     * @param addressbookCallback callback for the result
     */
    void create(Address address, final AddressbookInterface addressbookCallback);

    /**
     * Call AddressbookInterface.onAddressbookUpdateSuccess on success
     * or AddressbookInterface.onError on failure
     *
     * @param address             address to update
     * @param addressbookCallback callback for the result
     */
    void update(Address address, final AddressbookInterface addressbookCallback);

    /**
     * Call AddressbookInterface.onAddressbookDeleteSuccess on success
     * or AddressbookInterface.onError on failure
     *
     * @param address             address to delete
     * @param addressbookCallback callback for the result
     */
    void delete(Address address, final AddressbookInterface addressbookCallback);

    /**
     * Loads the bundled state list for the given country on a worker thread and reports it through
     * StatesInterface. Both the success and the failure callback are called from that worker
     * thread.
     */
    void getStates(final Country country, final Context context, final StatesInterface callback);

    /**
     * Works like getStates, but looks the raw resource up by name. Its first row must be the
     * header region_id, country_id, code, default_name, localized_name.
     */
    void getStatesByFilename(final String fileName, final Context context, final StatesInterface callback);
}
