/*
 * Factory building an AddressbookManager from the HTTP client plus partner and customer settings.
 * PaymentServiceProvider exposes one alongside the wallet, cart and phonebook factories.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.core.managers.AddressbookManager;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

public interface IAddressbookManagerFactory {
    AddressbookManager getAddressbookManager(HttpClient mHttpClient, PartnerSettings mPartnerSettings,
                                             CustomerSettings mCustomerSettings);
}
