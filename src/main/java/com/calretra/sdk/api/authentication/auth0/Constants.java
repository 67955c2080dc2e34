/*
 * Header name shared by the token request, the interceptor and the authenticator.
 */
package com.calretra.sdk.api.authentication.auth0;

public interface Constants {
    String HEADER_AUTHORIZATION = "Authorization";
}
