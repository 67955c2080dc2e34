/*
 * Builds address book endpoint URLs on top of the V1 base that the inherited prepareUriBuilder
 * produces for the partner and user ids. getAllAddressesV1Url appends the addressbook segment, and
 * getAddressV1Url also appends the given address id.
 */
package com.calretra.sdk.core.managers;

import android.net.Uri;

import com.calretra.sdk.api.ApiVersion;

/**
 * Helper for addressbook manager URL preparation.
 */
public class AddressbookManagerUrlHelper extends CoreUrlHelper {

    private static final String ADDRESSBOOK = "addressbook";

    AddressbookManagerUrlHelper(String partnerId, String userId) {
        super(partnerId, userId);
    }

    public String getAllAddressesV1Url() {
        Uri.Builder uriBuilder = prepareUriBuilder(ApiVersion.V1).appendPath(ADDRESSBOOK);
        return uriBuilder.build().toString();
    }

    public String getAddressV1Url(String aId) {
        Uri.Builder uriBuilder = prepareUriBuilder(ApiVersion.V1).appendPath(ADDRESSBOOK).appendPath(aId);
        return uriBuilder.build().toString();
    }
}
