/*
 * Builds one OkHttpClient with token handling, then creates SspHttpClient instances over it for
 * chosen environment URLs. The nested Builder collects optional settings and fills any gaps with
 * defaults from Utils. It wires a single Auth0RequestProvider into both the request interceptor
 * and the authenticator, so they share one token and one fetch guard. Every client from a factory
 * shares the same OkHttpClient, callback executor, AuthParams and failure listener.
 */
package com.calretra.sdk.api.authentication.auth0;

import com.calretra.sdk.HttpClientConfig;
import com.calretra.sdk.api.HttpCallFailureListener;
import com.calretra.sdk.api.TokenHolder;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class HttpClientFactory {

    private final OkHttpClient okHttpClient;
    private final Executor executor;
    private final AuthParams authParams;
    private final HttpCallFailureListener httpCallFailureListener;


    private HttpClientFactory(OkHttpClient okHttpClient, Executor executor, AuthParams authParams, HttpCallFailureListener httpCallFailureListener) {
        this.okHttpClient = okHttpClient;
        this.executor = executor;
        this.authParams = authParams;
        this.httpCallFailureListener = httpCallFailureListener;
    }

    /**
     * Only the base URL differs between clients created here; connection pool, cache and token
     * state are shared.
     */
    public SspHttpClient createHttpClient(String envUrl) {
        return new SspHttpClient(okHttpClient, envUrl, executor, authParams, httpCallFailureListener);
    }

    public static class Builder {
        private HttpClientConfig httpClientConfig;
        private AuthParams authParams;
        private TokenHolder tokenHolder;
        private Executor executor;
        private HttpCallFailureListener httpCallFailureListener;

        public Builder setHttpClientConfig(HttpClientConfig httpClientConfig) {
            this.httpClientConfig = httpClientConfig;
            return this;
        }

        public Builder setAuthParams(AuthParams authParams) {
            this.authParams = authParams;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setTokenHolder(TokenHolder tokenHolder) {
            this.tokenHolder = tokenHolder;
            return this;
        }

        public Builder setHttpCallFailureListener(HttpCallFailureListener httpCallFailureListener) {
            this.httpCallFailureListener = httpCallFailureListener;
            return this;
        }

        public HttpClientFactory build() {
            // AuthParams is the only required setting; token holder, client config and executor
            // default to an empty in-memory holder, a default HttpClientConfig and a main-thread
            // executor.
            if (this.authParams == null) {
                throw new IllegalArgumentException("Please set auth params using setAuthParams method");
            }
            TokenHolder tokenHolder = this.tokenHolder == null ? Utils.createDefaultTokenHolder() : this.tokenHolder;
            HttpClientConfig httpClientConfig = this.httpClientConfig == null ? Utils.createDefaultHttpClientConfig() : this.httpClientConfig;
            OkHttpClient okHttpClient = create(this.authParams, tokenHolder, httpClientConfig);
            Executor executor = this.executor == null ? Utils.createMainThreadExecutor() : this.executor;
            return new HttpClientFactory(okHttpClient, executor, this.authParams, this.httpCallFailureListener);
        }

        private static OkHttpClient create(AuthParams sspAuth, TokenHolder tokenHolder, HttpClientConfig httpClientConfig) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(httpClientConfig.getConnectTimeout(), TimeUnit.MILLISECONDS)
                    .readTimeout(httpClientConfig.getReadTimeout(), TimeUnit.MILLISECONDS)
                    .writeTimeout(httpClientConfig.getWriteTimeout(), TimeUnit.MILLISECONDS)
                    .cache(httpClientConfig.getCache());
            // The token client is built from the builder before the auth interceptor and
            // authenticator are added, so token requests carry neither and cannot recurse into a
            // token fetch; it still shares the timeouts and cache.
            Auth0RequestProvider auth0RequestProvider = new Auth0RequestProvider(builder.build(), tokenHolder, sspAuth);
            builder
                    .addInterceptor(new AuthorizationNetworkInterceptor(auth0RequestProvider, tokenHolder))
                    .authenticator(new Auth0Authenticator(auth0RequestProvider));

            // Config interceptors are added after the auth interceptor, so they run later and see
            // the Authorization header it set; they do not apply to token requests.
            for (Interceptor interceptor : httpClientConfig.getInterceptors()) {
                builder.addInterceptor(interceptor);
            }

            return builder.build();
        }
    }
}
