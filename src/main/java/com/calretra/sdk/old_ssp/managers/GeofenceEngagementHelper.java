/*
 * Keeps geolocation-triggered engagements fetched from the server registered as geofences with a
 * detector, and shows a notification when the detector reports one of them triggered.
 * triggerUpdate asks SspActManager for engagements around a location; on success
 * setGeolocationTriggeredEngagements replaces the engagement map, registers the new geofences,
 * unregisters stale ones and then informs the listeners. Each geofence id starts with its
 * engagement id followed by a semicolon, which is how the monitor callback maps a triggered
 * geofence back to its engagement. An atomic flag allows one request at a time, and callers
 * arriving during one are told their request was ignored.
 */
package com.calretra.sdk.old_ssp.managers;

import android.content.Context;
import android.os.SystemClock;

import com.calretra.sdk.location.CoordinateSystem;
import com.calretra.sdk.location.LocationWrapper;
import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.old_ssp.interfaces.GeofenceEngagementsListener;
import com.calretra.sdk.ssp.helper.NotificationChannelProperties;
import com.calretra.sdk.ssp.helper.NotificationProperties;
import com.calretra.sdk.ssp.interfaces.EngagementEventListener;
import com.calretra.sdk.ssp.interfaces.SspGeofenceDetector;
import com.calretra.sdk.ssp.interfaces.SspGeofenceEngagementsInterface;
import com.calretra.sdk.ssp.interfaces.SspGeofenceMonitor;
import com.calretra.sdk.ssp.interfaces.UpdateStatus;
import com.calretra.sdk.ssp.interfaces.UpdateStatusListener;
import com.calretra.sdk.ssp.model.EngagementResponse;
import com.calretra.sdk.ssp.model.EngagementsUpdatePolicy;
import com.calretra.sdk.ssp.model.Geofence;
import com.calretra.sdk.ssp.model.GeofenceEvent;
import com.calretra.sdk.ssp.model.GeolocationTriggeredEngagement;
import com.calretra.sdk.ssp.provider.GeofenceDetectorProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

final class GeofenceEngagementHelper extends BaseEngagementHelper {
    private static final String TAG = GeofenceEngagementHelper.class.getSimpleName();

    /**
     * Receives every register and unregister call, and this helper's monitor is attached to it in
     * the constructor.
     */
    private final SspGeofenceDetector geofenceDetector;
    /**
     * Passed unchanged to showNotification for every triggered engagement.
     */
    private NotificationProperties notificationProperties;

    /**
     * Keyed by engagement id, rebuilt only in setGeolocationTriggeredEngagements and read by the
     * monitor when a geofence fires.
     */
    private Map<String, GeolocationTriggeredEngagement> geolocationTriggeredEngagementsMap = new HashMap<>();
    /**
     * Keyed by the composite geofence id, it holds what this helper last registered, so the next
     * update can tell which ids became stale.
     */
    private Map<String, Geofence> registeredGeofences = new HashMap<>();
    private List<GeofenceEngagementsListener> engagementsListeners = new ArrayList<>();
    /**
     * Set in triggerUpdate and cleared only in the two response callbacks, so every request must
     * end in one of them or all later updates are ignored.
     */
    private AtomicBoolean updateInProgress = new AtomicBoolean(false);

    /**
     * Failures and unknown ids are only logged; an id whose engagement was dropped by a later
     * update finds nothing in the map and logs that the engagement is null.
     */
    private SspGeofenceMonitor geofenceMonitor = new SspGeofenceMonitor() {
        @Override
        public void onEvent(GeofenceEvent event) {
            RezLog.d(TAG, "GeofenceEvent: " + event.entityToJson());
            if (event instanceof GeofenceEvent.Success) {
                GeofenceEvent.Success success = (GeofenceEvent.Success) event;
                // One event can carry several ids, and each matching engagement gets its own
                // notification.
                for (String geofenceId : success.getTriggeringIds()) {
                    // For example the id "e7;13.4,52.5" yields the engagement id "e7".
                    String engagementHashId = getGeolocationTriggeredEngagementIdFromGeofenceId(geofenceId);
                    if (engagementHashId != null) {
                        GeolocationTriggeredEngagement engagement = geolocationTriggeredEngagementsMap.get(engagementHashId);
                        if (engagement != null) {
                            showNotification(engagement, success, notificationProperties);
                        } else {
                            RezLog.d(TAG, "GeofenceEvent: engagement is null");
                        }
                    } else {
                        RezLog.d(TAG, "GeofenceEvent: engagement id is null");
                    }
                }
            } else {
                RezLog.d(TAG, "GeofenceEvent failure");
            }
        }
    };

    GeofenceEngagementHelper(
            Context context,
            SspActManager sspActManager,
            EngagementsUpdatePolicy engagementsUpdatePolicy,
            SspGeofenceDetector sspGeofenceDetector,
            List<NotificationChannelProperties> notificationChannelPropertiesList,
            NotificationProperties engagementAlertNotification,
            EngagementEventListener engagementEventListener) {
        super(context, sspActManager, engagementsUpdatePolicy, notificationChannelPropertiesList);

        geofenceDetector = sspGeofenceDetector;
        notificationProperties = engagementAlertNotification;

        this.engagementEventListener = engagementEventListener;
        // geofenceMonitor is already assigned here because field initializers run before the
        // constructor body.
        sspGeofenceDetector.addGeofenceMonitor(geofenceMonitor);
        // Also publishes the detector through the GeofenceDetectorProvider singleton.
        GeofenceDetectorProvider.getInstance().setGeofenceDetector(sspGeofenceDetector);
    }

