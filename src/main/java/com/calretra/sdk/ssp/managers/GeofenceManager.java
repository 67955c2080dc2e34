/*
 * Builds a geofence engagement pipeline and lets callers start, stop and refresh it. Builder
 * collects the collaborators and, when no detector is given, takes one from a
 * ServiceLoader-discovered provider. It checks the required parts and then constructs the manager.
 * The manager owns a GeofenceEngagementHelper, which it registers with the shared LocationHelper
 * and whose repeating task it starts and stops. Const holds the intent action and extra key names
 * that GeozoneBroadcastReceiver uses to read notification taps.
 */
package com.calretra.sdk.ssp.managers;

import android.content.Context;

import com.calretra.sdk.location.LocationHelper;
import com.calretra.sdk.location.LocationWrapper;
import com.calretra.sdk.ssp.helper.NotificationChannelProperties;
import com.calretra.sdk.ssp.helper.NotificationProperties;
import com.calretra.sdk.ssp.interfaces.EngagementEventListener;
import com.calretra.sdk.ssp.interfaces.GeofenceEngagementsListener;
import com.calretra.sdk.ssp.interfaces.SspGeofenceDetector;
import com.calretra.sdk.ssp.interfaces.UpdateStatusListener;
import com.calretra.sdk.ssp.model.EngagementsUpdatePolicy;

import java.util.Iterator;
import java.util.List;
import java.util.ServiceLoader;

public final class GeofenceManager {
    /**
     * GeozoneBroadcastReceiver matches intents and reads their extras by these exact strings, so
     * changing a value breaks intents built with the old one.
     */
    public static class Const {

        public static final String ACTION_GEOFENCE_NOTIFICATION_DISPLAYED = "action_geofence_notification_displayed";
        public static final String ACTION_GEOFENCE_NOTIFICATION_SELECTED = "action_geofence_notification_selected";
        public static final String KEY_NOTIFICATION_ID = "notification_id";
        public static final String KEY_NOTIFICATION_AUTO_CANCEL = "notification_auto_cancel";
        public static final String KEY_SSP_ACT = "sspAct";
        public static final String KEY_ENGAGEMENT_ID = "engagementId";
        public static final String KEY_ACT_ID = "actId";
        public static final String KEY_DESCRIPTION_SHORT = "shortDescription";
        public static final String KEY_SSP_PRODUCT = "sspProduct";
        public static final String KEY_SSP_CATEGORY = "sspCategory";

        public static final String KEY_SENDER_PACKAGE_NAME = "senderPackageName";
        public static final String KEY_NAME = "name";
    }

    public static class Builder {
        private Context context;
        private SspActManager sspActManager;
        private SspGeofenceDetector sspGeofenceDetector;
        private List<NotificationChannelProperties> notificationChannelPropertiesList;
        private NotificationProperties engagementAlertNotification;
        /**
         * The default policy is created up front, so build() only passes a null policy if a caller
         * sets one explicitly.
         */
        private EngagementsUpdatePolicy engagementsUpdatePolicy = new EngagementsUpdatePolicy.Builder().build();
        private EngagementEventListener engagementEventListener;

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder sspActManager(SspActManager sspActManager) {
            this.sspActManager = sspActManager;
            return this;
        }

        public Builder geofenceDetector(SspGeofenceDetector sspGeofenceDetector) {
            this.sspGeofenceDetector = sspGeofenceDetector;
            return this;
        }

        public Builder notificationChannelPropertiesList(List<NotificationChannelProperties> notificationChannelPropertiesList) {
            this.notificationChannelPropertiesList = notificationChannelPropertiesList;
            return this;
        }

        public Builder engagementAlertNotification(NotificationProperties engagementAlertNotification) {
            this.engagementAlertNotification = engagementAlertNotification;
            return this;
        }

        public Builder engagementsUpdatePolicy(EngagementsUpdatePolicy engagementsUpdatePolicy) {
            this.engagementsUpdatePolicy = engagementsUpdatePolicy;
            return this;
        }

        public Builder engagementEventListener(EngagementEventListener engagementEventListener) {
            this.engagementEventListener = engagementEventListener;
            return this;
        }

