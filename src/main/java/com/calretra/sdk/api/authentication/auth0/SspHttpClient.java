/*
 * HttpClient that also carries the AuthParams it was created with; its constructor is
 * package-private, so outside this package instances come from HttpClientFactory.
 */
package com.calretra.sdk.api.authentication.auth0;

import com.calretra.sdk.api.HttpCallFailureListener;
import com.calretra.sdk.api.HttpClient;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

public class SspHttpClient extends HttpClient implements SspHttpClientInterface {

    private final AuthParams authParams;

    SspHttpClient(OkHttpClient okHttpClient, String env, Executor callbackExecutor, AuthParams authParams,
                  HttpCallFailureListener httpCallFailureListener) {
        super(okHttpClient, env, callbackExecutor, httpCallFailureListener);
        this.authParams = authParams;
    }

    /**
     * Returns the same AuthParams instance the factory holds, not a copy.
     */
    @Override
    public AuthParams getAuthParams() {
        return authParams;
    }
}
