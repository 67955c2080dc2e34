/*
 * Callbacks for address book operations: create, update and single get each deliver an Address,
 * get-all delivers a list, and delete delivers the raw HttpResponse.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.customer.Address;
import com.calretra.sdk.model.network.HttpResponse;

import java.util.List;

public interface AddressbookInterface extends ErrorInterface {
    void onAddressbookCreateSuccess(Address object);
    void onAddressbookUpdateSuccess(Address object);
    void onAddressbookGetSuccess(Address object);
    void onAddressbookGetAllSuccess(List<Address> list);
    void onAddressbookDeleteSuccess(HttpResponse object);
}
