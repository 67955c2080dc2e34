/*
 * Immutable holder for the token value, lifetime and type returned by an OAuth 2.0 token endpoint.
 */
package sdk.metrics;

/**
 * OAuth 2.0 access token from the token endpoint.
 */
public class AccessToken {
    private final String accessToken;
    private final int expiresIn;
    private final String tokenType;

    public AccessToken(String accessToken, int expiresIn, String tokenType) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
        this.tokenType = tokenType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getTokenType() {
        return tokenType;
    }
}
