/*
 * Holds the credentials and endpoints used to authenticate and to address the API; values are set
 * only in the constructor and stored exactly as passed, without validation.
 */
package com.calretra.sdk.api.authentication.auth0;

public class AuthParams {
    private String clientId;
    private String clientSecret;
    /**
     * Sent as the Authorization header value of the token request, not as part of its JSON body.
     */
    private String apiKey;
    private String audience;
    /**
     * Base URL to which Auth0RequestProvider appends the token path.
     */
    private String authEndpoint;
    private String engagementsEndpoint;
    private String actEndpoint;

    public AuthParams(String clientId, String clientSecret, String apiKey,
                      String audience, String authEndpoint, String engagementsEndpoint, String actEndpoint) {
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.apiKey = apiKey;
        this.audience = audience;
        this.authEndpoint = authEndpoint;
        this.engagementsEndpoint = engagementsEndpoint;
        this.actEndpoint = actEndpoint;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getAudience() {
        return audience;
    }

    public String getAuthEndpoint() {
        return authEndpoint;
    }

    public String getEngagementsEndpoint() {
        return engagementsEndpoint;
    }

    public String getActEndpoint() {
        return actEndpoint;
    }
}
