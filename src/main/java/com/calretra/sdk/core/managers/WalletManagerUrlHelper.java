/*
 * Builds version 1 wallet URLs by appending a wallet segment to the parent's builder, plus the
 * card ID as one more segment for single-card access.
 */
package com.calretra.sdk.core.managers;

import android.net.Uri;

import com.calretra.sdk.api.ApiVersion;

public class WalletManagerUrlHelper extends CoreUrlHelper {
    private static final String WALLET = "wallet";

    WalletManagerUrlHelper(final String partnerId, final String entityId) {
        super(partnerId, entityId);
    }

    String getAllV1Url() {
        return prepareWalletV1UriBuilder().build().toString();
    }

    String getPaymentCardV1Url(String paymentCardId) {
        return prepareWalletV1UriBuilder()
                .appendPath(paymentCardId)
                .build().toString();
    }

    /**
     * Same URL as getAllV1Url; WalletManagerImpl tells the two apart by sending POST instead of
     * GET.
     */
    String createPaymentCardV1Url() {
        return prepareWalletV1UriBuilder()
                .build().toString();
    }

    private Uri.Builder prepareWalletV1UriBuilder() {
        return prepareUriBuilder(ApiVersion.V1)
                .appendPath(WALLET);
    }

}
