/*
 * OkHttp authenticator that retries a rejected request once, putting a freshly generated access
 * token in the Authorization header, and gives up when no token can be obtained.
 */
package com.calretra.sdk.api.authentication.auth0;

import com.calretra.sdk.core.utils.ParsingUtils;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

final class Auth0Authenticator implements Authenticator {
    private final Auth0RequestProvider auth0RequestProvider;

    Auth0Authenticator(Auth0RequestProvider auth0RequestProvider) {
        this.auth0RequestProvider = auth0RequestProvider;
    }

    @Override
    public synchronized Request authenticate(Route route, Response response) {
        // Counts this response plus its prior responses: 1 on the first rejection, 2 once the
        // retried request is rejected too, at which point returning null stops further retries.
        if (responseCount(response) > 1) {
            return null;
        }
        String accessToken = auth0RequestProvider.generateAccessToken();
        return updateToken(accessToken, response);
    }

    private static Request updateToken(String newAccessToken, Response response) {
        if (newAccessToken != null) {
            String newHeaderValue = ParsingUtils.addBearerIfMissingToAccessTokenHeader(newAccessToken);
            return response.request().newBuilder()
                    .header(Constants.HEADER_AUTHORIZATION, newHeaderValue)
                    .build();
        } else {
            return null;
        }
    }


    /**
     * Recursively walks priorResponse links; a chain of three responses returns 3.
     */
    private int responseCount(Response response) {
        if (response == null) {
            return 0;
        }
        return responseCount(response.priorResponse()) + 1;
    }
}
