/*
 * Returns a new PhonebookManagerImpl on every call, wired to the given client and settings.
 * Nothing is cached here, so callers that want one shared manager must keep the instance
 * themselves.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.core.interfaces.IPhonebookManagerFactory;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

/**
 * Creates phonebook managers.
 */
class PhonebookManagerFactory implements IPhonebookManagerFactory {

    @Override
    public PhonebookManager getPhonebookManager(HttpClient httpClient, PartnerSettings partnerSettings, CustomerSettings customerSettings) {
        return new PhonebookManagerImpl(httpClient, partnerSettings, customerSettings);
    }
}
