/*
 * Each instance serves a single ping: the first callback fills result and drops the one-count
 * latch that getResult waits on.
 */
package com.calretra.demo;

import com.calretra.demo.rua.RuaPingV2Callback;
import com.calretra.sdk.CalretraSDK;
import com.calretra.sdk.model.network.CalretraError;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

import timber.log.Timber;

/**
 * Converts callback to blocking call that will wait until either {@link #onPingV2Success(String)} or {@link #onPingFailure(CalretraError)}
 * is called from the RuaManager callback.
 * <p>
 * Needed for the Calretra SDK
 * {AuthRequestProvider.getAuthRequest()} functionality.
 */
class RuaPingCallbackToBlockingCall implements RuaPingV2Callback {

    private CalretraSDK.GetAuthRequest result = null;
    /**
     * Count of one, so any one of the three callbacks releases the waiter.
     */
    private final CountDownLatch countDownLatch = new CountDownLatch(1);

    @Override
    public void onPingV2Success(String header) {
        Timber.d("AuthTokenProvider: " + Thread.currentThread().getName() + ", onPingV2Success");
        // Result is written before countDown; the latch guarantees the waiting thread then sees
        // it.
        result = CalretraSDK.GetAuthRequest.authorizationHeader(header);
        countDownLatch.countDown();
    }

    @Override
    public void onPingFailure(CalretraError error) {
        Timber.d("AuthTokenProvider: " + Thread.currentThread().getName() + ", onPingFailure: " + error);
        result = CalretraSDK.GetAuthRequest.error(error);
        countDownLatch.countDown();
    }

    @Override
    public void onError(CalretraError e) {
        // Errors take the same path as ping failures, including the log line.
        onPingFailure(e);

    }

    CalretraSDK.GetAuthRequest getResult() {
        try {
            // Waits with no timeout, so the caller stays blocked until a callback arrives.
            countDownLatch.await();
            return result;
        } catch (InterruptedException e) {
            // An interrupt ends the wait and is reported as an error wrapping an IOException.
            return CalretraSDK.GetAuthRequest.error(new CalretraError(new IOException(e)));
        }
    }
}
