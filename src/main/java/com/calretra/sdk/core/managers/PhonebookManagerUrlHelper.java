/*
 * Builds phonebook endpoint URLs by adding a "phonebook" segment, and optionally one entry ID, to
 * the V1 base builder from CoreUrlHelper.
 */
package com.calretra.sdk.core.managers;

import com.calretra.sdk.api.ApiVersion;

public class PhonebookManagerUrlHelper extends CoreUrlHelper {

    private static final String PHONEBOOK = "phonebook";

    /**
     * Creates new instance of {@link PhonebookManagerUrlHelper}
     *
     * @param partnerId  partner ID
     * @param customerId customer entity ID
     */
    PhonebookManagerUrlHelper(String partnerId, String customerId) {
        super(partnerId, customerId);
    }

    public String getAllPhonesV1Url() {
        return prepareUriBuilder(ApiVersion.V1)
                .appendPath(PHONEBOOK)
                .build().toString();
    }

    /**
     * The ID is appended as a single encoded path segment, giving the V1 base path, then
     * "phonebook", then the ID.
     */
    public String getPhoneV1Url(String id) {
        return prepareUriBuilder(ApiVersion.V1)
                .appendPath(PHONEBOOK)
                .appendPath(id)
                .build().toString();
    }

}
