/*
 * Builds the merchant terms-and-conditions URL from the endpoint, the V1 segment,
 * merchant/GetTermsAndConditions and the merchant id as a query value.
 */
package com.calretra.sdk.ssp.managers;

import android.net.Uri;

import com.calretra.sdk.api.ApiVersion;

final class SspMerchantManagerUrlHelper {

    private static final String MERCHANT = "merchant";

    private static final String GET_TERMS_AND_CONDITIONS = "GetTermsAndConditions";
    private static final String RCE_MERCHANT_ID = "rceMerchantId";

    private Uri.Builder prepareSspActUri(final String actEndpoint, final ApiVersion apiVersion) {
        return Uri.parse(actEndpoint).buildUpon().appendPath(apiVersion.version);
    }

    /**
     * appendQueryParameter encodes the id, so merchantId "a b" is sent as rceMerchantId=a%20b.
     */
    String getActMerchantTermsAndConditionsByIdV1Url(final String actEndpoint, final String merchantId) {
        final Uri.Builder actEndpointBuilder =
                prepareSspActUri(actEndpoint, ApiVersion.V1)
                        .appendPath(MERCHANT)
                        .appendPath(GET_TERMS_AND_CONDITIONS)
                        .appendQueryParameter(RCE_MERCHANT_ID, merchantId);
        return actEndpointBuilder.build().toString();
    }
}
