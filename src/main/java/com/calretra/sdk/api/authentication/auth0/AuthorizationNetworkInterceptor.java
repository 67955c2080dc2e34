/*
 * Adds a bearer Authorization header to each outgoing request, fetching a token first when the
 * TokenHolder has none.
 */
package com.calretra.sdk.api.authentication.auth0;

import android.text.TextUtils;

import com.calretra.sdk.api.TokenHolder;
import com.calretra.sdk.core.utils.ParsingUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class AuthorizationNetworkInterceptor implements Interceptor {

    private final Auth0RequestProvider auth0RequestProvider;
    private final TokenHolder tokenHolder;

    AuthorizationNetworkInterceptor(Auth0RequestProvider auth0RequestProvider, TokenHolder tokenHolder) {
        this.auth0RequestProvider = auth0RequestProvider;
        this.tokenHolder = tokenHolder;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        String accessToken = tokenHolder.getAccessToken();

        // A null or empty stored token triggers a synchronous fetch on the request thread before
        // the call proceeds.
        if(TextUtils.isEmpty(accessToken)){
            accessToken = auth0RequestProvider.generateAccessToken();
        }

        // If no token could be obtained, the request is still sent without the header, and any 401
        // is left to the authenticator.
        if (!TextUtils.isEmpty(accessToken)) {
            requestBuilder.header(Constants.HEADER_AUTHORIZATION, ParsingUtils.addBearerIfMissingToAccessTokenHeader(accessToken));
        }
        return chain.proceed(requestBuilder.build());
    }
}
