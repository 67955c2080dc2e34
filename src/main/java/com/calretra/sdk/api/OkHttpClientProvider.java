/*
 * Exposes the OkHttpClient wrapped by a given HttpClient.
 */
package com.calretra.sdk.api;

import okhttp3.OkHttpClient;

public class OkHttpClientProvider {
    public static OkHttpClient okHttpClient(HttpClient httpClient){
        return httpClient.getOkHttpClient();
    }
}
