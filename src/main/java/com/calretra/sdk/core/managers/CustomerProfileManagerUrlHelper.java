/*
 * Builds the profile URL from the base helper's V1 builder with a "profile" segment appended,
 * returned as a string for CustomerProfileManager.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.api.ApiVersion;

public class CustomerProfileManagerUrlHelper extends CoreUrlHelper {

    private static final String PROFILE = "profile";

    CustomerProfileManagerUrlHelper(String partnerId, String entityId) {
        super(partnerId, entityId);
    }

    String getCustomerProfileV1Url() {
        return prepareUriBuilder(ApiVersion.V1)
                .appendPath(PROFILE)
                .build()
                .toString();
    }
}
