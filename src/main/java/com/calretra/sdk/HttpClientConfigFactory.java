package com.calretra.sdk;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;

/**
 * The app's default HttpClientConfig: the default timeouts and a 10 MiB response cache in the
 * app's cache folder.
 */
public final class HttpClientConfigFactory {

    private static final long CACHE_SIZE_BYTES = 10L * 1024 * 1024;

    private HttpClientConfigFactory() {
    }

    public static HttpClientConfig create(Context context) {
        return new HttpClientConfig.Builder()
                .cache(new Cache(new File(context.getCacheDir(), "calretra-http"), CACHE_SIZE_BYTES))
                .build();
    }
}
