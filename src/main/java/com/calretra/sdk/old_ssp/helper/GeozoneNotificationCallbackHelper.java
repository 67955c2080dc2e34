/*
 * Keeps one process-wide set of GeozoneNotificationCallback listeners and passes each selection
 * and display event on to every one of them. The holder class creates the single instance on the
 * first getInstance call, and the synchronized list lets listeners be added and removed from any
 * thread.
 */
package com.calretra.sdk.old_ssp.helper;

import com.calretra.sdk.old_ssp.interfaces.GeozoneNotificationCallback;
import com.calretra.sdk.ssp.model.GeolocationTriggeredEngagement;
import com.calretra.sdk.ssp.model.SspObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeozoneNotificationCallbackHelper {
    /**
     * Duplicates are allowed: a listener added twice is called twice and needs two removals.
     */
    private final List<GeozoneNotificationCallback> callbacks = Collections.synchronizedList(new ArrayList<>());

    private GeozoneNotificationCallbackHelper() {}

    private static class SingletonHelper {
        private static final GeozoneNotificationCallbackHelper INSTANCE = new GeozoneNotificationCallbackHelper();

    }

    public static GeozoneNotificationCallbackHelper getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public boolean addCallback(GeozoneNotificationCallback geozoneNotificationCallback) {
        return getInstance().callbacks.add(geozoneNotificationCallback);
    }

    public boolean removeCallback(GeozoneNotificationCallback geozoneNotificationCallback) {
        return getInstance().callbacks.remove(geozoneNotificationCallback);
    }

    public boolean onSelected(SspObject sspObject) {
        boolean result = false;
        // Iterates over a copy so a listener may add or remove listeners inside its callback
        // without a ConcurrentModificationException.
        for (GeozoneNotificationCallback callback : new ArrayList<>(getInstance().callbacks)) {
            // The call comes before || so every listener runs even after one has returned true;
            // the result is true if any returned true, and false when none are registered.
            result = callback.onSelected(sspObject) || result;
        }

        return result;
    }

    public void onDisplayed(SspObject sspObject, GeolocationTriggeredEngagement geoEngagement) {
        for (GeozoneNotificationCallback callback : new ArrayList<>(getInstance().callbacks)) {
            callback.onDisplayed(sspObject, geoEngagement);
        }
    }

}
