/*
 * Watches connectivity only while a lifecycle owner is resumed. The constructor records the
 * current state and subscribes to the lifecycle; ON_RESUME registers this receiver for
 * connectivity broadcasts, and ON_PAUSE unregisters it, keeping registration balanced. Each
 * broadcast re-reads connectivity and fires the callback only when the state differs from the last
 * recorded value.
 */
package com.calretra.demo.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

public class NetworkObserver extends BroadcastReceiver implements LifecycleObserver {

    private final NetworkObserverCallback callback;
    private final Context context;
    /**
     * Last known connectivity; stays false unless read at construction or by a broadcast.
     */
    private boolean isConnected;

    /**
     * Simple network connectivity observer with use of lifecycle
     * @param lifecycleOwner Activity or Fragment resumed state of which should be reflected in observation
     * @param context Context
     * @param callback callback to be used
     */
    public static void observeNetwork(LifecycleOwner lifecycleOwner, Context context, NetworkObserverCallback callback) {
        // No reference is returned, so callers cannot detach the observer themselves; the
        // lifecycle subscription drives it.
        new NetworkObserver(lifecycleOwner, context, callback);
    }

    public NetworkObserver(LifecycleOwner lifecycleOwner, Context context, NetworkObserverCallback callback) {
        this.context = context;
        this.callback = callback;

        // The state is read only once the owner is at least CREATED; otherwise the first broadcast
        // compares against false.
        if (lifecycleOwner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
            isConnected = isConnected();
        }

        lifecycleOwner.getLifecycle().addObserver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean previouslyConnected = isConnected;
        isConnected = isConnected();
        // Example: recorded false, now true, so the callback receives true; a repeated broadcast
        // while still connected triggers nothing.
        if(isConnected != previouslyConnected) {
            callback.onNetworkChange(isConnected());
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void monitorConnectivity() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registration happens on every resume and is undone on the matching pause, so the
        // receiver is never registered twice.
        context.registerReceiver(this, intentFilter);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void stopConnectivityMonitory() {
        context.unregisterReceiver(this);
    }

    @FunctionalInterface
    public interface NetworkObserverCallback {
        /**
         * callback containing information about current network connectivity
         *
         * @param isConnected true if user is online
         */
        void onNetworkChange(boolean isConnected);
    }

    /**
     * Returns false when no ConnectivityManager is available or there is no active network.
     */
    private boolean isConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
