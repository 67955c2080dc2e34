/*
 * Builds the V1 barcode lookup URL by appending the barcode segment and then the given barcode
 * value to the base that CoreUrlHelper prepares for the partner and user ids.
 */
package com.calretra.sdk.core.managers;

import android.net.Uri;

import com.calretra.sdk.api.ApiVersion;

/**
 * Helper for barcode manager URL preparation.
 */
public final class BarcodeUrlHelper extends CoreUrlHelper {

    private static final String BARCODE = "barcode";

    public BarcodeUrlHelper(String partnerId, String userId) {
        super(partnerId, userId);
    }

    public String getBarcodeV1Url(String barcode) {
        Uri.Builder uriBuilder = prepareUriBuilder(ApiVersion.V1).appendPath(BARCODE).appendPath(barcode);
        return uriBuilder.build().toString();
    }
}
