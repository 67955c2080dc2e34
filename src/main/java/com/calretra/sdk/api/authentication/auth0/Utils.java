/*
 * Supplies the defaults HttpClientFactory.Builder uses when a setting is omitted: a default client
 * config, an in-memory token holder, and an executor that targets the Android main thread.
 */
package com.calretra.sdk.api.authentication.auth0;

import android.os.Handler;
import android.os.Looper;

import com.calretra.sdk.HttpClientConfig;
import com.calretra.sdk.api.TokenHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

class Utils {
    static HttpClientConfig createDefaultHttpClientConfig() {
        return new HttpClientConfig.Builder().build();
    }

    static TokenHolder createDefaultTokenHolder() {
        return new TokenHolder() {
            private final Object lock = new Object();
            // Starts empty, so the interceptor fetches a token on the first request.
            private String accessToken = "";
            private String refreshToken = "";
            private List<AccessTokenChangeListener> accessTokenChangeListenerList = new ArrayList<>();

            @Override
            public void setAccessToken(String accessToken) {
                // Listeners are called synchronously on the setter's thread while the lock is
                // held, so a listener that blocks delays every get and set.
                synchronized (lock) {
                    this.accessToken = accessToken;
                    for (AccessTokenChangeListener accessTokenChangeListener : accessTokenChangeListenerList) {
                        accessTokenChangeListener.onAccessTokenChanged(accessToken);
                    }
                }
            }

            @Override
            public String getAccessToken() {
                synchronized (lock) {
                    return accessToken;
                }
            }

            @Override
            public void registerAccessTokenChangeListener(AccessTokenChangeListener accessTokenChangeListener) {
                synchronized (lock) {
                    accessTokenChangeListenerList.add(accessTokenChangeListener);
                }
                // A new listener is told the current token at once, outside the lock, and that
                // token may be empty.
                accessTokenChangeListener.onAccessTokenChanged(getAccessToken());
            }

            @Override
            public void unregisterAccessTokenChangeListener(AccessTokenChangeListener accessTokenChangeListener) {
                synchronized (lock) {
                    accessTokenChangeListenerList.remove(accessTokenChangeListener);
                }
            }
        };
    }

    static Executor createMainThreadExecutor() {
        final Handler mainHandler = new Handler(Looper.getMainLooper());

        return new Executor() {
            @Override
            public void execute(Runnable command) {
                // Runs the command inline when already on the main thread, avoiding a post and its
                // extra delay; otherwise queues it on the main Handler.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    command.run();
                } else {
                    mainHandler.post(command);
                }
            }
        };
    }
}
