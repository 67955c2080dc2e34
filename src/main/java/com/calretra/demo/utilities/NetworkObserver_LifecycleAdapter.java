/*
 * Routes lifecycle events to NetworkObserver: ON_RESUME calls monitorConnectivity, ON_PAUSE calls
 * stopConnectivityMonitory, and other events call nothing.
 */
package com.calretra.demo.utilities;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class NetworkObserver_LifecycleAdapter implements GeneratedAdapter {

    final NetworkObserver mReceiver;

    NetworkObserver_LifecycleAdapter(NetworkObserver receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The observer has no ON_ANY handler, so the any-event pass does nothing.
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            // When a logger is supplied, it must approve the call, which lets the lifecycle
            // library skip a method already invoked for this event.
            if (!hasLogger || logger.approveCall("monitorConnectivity", 1)) {
                this.mReceiver.monitorConnectivity();
            }

        } else if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("stopConnectivityMonitory", 1)) {
                this.mReceiver.stopConnectivityMonitory();
            }

        }
    }
}
