package com.calretra.sdk;

/**
 * The initial token is stored as passed to createSession. CalretraSDK.setAuthToken later replaces
 * it with the Bearer-prefixed form.
 */
public class SessionHolder {
    private String accessToken;
    private String env;

    private String partnerId;

    public SessionHolder(String accessToken,String env,String partnerId) {
        this.accessToken = accessToken;
        this.env = env;
        this.partnerId = partnerId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getPartnerId() { return partnerId; }

    public void setPartnerId(String partnerId) { this.partnerId = partnerId; }

    public String getEnv() {
        return env;
    }

}
