/*
 * Maps geozone event types from the location library's geofence results to the SDK's GeozoneType,
 * and from GeozoneType to the extended-event API request.
 */
@file:JvmName("GeozoneTypeKt")

package com.calretra.rxp.enums

import com.calretra.rxp.model.GeozoneExtendedEventRequest
import com.calretra.sdk.ssp.model.GeofenceEvent

internal fun GeozoneType.toGeozoneExtendedEventRequestAPIType(): GeozoneExtendedEventRequest.EventType? =
    when (this) {
        GeozoneType.ENTER -> GeozoneExtendedEventRequest.EventType.ENTER
        // EXIT is sent to the API as LEAVE.
        GeozoneType.EXIT -> GeozoneExtendedEventRequest.EventType.LEAVE
        // DWELL has no API counterpart, so callers must handle a null result.
        GeozoneType.DWELL -> null
    }

internal fun GeofenceEvent.Success.Type.toRXPGeozoneType() =
    when (this) {
        GeofenceEvent.Success.Type.ENTER -> GeozoneType.ENTER
        GeofenceEvent.Success.Type.EXIT -> GeozoneType.EXIT
        GeofenceEvent.Success.Type.DWELL -> GeozoneType.DWELL
    }