    @Override
    void triggerUpdate(final LocationWrapper location, final UpdateStatusListener updateStatusListener) {
        // Only the caller that flips the flag from false to true starts a request; a concurrent
        // caller falls into the ignored branch.
        if (updateInProgress.compareAndSet(false, true)) {
            lastLocation = location;

            if (updateStatusListener != null) {
                updateStatusListener.onStatusUpdate(UpdateStatus.UPDATE_REQUEST_STARTED, location);
            }

            // Passing null for since and 0 for the offset fetches only the first page, at most
            // engagementsItemLimit items, within the policy radius.
            sspActManager.getSspGeofenceEngagements(
                    location,
                    CoordinateSystem.WGS84,
                    engagementsUpdatePolicy.geolocationEngagementsRadius,
                    engagementsUpdatePolicy.minutesFurther,
                    null,
                    engagementsUpdatePolicy.engagementsItemLimit,
                    0,
                    new SspGeofenceEngagementsInterface() {
                        @Override
                        public void onError(CalretraError error) {
                            // The failed location is not kept as the last one.
                            lastLocation = null;
                            updateInProgress.set(false);

                            if (updateStatusListener != null) {
                                updateStatusListener.onStatusUpdate(UpdateStatus.UPDATE_REQUEST_FINISHED_WITH_ERROR, location);
                            }
                        }

                        @Override
                        public void onGetSspGeofenceEngagementsSuccess(
                                EngagementResponse<GeolocationTriggeredEngagement> geolocationTriggeredEngagement
                        ) {
                            // Runs before the flag is cleared, so no new update can start from
                            // triggerUpdate while the maps are being replaced.
                            setGeolocationTriggeredEngagements(geolocationTriggeredEngagement.getSspEngagementsBundle().getData());

                            // sync only on successful request
                            lastUpdateTime = SystemClock.elapsedRealtime();
                            updateInProgress.set(false);

                            if (updateStatusListener != null) {
                                // Unlike the other statuses, success reports the response object
                                // rather than the location.
                                updateStatusListener.onStatusUpdate(UpdateStatus.UPDATE_REQUEST_FINISHED_WITH_SUCCESS, geolocationTriggeredEngagement);
                            }
                        }
                    }
            );
        } else {
            if (updateStatusListener != null) {
                updateStatusListener.onStatusUpdate(UpdateStatus.UPDATE_REQUEST_IGNORED, location);
            }
        }
    }

    /**
     * This is a full replacement, not a merge. The new geofences are registered first, then the old
     * ones not among them are unregistered, so an empty list removes every geofence. (AMap's client
     * shuts down once emptied and drops the additions posted meanwhile, so it is not emptied first.)
     * When two engagements share an id, the later one wins in the map, but the areas of both are
     * registered. Listeners get the full list, including engagements whose areas were all skipped.
     */
    private void setGeolocationTriggeredEngagements(List<GeolocationTriggeredEngagement> engagements) {
        geolocationTriggeredEngagementsMap.clear();
        // The old map is set aside; each id registered again is removed from it below, so only
        // stale ids remain for unregistering.
        Map<String, Geofence> oldGeofences = registeredGeofences;
        registeredGeofences = new HashMap<>();

        for (GeolocationTriggeredEngagement engagement : engagements) {
            String engagementHashIt = engagement.getId();
            geolocationTriggeredEngagementsMap.put(engagementHashIt, engagement);
            for (Geofence geofence : engagement.getAreas()) {
                // A zero or negative radius skips the area, so it is neither registered nor kept
                // in registeredGeofences.
                if (geofence.getRadiusInMeters() <= 0) {
                    RezLog.e(TAG, "Ignoring geofence " + geofence.toString() + ". Radius is <= 0");
                } else {
                    RezLog.d(TAG, "Register geofence " + geofence.toString());
                    // An unchanged engagement and center produce the same id as before, which lets
                    // that geofence survive the stale check; two areas with the same center in one
                    // engagement collapse to one map entry.
                    String geofenceId = createGeofenceId(engagement, geofence);
                    geofenceDetector.registerGeofence(geofence, geofenceId);
                    registeredGeofences.put(geofenceId, geofence);
                    oldGeofences.remove(geofenceId);
                }
            }
        }
        for (Map.Entry<String, Geofence> old : oldGeofences.entrySet()) {
            geofenceDetector.unregisterGeofence(old.getValue(), old.getKey());
        }
        for (GeofenceEngagementsListener listener : engagementsListeners) {
            listener.onGeolocationTriggeredEngagementUpdate(engagements);
        }
    }

    /**
     * Builds "<engagementId>;<longitude>,<latitude>" with longitude first, e.g. engagement "e7"
     * centered at longitude 13.4, latitude 52.5 gives "e7;13.4,52.5".
     */
    private String createGeofenceId(GeolocationTriggeredEngagement geolocationTriggeredEngagement, Geofence geofence) {
        return geolocationTriggeredEngagement.getId() + ";" +
                geofence.getCenter().getLongitude() + "," +
                geofence.getCenter().getLatitude();
    }

    /**
     * Returns the text before the first semicolon, or the whole id if it has none; null comes only
     * when split yields no elements, as for ";" because Java drops trailing empty strings.
     */
    private String getGeolocationTriggeredEngagementIdFromGeofenceId(String geofenceId) {
        String engagementHashIt = null;
        String[] results = geofenceId.split(";");
        if (results.length > 0) {
            engagementHashIt = results[0];
        }
        return engagementHashIt;
    }

    /**
     * Duplicates are allowed: a listener added twice is notified twice, and each remove drops only
     * the first occurrence.
     */
    void addEngagementListener(GeofenceEngagementsListener engagementsListener) {
        engagementsListeners.add(engagementsListener);
    }

    void removeEngagementListener(GeofenceEngagementsListener engagementsListener) {
        engagementsListeners.remove(engagementsListener);
    }
}
