/*
 * Public entry point for geofence engagements, built through a Builder that checks its required
 * parts and, when no detector is given, takes the first one found through ServiceLoader. It wraps
 * a GeofenceEngagementHelper that does the fetching, geofence registration and notifications,
 * while the manager only attaches and detaches it. Starting tracking registers the helper as a
 * location listener, starts its repeating task and, if a last known location exists, fetches at
 * once; stopping undoes the first two steps. refreshEngagements forces an update at any location,
 * and Const holds shared action and key strings.
 */
package com.calretra.sdk.old_ssp.managers;

import android.content.Context;

import com.calretra.sdk.location.LocationHelper;
import com.calretra.sdk.location.LocationWrapper;
import com.calretra.sdk.old_ssp.interfaces.GeofenceEngagementsListener;
import com.calretra.sdk.ssp.helper.NotificationChannelProperties;
import com.calretra.sdk.ssp.helper.NotificationProperties;
import com.calretra.sdk.ssp.interfaces.EngagementEventListener;
import com.calretra.sdk.ssp.interfaces.SspGeofenceDetector;
import com.calretra.sdk.ssp.interfaces.UpdateStatusListener;
import com.calretra.sdk.ssp.managers.GoogleGeofenceServiceProvider;
import com.calretra.sdk.ssp.model.EngagementsUpdatePolicy;

import java.util.List;
import java.util.ServiceLoader;

public final class GeofenceManager {
    private final LocationHelper locationHelper;

    private final GeofenceEngagementHelper geofenceEngagementHelper;

    /**
     * Reached only through Builder.build, which has already validated the detector, act manager,
     * channel list and alert notification.
     */
    private GeofenceManager(Context context,
                            SspActManager sspActManager,
                            SspGeofenceDetector sspGeofenceDetector,
                            EngagementsUpdatePolicy engagementsUpdatePolicy,
                            List<NotificationChannelProperties> notificationChannelPropertiesList,
                            NotificationProperties engagementAlertNotification,
                            EngagementEventListener engagementEventListener
    ) {
        locationHelper = LocationHelper.getInstance(context);

        geofenceEngagementHelper = new GeofenceEngagementHelper(
                context.getApplicationContext(),
                sspActManager,
                engagementsUpdatePolicy,
                sspGeofenceDetector,
                notificationChannelPropertiesList,
                engagementAlertNotification,
                engagementEventListener);
    }

    /**
     * updateStatusListener may be null, since the helper checks it before each status call; a
     * refresh during a running request is reported as ignored.
     */
    public void refreshEngagements(LocationWrapper location, final UpdateStatusListener updateStatusListener) {
        geofenceEngagementHelper.triggerUpdate(location, updateStatusListener);
    }

    /**
     * Without a last known location no update is started here.
     */
    public void startGeofenceTracking() {
        locationHelper.addLocationListener(geofenceEngagementHelper);
        geofenceEngagementHelper.startRepeatingTask();
        if (locationHelper.getLastKnownLocation() != null) {
            geofenceEngagementHelper.triggerUpdate(locationHelper.getLastKnownLocation(), null);
        }
    }

    /**
     * Only detaches the helper; geofences already registered with the detector stay registered and
     * its monitor stays attached.
     */
    public void stopGeofenceTracking() {
        locationHelper.removeLocationListener(geofenceEngagementHelper);
        geofenceEngagementHelper.stopRepeatingTask();
    }

    /**
     * Listeners receive the full engagement list after each successful update.
     */
    public void addEngagementListener(GeofenceEngagementsListener listener) {
        geofenceEngagementHelper.addEngagementListener(listener);
    }

    public void removeEngagementListener(GeofenceEngagementsListener listener) {
        geofenceEngagementHelper.removeEngagementListener(listener);
    }

    /**
     * Each setter overwrites the previous value and returns the builder for chaining; nothing is
     * checked until build.
     */
    public static class Builder {
        private Context context;
        private SspActManager sspActManager;
        private SspGeofenceDetector sspGeofenceDetector;
        private EngagementsUpdatePolicy engagementsUpdatePolicy;
        private List<NotificationChannelProperties> notificationChannelPropertiesList;
        private NotificationProperties engagementAlertNotification;
        private EngagementEventListener engagementEventListener;

        public Builder() {
            // Gives engagementsUpdatePolicy a default, so setting it is optional.
            engagementsUpdatePolicy = new EngagementsUpdatePolicy.Builder().build();
        }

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
         * Checks run in order detector, act manager, channel list, alert notification, and the
         * first missing one throws IllegalArgumentException; context and engagementEventListener
         * are not checked here, and context is dereferenced at the end and during the fallback.
         */
        public GeofenceManager build() {
            if (sspGeofenceDetector == null) {
                //try to load google service provider
                ServiceLoader<GoogleGeofenceServiceProvider> providerLoader =
                        ServiceLoader.load(GoogleGeofenceServiceProvider.class);
                // Only the first provider is used; with none registered the loop body never runs
                // and the detector check below throws.
                for(GoogleGeofenceServiceProvider googleGeofenceServiceProvider : providerLoader) {
                    sspGeofenceDetector = googleGeofenceServiceProvider.getGoogleGeofenceServiceProviderFactory()
                            .getGoogleGeofenceServiceProvider(context);
                    break;//load first provider
                }
            }

            if (sspGeofenceDetector == null) {
                throw new IllegalArgumentException("GeofenceDetector not set!");
            }

            if (sspActManager == null) {
                throw new IllegalArgumentException("SspActManager not set!");
            }

            if (notificationChannelPropertiesList == null) {
                throw new IllegalArgumentException("NotificationChannelPropertiesList not set!");
            }

            if (engagementAlertNotification == null) {
                throw new IllegalArgumentException("EngagementAlertNotification not set!");
            }

            // The context is reduced to the application context before it reaches the manager and
            // the helper.
            return new GeofenceManager(
                    context.getApplicationContext(),
                    sspActManager,
                    sspGeofenceDetector,
                    engagementsUpdatePolicy,
                    notificationChannelPropertiesList,
                    engagementAlertNotification,
                    engagementEventListener);
        }
    }

    /**
     * Changing any value changes the string seen by every code that matches on it.
     */
    public static class Const {
        public static final String ACTION_GEOFENCE_NOTIFICATION_SELECTED = "action_geofence_notification_selected";
        public static final String ACTION_GEOFENCE_NOTIFICATION_DISPLAYED = "action_geofence_notification_displayed";

        public static final String KEY_NOTIFICATION_ID = "notification_id";
        public static final String KEY_NOTIFICATION_AUTO_CANCEL = "notification_auto_cancel";
        public static final String KEY_SENDER_PACKAGE_NAME = "senderPackageName";
        public static final String KEY_SSP_ACT = "sspAct";
        public static final String KEY_ACT_ID = "actId";
        public static final String KEY_ENGAGEMENT_ID = "engagementId";
        public static final String KEY_SSP_PRODUCT = "sspProduct";
        public static final String KEY_SSP_CATEGORY = "sspCategory";
        public static final String KEY_NAME = "name";
        public static final String KEY_DESCRIPTION_SHORT = "shortDescription";
    }
}
