package com.calretra.sdk.ssp.google;

import com.calretra.sdk.ssp.interfaces.SspGeofenceDetector;

/**
 * Adds setters for the Play Services tuning values to SspGeofenceDetector. transitionTypes is a
 * bit mask: combine values with |, for example TRANSITION_TYPE_ENTER | TRANSITION_TYPE_EXIT, or
 * use TRANSITION_TYPE_ALL for all three.
 */
public interface GooglePlayGeofenceDetector extends SspGeofenceDetector {

    /**
     * @param transitionTypes allows you to set a particular transition or set of
     *                        transitionTypes that you want Geofence to track.
     *                        Possible Values are listed below:
     *                        <ol>
     *                        <li>{@link GoogleGeofenceDetector#TRANSITION_TYPE_ENTER}
     *                        been triggered when the user enters the area of interest.</li>
     *                        <li>{@link GoogleGeofenceDetector#TRANSITION_TYPE_EXIT}
     *                        is triggered when the user crosses the area of interest boundary.
     *                        For example, when they walk through a door that sits in the
     *                        boundary of a region.</li>
     *                        <li>{@link GoogleGeofenceDetector#TRANSITION_TYPE_DWELL}
     *                        been triggered when the user remains inside the area of interest
     *                        for a defined period of time (specified during geofence creation)
     *                        in this case a loitering delay.</li>
     *                        </ol>
     */
    void setTransitionTypes(int transitionTypes);

    /**
     * @param loiteringDelay specify how long (in milliseconds) the user has to stay inside
     *                       the geofenced region before a
     *                       {@link GoogleGeofenceDetector#TRANSITION_TYPE_DWELL} is reported.
     */
    void setLoiteringDelay(int loiteringDelay);

    /**
     * @param notificationResponsiveness specify how quickly (in milliseconds) an app should
     *                                   be notified of a geofence breach which is defined as
     *                                   entering or exiting a monitored geofenced area.
     */
    void setNotificationResponsiveness(int notificationResponsiveness);

    /**
     * @param expirationDuration The time interval (in milliseconds) after which the
     *                           geofence expires and Geofence will stop tracking
     *                           the associated geofence.
     */
    void setExpirationDuration(long expirationDuration);

}
