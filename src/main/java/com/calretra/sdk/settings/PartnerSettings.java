package com.calretra.sdk.settings;

/**
 * The partner's api key and id, as the session was created with them.
 */
public class PartnerSettings {
    private final String apiKey;
    private final String partnerId;

    public PartnerSettings(String apiKey, String partnerId) {
        this.apiKey = apiKey;
        this.partnerId = partnerId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getPartnerId() {
        return partnerId;
    }
}
