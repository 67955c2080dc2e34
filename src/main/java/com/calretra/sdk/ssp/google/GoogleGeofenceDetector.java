package com.calretra.sdk.ssp.google;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.calretra.sdk.core.utils.FlagsUtils;
import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.ssp.interfaces.SspGeofenceDetector;
import com.calretra.sdk.ssp.interfaces.SspGeofenceMonitor;
import com.calretra.sdk.ssp.model.Geofence;
import com.calretra.sdk.ssp.model.GeofenceEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers SDK geofences with the Play Services geofencing client and fans incoming transition
 * events out to the registered monitors. Build instances through Builder.
 */
public final class GoogleGeofenceDetector implements SspGeofenceDetector {
    private static final String TAG = "GoogleGeofenceDetector";

    /**
     * Used to set an expiration time for a geofence. After this amount of time Location Services
     * stops tracking the geofence.
     */
    private long expirationDuration;

    private int transitionTypes;
    private int loiteringDelay;
    private int notificationResponsiveness;

    private Context context;

    private GeofencingClient geofencingClient;
    private PendingIntent geofencePendingIntent;
    /**
     * Maps request id to geofence for each registration the client accepted. Entries are added
     * only in the success callback.
     */
    private Map<String, Geofence> observedGeofences = new HashMap<>();
    private List<SspGeofenceMonitor> geofenceMonitors = new ArrayList<>();

    /**
     * All tuning values are fixed here and applied to every geofence registered later.
     */
    private GoogleGeofenceDetector(Context context,
                                  int transitionTypes,
                                  int loiteringDelay,
                                  int notificationResponsiveness,
                                  long expirationDuration) {

        this.context = context;
        this.transitionTypes = transitionTypes;
        this.loiteringDelay = loiteringDelay;
        this.notificationResponsiveness = notificationResponsiveness;
        this.expirationDuration = expirationDuration;

        // Location Services tracking.
        geofencingClient = LocationServices.getGeofencingClient(context);

        // Google Geofencing API requires a pending intent which will be triggered on transitions and
        // handled by a broadcast receiver.
        geofencePendingIntent = makeGeofencePendingIntent();
    }

    /**
     * This will remove all requested geofences.
     */
    @Override
    public void unregisterAll() {
        // When the map is empty, nothing is sent to the client. Only ids whose registration
        // already succeeded are removed.
        if (!observedGeofences.isEmpty()) {
            // removeGeofences takes a List, and this copy stays intact when the map is cleared on
            // the next line.
            geofencingClient.removeGeofences(new ArrayList<>(observedGeofences.keySet()));
            observedGeofences.clear();
        }
    }

