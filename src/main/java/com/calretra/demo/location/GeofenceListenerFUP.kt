/*
 * Adapts the SDK geozone display callback to the shared geofence handler, unpacking the content
 * object and its engagement into the plain values that the superclass's onDisplayed takes.
 */
package com.calretra.demo.location

import android.content.Context
import com.calretra.demo.content.alerts.AlertHelper
import com.calretra.demo.content.alerts.NotificationCenterHelper
import com.calretra.demo.utilities.GeofenceListener
import com.calretra.sdk.old_ssp.interfaces.GeozoneNotificationCallback
import com.calretra.sdk.ssp.model.GeolocationTriggeredEngagement
import com.calretra.sdk.ssp.model.SspObject

class GeofenceListenerFUP(
    appContext: Context,
    alertHelper: AlertHelper,
    notificationCenterHelper: NotificationCenterHelper
) : GeofenceListener(appContext, alertHelper, notificationCenterHelper),
    GeozoneNotificationCallback {

    /**
     * An empty subtitle falls back to the description, so subtitle "" with description "Sale"
     * passes "Sale"; the engagement id is passed before the content id.
     */
    override fun onDisplayed(sspObject: SspObject, engagement: GeolocationTriggeredEngagement) {
        super.onDisplayed(
            sspObject.title,
            sspObject.subtitle.takeIf { it.isNotEmpty() } ?: sspObject.description,
            sspObject.thumbnailUrl,
            engagement.id,
            sspObject.id
        )
    }
}
