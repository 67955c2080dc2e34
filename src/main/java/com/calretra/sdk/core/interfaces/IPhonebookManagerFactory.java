/*
 * Factory building a PhonebookManager from the same three inputs as the address book and cart
 * factories: the HTTP client, partner settings and customer settings.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.core.managers.PhonebookManager;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

public interface IPhonebookManagerFactory {
    PhonebookManager getPhonebookManager(HttpClient mHttpClient, PartnerSettings mPartnerSettings,
                                                CustomerSettings mCustomerSettings);
}
