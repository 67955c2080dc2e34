/*
 * Drives geolocation engagements for subclasses by deciding when the engagement inventory should
 * be refreshed and by turning an engagement into a system notification. Refreshes go to the
 * abstract triggerUpdate and are requested on a location change farther than
 * minDistanceToUpdateEngagements, on a repeating timer once maxCacheTimeMS has passed, and on
 * every activity start. showNotification resolves the engagement id to an SspObject through
 * SspActManager, packs it into a broadcast PendingIntent and lets NotificationTriggerHelper decide
 * when to show it. lastLocation and lastUpdateTime are read here but never assigned in this class,
 * so both checks depend on subclasses setting them.
 */
package com.calretra.sdk.old_ssp.managers;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;

import androidx.core.app.NotificationManagerCompat;
import androidx.preference.PreferenceManager;

import com.calretra.sdk.location.LocationHelper;
import com.calretra.sdk.location.LocationUpdateListener;
import com.calretra.sdk.location.LocationWrapper;
import com.calretra.sdk.logger.RezLog;
import com.calretra.sdk.model.network.CalretraError;
import com.calretra.sdk.old_ssp.helper.GeozoneNotificationCallbackHelper;
import com.calretra.sdk.old_ssp.reciver.GeozoneBroadcastReceiver;
import com.calretra.sdk.ssp.helper.NotificationChannelProperties;
import com.calretra.sdk.ssp.helper.NotificationHelper;
import com.calretra.sdk.ssp.helper.NotificationHelperImpl;
import com.calretra.sdk.ssp.helper.NotificationIntentProvider;
import com.calretra.sdk.ssp.helper.NotificationIntentProviderCallback;
import com.calretra.sdk.ssp.helper.NotificationProperties;
import com.calretra.sdk.ssp.helper.NotificationTriggerCallback;
import com.calretra.sdk.ssp.helper.NotificationTriggerHelper;
import com.calretra.sdk.ssp.helper.NotificationTriggerHelperImpl;
import com.calretra.sdk.ssp.interfaces.EngagementEventListener;
import com.calretra.sdk.ssp.interfaces.SspFromEngagementInterface;
import com.calretra.sdk.ssp.interfaces.UpdateStatusListener;
import com.calretra.sdk.ssp.model.EngagementsUpdatePolicy;
import com.calretra.sdk.ssp.model.GeofenceEvent;
import com.calretra.sdk.ssp.model.GeolocationTriggeredEngagement;
import com.calretra.sdk.ssp.model.SspAct;
import com.calretra.sdk.ssp.model.SspCategory;
import com.calretra.sdk.ssp.model.SspObject;
import com.calretra.sdk.ssp.model.SspProduct;

import java.util.List;
import java.util.Random;

abstract class BaseEngagementHelper implements LocationUpdateListener, NotificationIntentProvider {
    private static final String TAG = BaseEngagementHelper.class.getSimpleName();

    protected final Context context;
    protected final SspActManager sspActManager;
    EngagementsUpdatePolicy engagementsUpdatePolicy;

    NotificationTriggerHelper notificationTriggerHelper;

    /** Location used for the last engagement update */
    LocationWrapper lastLocation;
    long lastUpdateTime; //elapsedRealtime

    /** Task to trigger engagement cache update based on the time elapsed */
    private final Handler timedDistanceHandler = new Handler();

    private final NotificationManagerCompat notificationManagerCompat;
    private final NotificationHelper notificationHelper;

    /** Allows an external class to listen to the engagement updates */
    EngagementEventListener engagementEventListener;

    /**
     * context must be an Application, because it is cast for lifecycle registration. The
     * constructor must also run on a thread with a Looper, because the timedDistanceHandler field
     * initializer binds to the current thread's Looper.
     */
    protected BaseEngagementHelper(Context context, SspActManager sspActManager, EngagementsUpdatePolicy engagementsUpdatePolicy,
                                   List<NotificationChannelProperties> notificationChannelPropertiesList) {
        this.context = context;
        this.sspActManager = sspActManager;
        this.engagementsUpdatePolicy = engagementsUpdatePolicy;

        this.notificationManagerCompat = NotificationManagerCompat.from(context);

        // The silence period is copied into NotificationTriggerHelperImpl here, so assigning a new
        // engagementsUpdatePolicy later does not change it. The distance, cache time and image
        // width are read from the current policy each time they are used.
        this.notificationTriggerHelper = new NotificationTriggerHelperImpl(PreferenceManager.getDefaultSharedPreferences(context), engagementsUpdatePolicy.silencePeriodMS);
        this.notificationHelper = new NotificationHelperImpl(context);

        // Notification channels exist only from API 26 (O) onward, and a null list skips channel
        // creation.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O && notificationChannelPropertiesList != null) {
            // create notification channel according to list
            for (NotificationChannelProperties notificationChannelProperties : notificationChannelPropertiesList) {
                notificationHelper.createNotificationChannel(notificationChannelProperties);
            }
        }

