package com.calretra.sdk.core.managers;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.core.SecurityService;
import com.calretra.sdk.core.interfaces.IWalletManagerFactory;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

/**
 * Builds the wallet manager from shared SDK collaborators. No instance is cached, so each call
 * yields a separate manager.
 */
class WalletManagerFactory implements IWalletManagerFactory {

    /**
     * Default constructor
     */
    WalletManagerFactory() {
    }

    /**
     * Create a wallet manager
     *
     * @param httpClient http client
     * @param partnerSettings partner settings
     * @param customerSettings customer settings
     * @param securityService security service
     * @return a wallet manager
     */
    @Override
    public WalletManager getWalletManager(final HttpClient httpClient,
                                          final PartnerSettings partnerSettings,
                                          final CustomerSettings customerSettings,
                                          final SecurityService securityService) {
        // The new manager takes partner and entity ids from these settings when it is built.
        return new WalletManagerImpl(httpClient, partnerSettings, customerSettings, securityService);
    }

}