    /**
     * Request the geofence within Google Geofencing API.
     *
     * @param geofenceItem
     */
    @Override
    public void registerGeofence(final Geofence geofenceItem,
                                    final String id) {
        // The Play Services geofence takes this detector's transition types, loitering delay,
        // responsiveness and expiry.
        com.google.android.gms.location.Geofence geofence = buildGeofence(geofenceItem, id);
        // Without fine location permission nothing is registered and only an error is logged. The
        // caller gets no other signal.
        if (ContextCompat.checkSelfPermission(context, android.Manifest
                .permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            geofencingClient
                    .addGeofences(buildGeofencingRequest(geofence), geofencePendingIntent)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Recorded only after the client accepts the request, so a failed
                            // registration never appears in the map or in unregisterAll.
                            GoogleGeofenceDetector.this.observedGeofences.put(id, geofenceItem);
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            e.printStackTrace();
                        }
                    });
        } else {
            RezLog.e("SSP", "Missing location permission");
        }
    }

    /**
     * Removes the geofence from Google Geofencing API.
     *
     * @param geofence
     * @param id
     */
    @Override
    public void unregisterGeofence(Geofence geofence, String id) {
        // Removal is requested from the client, and the id leaves the map at once without waiting
        // for the client result.
        geofencingClient.removeGeofences(Collections.singletonList(id));
        observedGeofences.remove(id);
    }

    @Override
    public void addGeofenceMonitor(SspGeofenceMonitor geofenceMonitor) {
        geofenceMonitors.add(geofenceMonitor);
    }

    @Override
    public void removeGeofenceMonitor(SspGeofenceMonitor geofenceMonitor) {
        geofenceMonitors.remove(geofenceMonitor);
    }

    @Override
    public void onEvent(GeofenceEvent intent) {
        // Every monitor gets every event, Success and Failure alike, in the order the monitors
        // were added.
        for (SspGeofenceMonitor monitor : geofenceMonitors) {
            monitor.onEvent(intent);
        }
    }

    /**
     * Builds and returns a GeofencingRequest. Specifies the list of geofences to be monitored.
     * Also specifies how the geofence notifications are initially triggered.
     */
    private GeofencingRequest buildGeofencingRequest(com.google.android.gms.location.Geofence geofence) {
        // Each request carries exactly one geofence, so every registerGeofence call is its own
        // addGeofences call.
        return new GeofencingRequest.Builder()
                // The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a
                // GEOFENCE_TRANSITION_ENTER notification when the geofence is added and if the device
                // is already inside that geofence.
                .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)

                // Add the geofences to be monitored by geofencing service.
                .addGeofences(Collections.singletonList(geofence))
                .build();
    }

    /**
     * Request code 0 and the same intent give the same broadcast PendingIntent for
     * GeofenceBroadcastReceiver on every call. It must be mutable because Play Services adds the
     * event extras when it fires.
     */
    private PendingIntent makeGeofencePendingIntent() {
        Intent intent = new Intent(context, GeofenceBroadcastReceiver.class);

        return PendingIntent.getBroadcast(context, 0, intent,
                FlagsUtils.getMutableFlagForPendingIntent());
    }

    /**
     * The request id is the id given to registerGeofence. Converter reports it back as the
     * triggering id, and reusing an id replaces the earlier geofence.
     */
    private com.google.android.gms.location.Geofence buildGeofence(Geofence item,
                                                                   String id) {
        return new com.google.android.gms.location.Geofence.Builder()
                .setRequestId(id)

                .setCircularRegion(item.getCenter().getLatitude(),
                                   item.getCenter().getLongitude(),
                                   item.getRadiusInMeters())

                .setTransitionTypes(transitionTypes)

                .setExpirationDuration(expirationDuration)
                .setLoiteringDelay(loiteringDelay)
                .setNotificationResponsiveness(notificationResponsiveness)
                .build();
    }

    /**
     * Defaults are all three transitions, a one-minute loitering delay, responsiveness 0 and no
     * expiry.
     */
    public static class Builder {

        private int transitionTypes;

        private int loiteringDelay;
        private int notificationResponsiveness;

        /**
         * Used to set an expiration time for a geofence. After this amount of time Location
         * Services stops tracking the geofence.
         */
        private long expirationDuration;

        public Builder() {
            transitionTypes = com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER
                    | com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT
                    | com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_DWELL;
            // 60000 ms means one minute inside the region before DWELL fires.
            loiteringDelay = 60000;
            // 0 asks to be notified as soon as the service can.
            notificationResponsiveness = 0;
            expirationDuration = com.google.android.gms.location.Geofence.NEVER_EXPIRE;
        }

        public Builder transitionTypes(int transitionTypes) {
            this.transitionTypes = transitionTypes;
            return this;
        }


        public Builder loiteringDelay(int loiteringDelay) {
            this.loiteringDelay = loiteringDelay;
            return this;
        }

        public Builder notificationResponsiveness(int notificationResponsiveness) {
            this.notificationResponsiveness = notificationResponsiveness;
            return this;
        }

        public Builder expirationDuration(long expirationDuration) {
            this.expirationDuration = expirationDuration;
            return this;
        }

        public GoogleGeofenceDetector build(Context context) {
            return new GoogleGeofenceDetector(context,
                                              transitionTypes,
                                              loiteringDelay,
                                              notificationResponsiveness,
                                              expirationDuration);
        }
    }

    /**
     * The Geofence is triggered when the user enters the area of interest.
     */
    public static final int TRANSITION_TYPE_ENTER =
            com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_ENTER;

    /**
     * The Geofence is triggered when the user remains inside the area of interest and for a defined
     * period of time (specified during geofence creation) in this case a loitering delay.
     * You can set loitering delay using  {@link Builder#loiteringDelay(int)}
     */
    public static final int TRANSITION_TYPE_DWELL =
            com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_DWELL;

    /**
     * The Geofence is triggered when the user crosses the area of interest boundary. For example,
     * when they walk through a door that sits in the boundary of a region.
     */
    public static final int TRANSITION_TYPE_EXIT =
            com.google.android.gms.location.Geofence.GEOFENCE_TRANSITION_EXIT;

    /**
     * Bitwise OR of the three flags, the same value as the Builder default.
     */
    public static final int TRANSITION_TYPE_ALL =
            TRANSITION_TYPE_ENTER | TRANSITION_TYPE_EXIT | TRANSITION_TYPE_DWELL;
}
