/*
 * Adds access to the client's AuthParams to the basic HTTP verbs.
 */
package com.calretra.sdk.api.authentication.auth0;

import com.calretra.sdk.api.HttpClientInterface;

public interface SspHttpClientInterface extends HttpClientInterface {
    AuthParams getAuthParams();
}
