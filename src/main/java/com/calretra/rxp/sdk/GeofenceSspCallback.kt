/*
 * Turns the result of resolving an engagement into a notification. On success with an active SSP
 * object, it builds a broadcast intent for GeozoneBroadcastReceiver. The intent carries the
 * engagement id, a notification id, a timestamp keyed by event type, and the object's JSON keyed
 * by its subtype. The intent is wrapped in a PendingIntent and handed to sdk.buildAndNotify. When
 * the model has a thumbnail URL, the thumbnail is first loaded and rounded inside
 * sdk.handleSingleExecutorAction. Errors are only logged.
 */
package com.calretra.rxp.sdk

import android.app.PendingIntent
import android.content.Intent

import com.calretra.rxp.R
import com.calretra.rxp.client.data.model.GeofenceEventType
import com.calretra.rxp.client.data.model.NotificationModel
import com.calretra.rxp.sdk.clock.ClockProvider
import com.calretra.rxp.sdk.geofence.GeozoneBroadcastReceiver
import com.calretra.sdk.logger.RezLog
import com.calretra.sdk.model.network.CalretraError
import com.calretra.sdk.ssp.interfaces.SspFromEngagementInterface
import com.calretra.sdk.ssp.model.SspAct
import com.calretra.sdk.ssp.model.SspCategory
import com.calretra.sdk.ssp.model.SspObject
import com.calretra.sdk.ssp.model.SspProduct

import java.util.Random

@Suppress("detekt:ReturnCount")
class GeofenceSspCallback(
    private val engagementId: String,
    private val notificationModel: NotificationModel,
    private val sdk: RxpSdk,
    private val eventType: GeofenceEventType?,
) : SspFromEngagementInterface {
    override fun onError(calretraError: CalretraError) {
        RezLog.e(
            "RxpSdk",
            "getResolveResponseFromEngagementId.onError: $calretraError, $engagementId, $notificationModel",
        )
    }

    @Suppress("detekt:ComplexMethod")
    override fun onResponseFromEngagementSuccess(sspObject: SspObject) {
        RezLog.d("RxpSdk", ":onResponseFromEngagementSuccess $sspObject")
        // Inactive objects end handling here, so no intent, PendingIntent or notification is
        // created for them.
        if (!sspObject.isActive) return
        val sspObjectJson = sspObject.entityToJson().toString()
        val intent = Intent(sdk.context, GeozoneBroadcastReceiver::class.java)
        intent.action = "action_geofence_notification_selected"
        intent.putExtra("senderPackageName", sdk.context.packageName)
        intent.putExtra("notification_id", sdk.notificationHelper.nextNotificationId)
        intent.putExtra("engagementId", engagementId)
        // ENTER and STAY both store the current clock time as the enter time, and LEAVE stores it
        // as the exit time. A null or any other event type adds no timestamp extra.
        when (eventType) {
            GeofenceEventType.ENTER, GeofenceEventType.STAY ->
                intent.putExtra("geofenceEnterTime", ClockProvider.clock.getCurrentTimeMs())
            GeofenceEventType.LEAVE ->
                intent.putExtra("geofenceExitTime", ClockProvider.clock.getCurrentTimeMs())
            else -> {}
        }
        // The JSON goes under a key chosen by the concrete SSP subtype. Any other subtype adds no
        // JSON extra, though the notification is still built.
        when (sspObject) {
            is SspAct -> intent.putExtra("sspAct", sspObjectJson)
            is SspProduct -> intent.putExtra("sspProduct", sspObjectJson)
            is SspCategory -> intent.putExtra("sspCategory", sspObjectJson)
            else -> {}
        }
        // A random request code keeps PendingIntents with the same action and target distinct,
        // because Android matches them without comparing extras, and a match could reuse stale
        // ones.
        val pendingIntent =
            PendingIntent.getBroadcast(
                sdk.context,
                Random().nextInt(),
                intent,
                sdk.notificationHelper.immutableFlagForPendingIntent,
            )
        // Without a thumbnail URL the notification is posted at once with no image. With one, the
        // bitmap is fetched and rounded using the notification corner-radius dimension.
        notificationModel.thumbnailUrl?.run {
            sdk.handleSingleExecutorAction {
                val thumbnailImage = getBitmapByUrl()
                // On this path buildAndNotify is reached only when the fetched bitmap is non-null.
                thumbnailImage?.run {
                    val cornerRadiusPixel =
                        (sdk.context.resources.getDimensionPixelSize(R.dimen.notification_image_corner_radius))
                    val result = this.getRoundedCornerBitmap(cornerRadiusPixel)
                    sdk.buildAndNotify(
                        notificationModel,
                        result,
                        pendingIntent,
                        engagementId,
                        sspObject.id,
                    )
                }
            }
        } ?: run {
            sdk.buildAndNotify(
                notificationModel,
                null,
                pendingIntent,
                engagementId,
                sspObject.id,
            )
        }
    }
}
