/*
 * Holds the HTTP client and the partner and customer settings shared by manager subclasses such as
 * CheckoutManagerV2, which read them as package-visible final fields.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.api.HttpClient;
import com.calretra.sdk.settings.CustomerSettings;
import com.calretra.sdk.settings.PartnerSettings;

class CoreManager {
    final HttpClient httpClient;
    final PartnerSettings partnerSettings;
    final CustomerSettings customerSettings;

    CoreManager(HttpClient httpClient,
                PartnerSettings partnerSettings,
                CustomerSettings customerSettings) {
        this.httpClient = httpClient;
        this.partnerSettings = partnerSettings;
        this.customerSettings = customerSettings;
    }
}
