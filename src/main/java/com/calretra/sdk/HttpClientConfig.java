package com.calretra.sdk;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;

/**
 * Http client configuration
 */
public class HttpClientConfig {

    /**
     * Timeouts in milliseconds, where 0 means no timeout. CalretraSDK reads these package-private
     * fields directly.
     */
    final int connectTimeout;
    final int readTimeout;
    final int writeTimeout;
    final Cache cache;
    final List<Interceptor> interceptors;

    private HttpClientConfig(
            int connectTimeout,
            int readTimeout,
            int writeTimeout,
            Cache cache,
            List<Interceptor> interceptors
    ) {

        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.cache = cache;
        this.interceptors = interceptors;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public int getWriteTimeout() {
        return writeTimeout;
    }

    public Cache getCache() {
        return cache;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }


    public static class Builder {
        /**
         * The default is 10 seconds for each timeout.
         */
        private int connectTimeout = 10_000;
        private int readTimeout = 10_000;
        private int writeTimeout = 10_000;

        private Cache cache;

        /**
         * build() hands this same list to the config. Interceptors added to this builder after
         * build() therefore also appear in that config.
         */
        private List<Interceptor> interceptors;

        public Builder() {
            interceptors = new ArrayList<>();
        }


        /**
         * Sets the default connect timeout for new connections. A value of 0 means no timeout,
         * otherwise values must be between 1 and {@link Integer#MAX_VALUE} when converted to
         * milliseconds.
         */
        public Builder connectTimeout(long timeout, TimeUnit unit) {
            this.connectTimeout = checkDuration(timeout, unit);
            return this;
        }

        /**
         * Sets the default read timeout for new connections. A value of 0 means no timeout, otherwise
         * values must be between 1 and {@link Integer#MAX_VALUE} when converted to milliseconds.
         */
        public Builder readTimeout(long timeout, TimeUnit unit) {
            this.readTimeout = checkDuration(timeout, unit);
            return this;
        }

        /**
         * Sets the default write timeout for new connections. A value of 0 means no timeout, otherwise
         * values must be between 1 and {@link Integer#MAX_VALUE} when converted to milliseconds.
         */
        public Builder writeTimeout(long timeout, TimeUnit unit) {
            this.writeTimeout = checkDuration(timeout, unit);
            return this;
        }

        /**
         * Sets the response cache to be using when caching with okhttp
         */
        Builder cache(Cache cache) {
            this.cache = cache;
            return this;
        }

        /**
         * Add application interceptor, which is added before SDK ones.
         */
        Builder addInterceptor(Interceptor interceptor) {
            // Kept in insertion order. CalretraSDK registers them as application interceptors, so
            // they run before its network interceptor adds the SDK headers.
            interceptors.add(interceptor);
            return this;
        }

        public HttpClientConfig build() {
            return new HttpClientConfig(
                    connectTimeout,
                    readTimeout,
                    writeTimeout,
                    cache,
                    interceptors
            );
        }


        /**
         * Converts to milliseconds, truncating. For example, 10 SECONDS gives 10_000. 500
         * MICROSECONDS truncates to 0 and is rejected because duration > 0, while 0 of any unit is
         * accepted as no timeout. 25 DAYS is 2_160_000_000 ms, which is above Integer.MAX_VALUE
         * (2_147_483_647) and is rejected.
         */
        private static int checkDuration(long duration, TimeUnit unit) {
            if (duration < 0) throw new IllegalArgumentException("timeout < 0");
            Objects.requireNonNull(unit, "unit == null");
            long millis = unit.toMillis(duration);
            if (millis > Integer.MAX_VALUE) throw new IllegalArgumentException("timeout too large.");
            if (millis == 0 && duration > 0) throw new IllegalArgumentException("timeout too small.");
            return (int) millis;
        }
    }
}
