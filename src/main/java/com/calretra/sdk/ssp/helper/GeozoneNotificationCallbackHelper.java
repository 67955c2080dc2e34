/*
 * Keeps one process-wide list of geozone notification callbacks and passes each selection or
 * display event on to every one of them. Registration and dispatch share the synchronized list.
 * Dispatch loops over a copy, so callbacks may register or unregister while an event is being
 * delivered.
 */
package com.calretra.sdk.ssp.helper;

import com.calretra.sdk.ssp.interfaces.GeozoneNotificationCallback;
import com.calretra.sdk.ssp.model.GeolocationTriggeredEngagement;
import com.calretra.sdk.ssp.model.SspObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeozoneNotificationCallbackHelper {

    private final List<GeozoneNotificationCallback> callbacks;

    private GeozoneNotificationCallbackHelper() {
        callbacks = Collections.synchronizedList(new ArrayList<GeozoneNotificationCallback>());
    }

    /**
     * The holder class delays creating the instance until getInstance first runs, and JVM class
     * initialisation makes sure it is created only once.
     */
    private static class SingletonHelper{
        private static final GeozoneNotificationCallbackHelper INSTANCE = new GeozoneNotificationCallbackHelper();
    }

    public static GeozoneNotificationCallbackHelper getInstance(){
        return SingletonHelper.INSTANCE;
    }

    /**
     * Duplicates are kept, so a callback added twice is notified twice; removeCallback drops only
     * one occurrence.
     */
    public boolean addCallback(GeozoneNotificationCallback callback) {
        return getInstance().callbacks.add(callback);
    }

    public boolean removeCallback(GeozoneNotificationCallback callback) {
        return getInstance().callbacks.remove(callback);
    }

    public boolean onSelected(SspObject sspObject) {
        boolean result = false;
        for (GeozoneNotificationCallback callback : new ArrayList<GeozoneNotificationCallback>(getInstance().callbacks)) {
            // The callback runs before result is checked, so every callback is called; the method
            // returns true if any of them returned true.
            if (callback.onSelected(sspObject) || result) {
                result = true;
            }
        }
        return result;
    }

    public void onDisplayed(SspObject sspObject, GeolocationTriggeredEngagement engagement) {
        for (GeozoneNotificationCallback callback : new ArrayList<GeozoneNotificationCallback>(getInstance().callbacks)) {
            callback.onDisplayed(sspObject, engagement);
        }
    }
}
