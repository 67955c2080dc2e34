/*
 * Builds the address book manager used by the SDK. Each call to getAddressbookManager returns a
 * new AddressbookManagerImpl wired to the given HTTP client and to the partner and customer
 * settings.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.core.interfaces.IAddressbookManagerFactory;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

/**
 * Helper class for creation of instances implementing AddressbookManager.
 */
class AddressbookManagerFactory implements IAddressbookManagerFactory {

    @Override
    public AddressbookManager getAddressbookManager(HttpClient httpClient, PartnerSettings partnerSettings, CustomerSettings customerSettings) {
        return new AddressbookManagerImpl(httpClient, partnerSettings, customerSettings);
    }

}
