/*
 * Supplies cart managers. Each getCartManager call returns a new CartManagerImpl bound to the
 * given HTTP client and to the partner and customer settings.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.core.interfaces.ICartManagerFactory;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

/**
 * Helper class for creation of instances implementing CartManager.
 */
class CartManagerFactory implements ICartManagerFactory {

    @Override
    public CartManager getCartManager(HttpClient httpClient, PartnerSettings partnerSettings, CustomerSettings customerSettings) {
        return new CartManagerImpl(httpClient, partnerSettings, customerSettings);
    }

}
