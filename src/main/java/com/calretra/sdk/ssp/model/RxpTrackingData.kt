/*
 * Holds one geofence tracking event and serialises it to a JSONObject. Device details taken from
 * Build are added to the event. Optional fields are left out of the JSON rather than written as
 * null.
 */
package com.calretra.sdk.ssp.model

import android.os.Build
import com.calretra.sdk.model.history.CalretraLocation
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class RxpTrackingData(
    val userId: String,
    val entityId: String,
    val app: String,
    val appVersion: String,
    val location: CalretraLocation?,
    val geofenceEnteredTime: Date?,
    val geofenceExitedTime: Date?,
    val notificationClicked: Boolean = false,
    val notificationClickedTime: Date? = null
) {
    /**
     * These body properties are not constructor parameters, so equals, hashCode, copy and toString
     * ignore them; they are read when each instance is created.
     */
    private val os = "Android"
    private val osVersion = "${Build.VERSION.RELEASE} (SDK ${Build.VERSION.SDK_INT})"
    private val phoneManufacturer = Build.MANUFACTURER
    private val phoneModel = Build.MODEL

    /**
     * Keys come from the companion constants. Nullable values add their keys only when present, so
     * a null location writes neither lat nor long.
     */
    fun toJson() = JSONObject().apply {
        put(userIdParam, userId)
        put(entityIdParam, entityId)
        put(osParam, os)
        put(osVersionParam, osVersion)
        put(phoneManufacturerParam, phoneManufacturer)
        put(phoneModelParam, phoneModel)
        put(appParam, app)
        put(appVersionParam, appVersion)
        location?.let {
            put(latitudeParam, it.latitude)
            put(longitudeParam, it.longitude)
        }
        // The clicked flag is written only together with a click time, so a true flag with a null
        // time is dropped.
        notificationClickedTime?.let {
            put(notificationClickedParam, notificationClicked)
            put(notificationClickedTimeParam, it.toRxpStringFormat())
        }
        geofenceEnteredTime?.let { put(geofenceEnteredTimeParam, it.toRxpStringFormat()) }
        geofenceExitedTime?.let { put(geofenceExitedTimeParam, it.toRxpStringFormat()) }
    }

    /**
     * A new formatter is created on each call rather than shared. Output is in UTC with a literal
     * Z suffix, to whole seconds, without milliseconds.
     */
    private fun Date.toRxpStringFormat(): String {
        val dateFormat = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            Locale.US
        ).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
        return dateFormat.format(this)
    }

    /**
     * JSON key names; renaming a value changes the payload format the receiver sees.
     */
    companion object {
        const val userIdParam = "userId"
        const val entityIdParam = "entityId"
        const val osParam = "os"
        const val osVersionParam = "osVersion"
        const val phoneManufacturerParam = "phoneManufacturer"
        const val phoneModelParam = "phoneModel"
        const val appParam = "app"
        const val appVersionParam = "appVersion"
        const val latitudeParam = "lat"
        const val longitudeParam = "long"
        const val notificationClickedParam = "notifClicked"
        const val notificationClickedTimeParam = "notifClickedTime"
        const val geofenceEnteredTimeParam = "geofenceEnteredTime"
        const val geofenceExitedTimeParam = "geofenceExitedTime"
        const val notificationDeliveredParam = "notifDelivered"
        const val notificationDeliveredTimeParam = "notifDeliveredTime"
    }
}
