package com.calretra.rxp.sdk.geofence;

import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.ssp.model.SspObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This class is for developers to get callback information from Calretra with different status. It gives developers possibility to use brought callback in callback helper
 * for multiple callbacks and unsubscribe specific callbacks.
 */
public class GeozoneNotificationCallbackHelper {

    /**
     * Wrapped so that single add and remove calls are atomic. Duplicates are allowed, so a
     * callback added twice is notified twice and one removeCallback drops only one occurrence.
     */
    private final List<GeozoneNotificationCallback> callbacks = Collections.synchronizedList(new ArrayList<>());

    private GeozoneNotificationCallbackHelper() {

    }

    /**
     * This method return the instance for GeozoneNotificationCallbackHelper.
     *
     * @return The GeozoneNotificationCallbackHelper instance
     */
    public static GeozoneNotificationCallbackHelper getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * This method can be used to add new notification's callback.
     *
     * @param callback The new geozone callback.
     * @return Whether the new callback is added.
     */
    public boolean addCallback(GeozoneNotificationCallback callback) {
        // Always the singleton's list: the constructor is private, so INSTANCE is the only object
        // of this class.
        return getInstance().callbacks.add(callback);
    }

    /**
     * This method can be used to remove a specific notification's callback.
     *
     * @param callback The geozone callback to remove.
     * @return Whether the presented callback is removed
     */
    public boolean removeCallback(GeozoneNotificationCallback callback) {
        return getInstance().callbacks.remove(callback);
    }

    /**
     * Notifies every callback; returns true if any of them handled the selection.
     */
    public boolean onSelected(SspObject sspObject) {
        // Stays false when no callbacks are registered.
        boolean action = false;

        for (GeozoneNotificationCallback callback : new ArrayList<>(getInstance().callbacks)) {
            // The call comes before ||, so every callback receives onSelected even after an
            // earlier one returned true. Swapping the operands would skip the remaining callbacks.
            action = callback.onSelected(sspObject) || action;
        }

        return action;

    }

    /**
     * This method is the callback notification for displaying notification.
     *
     * @param title        The title of the notification
     * @param subtitle     The subtitle of the notification
     * @param thumbnailUrl the url of the thumbnail
     * @param engagementId the engagement id
     * @param actId        the act id
     */
    public void onDisplayed(String title, String subtitle, String thumbnailUrl, String engagementId, String actId) {

        for (GeozoneNotificationCallback callback : new ArrayList<>(getInstance().callbacks)) {
            callback.onDisplayed(title, subtitle, thumbnailUrl, engagementId, actId);
        }

    }

    /**
     * This method is the callback notification for error.
     *
     * @param error        The calretra error
     * @param engagementId the engagement id
     */
    public void onError(CalretraError error, String engagementId) {
        for (GeozoneNotificationCallback callback : new ArrayList<>(getInstance().callbacks)) {
            callback.onError(error, engagementId);

        }
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * guarantees it is created only once.
     */
    private static class SingletonHelper {
        private static final GeozoneNotificationCallbackHelper INSTANCE = new GeozoneNotificationCallbackHelper();
    }

}
