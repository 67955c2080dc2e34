/*
 * Supplies empty phonebook callbacks so a subclass overrides only those it needs. Get delivers the
 * whole List of Phone entries, while delete gives only the raw HttpResponse.
 */
package com.calretra.sdk.core.callbacks;

import com.calretra.sdk.core.interfaces.PhonebookInterface;
import com.calretra.sdk.model.customer.Phone;
import com.calretra.sdk.model.network.HttpResponse;
import com.calretra.sdk.model.network.CalretraError;

import java.util.List;

public abstract class PhonebookCallback implements PhonebookInterface {
    @Override
    public void onError(CalretraError error) {
    }

    @Override
    public void onPhonebookGetSuccess(List<Phone> phones) {
    }

    @Override
    public void onPhonebookCreateSuccess(Phone phone) {
    }

    @Override
    public void onPhonebookUpdateSuccess(Phone phone) {
    }

    @Override
    public void onPhonebookDeleteSuccess(HttpResponse response) {
    }
}
