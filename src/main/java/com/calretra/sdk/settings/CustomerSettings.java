package com.calretra.sdk.settings;

/**
 * The customer (entity) id and the access token the session was created with.
 */
public class CustomerSettings {
    private final String entityId;
    private final String token;

    public CustomerSettings(String entityId, String token) {
        this.entityId = entityId;
        this.token = token;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getToken() {
        return token;
    }
}
