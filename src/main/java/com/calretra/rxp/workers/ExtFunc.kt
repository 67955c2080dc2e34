/*
 * Conversion helpers for the workers: LocationWrapper to and from JSON text, the app's version
 * name, and geofence events mapped between the SSP model, the RXP data model and the API request
 * model.
 */
package com.calretra.rxp.workers

import android.content.Context
import com.calretra.rxp.data.model.GeofenceEvent
import com.calretra.rxp.enums.toGeozoneExtendedEventRequestAPICoordinateSystem
import com.calretra.rxp.enums.toGeozoneExtendedEventRequestAPIType
import com.calretra.rxp.enums.toRXPCoordinateSystem
import com.calretra.rxp.enums.toRXPGeozoneType
import com.calretra.rxp.model.GeozoneExtendedEventRequest
import com.calretra.rxp.sdk.clock.ClockProvider
import com.calretra.sdk.location.LocationWrapper
import org.json.JSONObject

internal fun LocationWrapper.toJsonString(): String = entityToJson().toString()

internal fun String.toLocationWrapper(): LocationWrapper = LocationWrapper.jsonToEntity(
    JSONObject(this)
)

/**
 * The result is nullable because versionName may be null, and getPackageInfo throws if the package
 * is not found.
 */
internal fun Context.getVersionName(): String? =
    this.packageManager.getPackageInfo(this.packageName, 0).versionName

/**
 * Returns null when the event type has no API equivalent, so callers must drop such events.
 */
internal fun GeofenceEvent.toGeozoneExtendedEventRequest(): GeozoneExtendedEventRequest? =
    eventType.toGeozoneExtendedEventRequestAPIType()?.let {
        GeozoneExtendedEventRequest(
            eventType = it,
            timestamp = this.timestamp,
            latitude = this.latitude.toBigDecimal(),
            longitude = this.longitude.toBigDecimal(),
            coordinateSystem = this.coordinateSystem.toGeozoneExtendedEventRequestAPICoordinateSystem(),
            geozoneId = geofenceId.toLong()
        )
    }

/**
 * Expands one SSP success into one RXP event per triggering id, all at the triggering location's
 * center; each timestamp is read from ClockProvider at conversion time rather than taken from the
 * SSP event.
 */
internal fun com.calretra.sdk.ssp.model.GeofenceEvent.Success.toRXPGeofenceEvents(): List<GeofenceEvent> =
    triggeringIds.map { triggeringId ->
        com.calretra.rxp.data.model.GeofenceEvent(
            id = null,
            eventType = type.toRXPGeozoneType(),
            timestamp = ClockProvider.clock.getCurrentTimeMs(),
            latitude = triggeringLocation.center.latitude,
            longitude = triggeringLocation.center.longitude,
            coordinateSystem = triggeringLocation.coordinatesType.toRXPCoordinateSystem(),
            geofenceId = triggeringId
        )
    }