        /**
         * Context is never null-checked here, but it is dereferenced below. A missing context
         * therefore fails with NullPointerException rather than IllegalArgumentException.
         */
        public GeofenceManager build() {
            if (this.sspGeofenceDetector == null) {
                // Only the first registered GoogleGeofenceServiceProvider is used, and its factory
                // builds the detector from the context. If none is registered, the detector stays
                // null and the next check throws.
                ServiceLoader<GoogleGeofenceServiceProvider> loader =
                        ServiceLoader.load(GoogleGeofenceServiceProvider.class);
                Iterator<GoogleGeofenceServiceProvider> ite = loader.iterator();
                if (ite.hasNext()) {
                    this.sspGeofenceDetector = ite.next().getGoogleGeofenceServiceProviderFactory().getGoogleGeofenceServiceProvider(this.context);
                }
            }

            // This check catches both cases: no provider was found, or the provider's factory
            // returned null.
            if (this.sspGeofenceDetector == null) {
                throw new IllegalArgumentException("GeofenceDetector not set!");
            }


            if (this.sspActManager == null) {
                throw new IllegalArgumentException("SspActManager not set!");
            }

            // Only null is rejected, so an empty list passes. The engagementEventListener is never
            // checked and may be null.
            if (this.notificationChannelPropertiesList == null) {
                throw new IllegalArgumentException("NotificationChannelPropertiesList not set!");
            }
            if (this.engagementAlertNotification == null) {
                throw new IllegalArgumentException("EngagementAlertNotification not set!");
            }

            // The helper, and not the manager, keeps the application context derived from the
            // caller's context.
            return new GeofenceManager(this.context.getApplicationContext(), this.sspActManager, this.sspGeofenceDetector,
                    this.engagementsUpdatePolicy, this.notificationChannelPropertiesList, this.engagementAlertNotification, this.engagementEventListener);
        }
    }


    private GeofenceEngagementHelper geofenceEngagementHelper;
    private LocationHelper locationHelper;


    private GeofenceManager(final Context context, final SspActManager sspActManager,
                            final SspGeofenceDetector sspGeofenceDetector,
                            final EngagementsUpdatePolicy engagementsUpdatePolicy,
                            final List<NotificationChannelProperties> notificationChannelPropertiesList,
                            final NotificationProperties engagementAlertNotification,
                            final EngagementEventListener engagementEventListener) {
        // Because LocationHelper is a shared instance, the listener registrations below act on the
        // same helper that other callers use.
        this.locationHelper = LocationHelper.getInstance(context);
        this.geofenceEngagementHelper = new GeofenceEngagementHelper(context.getApplicationContext(), sspActManager,
                engagementsUpdatePolicy, sspGeofenceDetector, notificationChannelPropertiesList,
                engagementAlertNotification, engagementEventListener);
    }

    /**
     * Runs one update for the given location outside the repeating schedule. The status listener
     * is handed straight to triggerUpdate.
     */
    public void refreshEngagements(final LocationWrapper loc, final UpdateStatusListener updateStatusListener) {
        geofenceEngagementHelper.triggerUpdate(loc, updateStatusListener);
    }

    /**
     * The helper starts receiving location callbacks before its repeating task begins. If a
     * location is already known, an immediate update runs for it with no status listener.
     */
    public void startGeofenceTracking() {
        locationHelper.addLocationListener(geofenceEngagementHelper);
        geofenceEngagementHelper.startRepeatingTask();
        // When no location has been recorded yet, no immediate update runs here.
        if (locationHelper.getLastKnownLocation() != null)
            geofenceEngagementHelper.triggerUpdate(locationHelper.getLastKnownLocation(), null);
    }

    /**
     * Undoes both steps of startGeofenceTracking. Listeners added through addEngagementListener
     * stay attached to the helper.
     */
    public void stopGeofenceTracking() {
        locationHelper.removeLocationListener(geofenceEngagementHelper);
        geofenceEngagementHelper.stopRepeatingTask();
    }

    /**
     * The helper owns the collection of engagement listeners, and this manager only forwards to
     * it.
     */
    public void addEngagementListener(final GeofenceEngagementsListener engagementsListener) {
        geofenceEngagementHelper.addEngagementListener(engagementsListener);
    }

    public void removeEngagementListener(final GeofenceEngagementsListener engagementsListener) {
        geofenceEngagementHelper.removeEngagementListener(engagementsListener);
    }

}
