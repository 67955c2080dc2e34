/*
 * Callbacks for phone entry create, update, get and delete, with delete delivering the raw
 * HttpResponse.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.model.customer.Phone;
import com.calretra.sdk.model.network.HttpResponse;

import java.util.List;

public interface PhonebookInterface extends ErrorInterface {
    void onPhonebookCreateSuccess(Phone object);
    void onPhonebookUpdateSuccess(Phone object);
    /**
     * Get delivers a list, and there is no single-entry get as in the address book and wallet
     * callbacks.
     */
    void onPhonebookGetSuccess(List<Phone> list);
    void onPhonebookDeleteSuccess(HttpResponse object);
}
