/*
 * Factory building a CartManager from the HTTP client and the partner and customer settings; it is
 * one of four factories exposed by PaymentServiceProvider.
 */
package com.calretra.sdk.core.interfaces;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.core.managers.CartManager;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

public interface ICartManagerFactory {
    CartManager getCartManager(HttpClient mHttpClient, PartnerSettings mPartnerSettings, CustomerSettings mCustomerSettings);
}
