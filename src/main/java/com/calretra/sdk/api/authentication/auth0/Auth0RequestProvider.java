/*
 * Obtains bearer tokens from the auth endpoint by posting the client credentials, and stores each
 * fetched token both locally and in the TokenHolder. generateAccessToken lets one caller fetch at
 * a time while concurrent callers read the last stored token, using an in-progress flag together
 * with a read-write lock. The fetch runs synchronously on the calling thread through the
 * OkHttpClient passed in.
 */
package com.calretra.sdk.api.authentication.auth0;

import android.net.Uri;

import com.calretra.sdk.api.TokenHolder;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

final class Auth0RequestProvider {

    private final String getTokenUrl;
    private final String apiKey;
    private final JSONObject body;
    private TokenHolder tokenHolder;
    /**
     * True while one thread is fetching; only the thread that flips it from false to true makes
     * the network call.
     */
    private final AtomicBoolean getTokenInProgress = new AtomicBoolean(false);
    private OkHttpClient okHttpClient;
    private final ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
    private String sspAuthToken;

    Auth0RequestProvider(OkHttpClient okHttpClient, TokenHolder tokenHolder, AuthParams sspAuth) {
        this.okHttpClient = okHttpClient;
        this.tokenHolder = tokenHolder;
        try {
            this.body = new JSONObject()
                    .put("clientId", sspAuth.getClientId())
                    .put("clientSecret", sspAuth.getClientSecret())
                    .put("apiAudience", sspAuth.getAudience());

            // The token endpoint is the configured auth endpoint with v1/OAuthProxy/token appended
            // as an already-encoded path.
            this.getTokenUrl = Uri.parse(sspAuth.getAuthEndpoint())
                    .buildUpon()
                    .appendEncodedPath("v1/OAuthProxy/token")
                    .build()
                    .toString();
            this.apiKey = sspAuth.getApiKey();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }

    }

    String generateAccessToken() {
        if (getTokenInProgress.compareAndSet(false, true)){
            try{
                // Holding the write lock during the fetch makes any caller that reaches the read
                // lock meanwhile wait, then read the new token.
                readWriteLock.writeLock().lock();
                sspAuthToken = fetchAccessToken();
                // A failed fetch stores null in both places.
                tokenHolder.setAccessToken(sspAuthToken);
                return sspAuthToken;
            } finally {
                readWriteLock.writeLock().unlock();
                // The flag is cleared inside finally and after the write lock is released, so a
                // failed fetch still allows the next attempt.
                getTokenInProgress.set(false);
            }
        }else {
            try {
                readWriteLock.readLock().lock();
                return sspAuthToken;
            } finally {
                readWriteLock.readLock().unlock();
            }
        }
    }


    private String fetchAccessToken() {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                this.body.toString());

        Request request = new Request.Builder()
                .url(getTokenUrl)
                .addHeader(Constants.HEADER_AUTHORIZATION, apiKey)
                .post(requestBody)
                .build();
        try {
            Response response = okHttpClient.newCall(request).execute();
            // Any non-success status, empty body, IO error or JSON error falls through to return
            // null; a successful body without bearerToken yields an empty string from optString.
            if (response.isSuccessful()) {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    String bodyAsString = responseBody.string();
                    return new JSONObject(bodyAsString).optString("bearerToken");
                }
            }
            if (response.body() != null) {
                response.body().close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
