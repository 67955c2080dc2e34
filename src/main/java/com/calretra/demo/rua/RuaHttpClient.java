package com.calretra.demo.rua;

import android.net.Uri;

import java.util.concurrent.Executor;

/**
 * Holds the settings of the RUA account service that RuaManager builds its HTTP client from: the
 * endpoint, the partner API key and the executor that callbacks run on. init must run first.
 */
public class RuaHttpClient {

    /**
     * Set by init. RuaHttpClientFactory keeps its scheme and host and drops its path.
     */
    public static Uri RUA_ENDPOINT_URI;

    private static String partnerApiKey;
    private static Executor callbackExecutor;

    /**
     * A null executor lets RuaHttpClientFactory post callbacks to the main looper.
     */
    public static void init(String endpoint, String partnerApiKey, Executor callbackExecutor) {
        RUA_ENDPOINT_URI = Uri.parse(endpoint);
        RuaHttpClient.partnerApiKey = partnerApiKey;
        RuaHttpClient.callbackExecutor = callbackExecutor;
    }

    public static String getPartnerApiKey() {
        return partnerApiKey;
    }

    public static Executor getCallbackExecutor() {
        return callbackExecutor;
    }
}
