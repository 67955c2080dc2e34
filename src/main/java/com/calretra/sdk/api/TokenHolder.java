/*
 * Stores the current access token and notifies registered listeners when it changes, so a token
 * refresh reaches code that holds the token.
 */
package com.calretra.sdk.api;

public interface TokenHolder {
    interface AccessTokenChangeListener {
        void onAccessTokenChanged(String accessToken);
    }

    void setAccessToken(String accessToken);

    String getAccessToken();

    void registerAccessTokenChangeListener(AccessTokenChangeListener accessTokenChangeListener);

    void unregisterAccessTokenChangeListener(AccessTokenChangeListener accessTokenChangeListener);

}
