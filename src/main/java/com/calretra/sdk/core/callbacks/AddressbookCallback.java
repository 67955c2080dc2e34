/*
 * Empty bodies for each addressbook callback, errors included, let a listener subclass override
 * only the results it cares about; anything not overridden is silently dropped.
 */
package com.calretra.sdk.core.callbacks;

import com.calretra.sdk.core.interfaces.AddressbookInterface;
import com.calretra.sdk.model.customer.Address;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;

import java.util.List;

public abstract class AddressbookCallback implements AddressbookInterface {

    @Override
    public void onError(CalretraError error) {
    }

    @Override
    public void onAddressbookGetAllSuccess(List<Address> addresses) {
    }

    @Override
    public void onAddressbookGetSuccess(Address address) {

    }

    @Override
    public void onAddressbookCreateSuccess(Address address) {
    }

    @Override
    public void onAddressbookUpdateSuccess(Address address) {
    }

    /**
     * Delete passes the raw HttpResponse instead of an Address.
     */
    @Override
    public void onAddressbookDeleteSuccess(HttpResponse response) {
    }
}
