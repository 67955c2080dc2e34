/*
 * Callback that receives the access token after a successful refresh.
 */
package com.calretra.sdk.api.authentication.auth0;

public interface Auth0TokenInterface {
    void onRefreshTokenSuccess(String accessToken);
}
