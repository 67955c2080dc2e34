/*
 * Factory for a WalletManager. Unlike the address book, cart and phonebook factories, it also
 * needs a SecurityService in addition to the HTTP client and the two settings objects.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.core.SecurityService;
import com.calretra.sdk.core.managers.WalletManager;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

public interface IWalletManagerFactory {
    WalletManager getWalletManager(HttpClient httpClient, PartnerSettings partnerSettings,
                                          CustomerSettings customerSettings, SecurityService securityService);
}