        ((Application) context).registerActivityLifecycleCallbacks(appLifecycleCallbacks);
    }

    /**
     * Runs the timer task once right away, and the task then reposts itself. Calling this twice
     * starts two overlapping chains, and stopRepeatingTask removes every pending post of the task.
     */
    void startRepeatingTask() {
        timedDistanceTask.run();
    }

    void stopRepeatingTask() {
        timedDistanceHandler.removeCallbacks(timedDistanceTask);
    }

    @Override
    public void onLocationChanged(LocationWrapper newLocation) {

        // A null location is ignored, and while lastLocation is null the first non-null location
        // always triggers an update.
        if(newLocation == null || !shouldUpdate(this.lastLocation, newLocation)) {
            RezLog.d(TAG,"Ignore location update, location hasn't change enough since last update");
        } else {
            triggerUpdate(newLocation, null);
        }
    }

    @Override
    public void contentIntent(final String engagementId, final int notificationId, final boolean notificationAutoCancel, final NotificationIntentProviderCallback callback) {
        SspFromEngagementInterface callbackClass = new SspFromEngagementInterface() {
            @Override
            public void onResponseFromEngagementSuccess(SspObject sspObject) {
                if(null != sspObject && sspObject.isActive()) {
                    RezLog.d(TAG, "Engagement id solved, act is active");
                    PendingIntent pendingIntent = null;

                    String jsonAct = sspObject.entityToJson().toString();

                    Intent intent = new Intent(context, GeozoneBroadcastReceiver.class);
                    intent.setAction("action_geofence_notification_selected");
                    intent.putExtra("senderPackageName", context.getPackageName());
                    intent.putExtra("notification_id", notificationId);
                    intent.putExtra("notification_auto_cancel", notificationAutoCancel);

                    // pack act to intent as extra
                    if(sspObject instanceof SspAct) {
                        intent.putExtra("sspAct", jsonAct);
                    } else if (sspObject instanceof SspProduct) {
                        intent.putExtra("sspProduct", jsonAct);
                    } else if (sspObject instanceof SspCategory) {
                        intent.putExtra("sspCategory", jsonAct);
                    }

                    // A random request code keeps each PendingIntent distinct, because the system
                    // matches PendingIntents by intent and request code and ignores extras.
                    pendingIntent = PendingIntent.getBroadcast(context, (new Random()).nextInt(), intent, notificationHelper.getImmutableFlagForPendingIntent());

                    callback.onResult(pendingIntent, sspObject);
                } else {
                    RezLog.d(TAG, "Engagement id solved, act is inactive");
                    callback.onResult(null, null);
                }

            }

            @Override
            public void onError(CalretraError error) {
                RezLog.d(TAG, "Engagement id couldn't be solved");
                callback.onResult(null, null);
            }
        };

        sspActManager.getResolveResponseFromEngagementId(engagementsUpdatePolicy.desiredImageWidth, engagementId, callbackClass);
    }

    /**
     * Determines if the distance from location1 and location2 is big enough to trigger an update
     * @param prevLocation first location to compare
     * @param newLocation second location to compare
     * @return true if there is enough distance between locations to trigger a new engagement update
     */
    private boolean shouldUpdate(LocationWrapper prevLocation, LocationWrapper newLocation) {
        //Distance between current location and location from last update
        float distance = -1;
        // distance stays -1 when there is no previous location; that value only shows up in the
        // log, since a null prevLocation already forces an update.
        if(prevLocation != null) {
            distance = LocationHelper.distanceBetween(prevLocation, newLocation);
        }

        // The comparison is strict: with minDistanceToUpdateEngagements at 500, a move of exactly
        // 500 does not update, while 501 does.
        boolean shouldUpdateDistanceExpired = prevLocation == null || distance > engagementsUpdatePolicy.minDistanceToUpdateEngagements;

        RezLog.d(TAG, "shouldUpdate: " + shouldUpdateDistanceExpired + ", distance: " + distance);
        return shouldUpdateDistanceExpired;
    }

    /**
     * Expired means more than maxCacheTimeMS has passed since prevTime on the elapsedRealtime
     * clock. For example, prevTime 1000 with maxCacheTimeMS 60000 expires once now exceeds 61000,
     * and even then nothing happens without a lastLocation to update from.
     */
    private boolean shouldUpdate(Long prevTime) {
        long now = SystemClock.elapsedRealtime();

        //Time expired since last update
        boolean shouldUpdateTimeExpired = prevTime == null || now > (prevTime + engagementsUpdatePolicy.maxCacheTimeMS);

        RezLog.d(TAG, "shouldUpdateTimeExpired: " + shouldUpdateTimeExpired + ", lastUpdateTime: " + prevTime + ", now: " + now + ", location: " + this.lastLocation);
        return shouldUpdateTimeExpired && this.lastLocation != null;
    }

    private final Runnable timedDistanceTask = new Runnable() {
        @Override
        public void run() {
            RezLog.d(TAG, "trigger update timer task: " + lastLocation);

            if(shouldUpdate(lastUpdateTime)) {
                triggerUpdate(lastLocation, null);
            }

            // Reposts every maxCacheTimeMS / 2 whether or not an update ran. With 60000 the check
            // runs every 30000 ms, so an expired cache is noticed at most about half the cache
            // time late.
            timedDistanceHandler.postDelayed(this, engagementsUpdatePolicy.maxCacheTimeMS / 2);
        }
    };


    /**
     * Every activity start refreshes from lastLocation and skips the distance and time checks,
     * while stops only log.
     */
    private final AppLifecycleCallbacks appLifecycleCallbacks = new AppLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            RezLog.d(TAG, "App in foreground");
            if(lastLocation != null) {
                triggerUpdate(lastLocation, null);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            RezLog.d(TAG, "App in background");

        }
    };

    void showNotification(final GeolocationTriggeredEngagement engagement, final GeofenceEvent.Success event, final NotificationProperties notificationProperties) {
        //ensure a contentIntent and that it can resolve the SspObject
        final int notificationId = engagement.getId().hashCode();

        this.contentIntent(engagement.getId(), notificationId, notificationProperties.isAutoCancel(), new NotificationIntentProviderCallback() {
            @Override
            public void onResult(final PendingIntent pendingIntent, final SspObject result) {
                // Nothing is shown unless a PendingIntent was built and the object is a valid
                // result.
                if(pendingIntent != null && SspObject.isValidResult(result)) {
                    //Engagement is not considered to be displayed until the notification is actually shown
                    NotificationTriggerCallback callback = new NotificationTriggerCallback() {
                        @Override
                        public void onReadyToShow() {
                            // When an engagementEventListener is set, it receives the object
                            // instead: no notification is posted and
                            // GeozoneNotificationCallbackHelper is not told of a display.
                            if(engagementEventListener != null) {
                                engagementEventListener.onEvent(result);
                            } else {
                                notificationHelper.notify(notificationId, engagement.getRelatedItem().getTitle(), result.getSubtitle(), null, pendingIntent, createDeleteIntent(engagement.getId(), engagement.getName()), notificationProperties);

                                //callback showNotification
                                GeozoneNotificationCallbackHelper.getInstance().onDisplayed(result, engagement);
                            }
                        }
                    };

                    // Leaves the choice of when to call onReadyToShow to
                    // NotificationTriggerHelper, which was built with the policy's silence period.
                    notificationTriggerHelper.triggerShowNotification(engagement.getId(), engagement, event, callback);
                }
            }
        });
    }

    /**
     * Builds the notification's delete intent with the engagement id and name as extras and a
     * fixed request code of 1.
     */
    private PendingIntent createDeleteIntent(String notificationId, String engagementName) {
        Intent intent = new Intent(context, BaseEngagementHelper.class);
        intent.putExtra("id", notificationId);
        intent.putExtra("obj", engagementName);
        return PendingIntent.getBroadcast(context, 1, intent, notificationHelper.getImmutableFlagForPendingIntent());
    }

    protected void hideNotification(String notificationId) {
        RezLog.d(TAG, "hideNotification(" + notificationId + ")");
        // Must use the same hashCode of the engagement id that showNotification used as the
        // notification id.
        notificationManagerCompat.cancel(notificationId.hashCode());
    }

    /**
     * Triggers to update the engagement inventory based on the new location and UpdateStatusListener if present.
     * @param newLocation specifies the new location to fetch engagements
     * @param listener listener to report update status
     */
    abstract void triggerUpdate(LocationWrapper newLocation, UpdateStatusListener listener);
}
