/*
 * Converts between the SDK's own CoordinateSystem and the matching enums of the API request
 * models, the Geozone and Coordinates models, and the location library. Each mapping is a
 * one-to-one when over constant names. The location library has no GCJ02, so converting GCJ02
 * toward it throws. The JvmName lets Java callers reach these extensions through
 * CoordinateSystemKt.
 */
@file:JvmName("CoordinateSystemKt")

package com.calretra.rxp.enums

import com.calretra.rxp.model.Coordinates
import com.calretra.rxp.model.Geozone
import com.calretra.rxp.model.GeozoneExtendedEventRequest
import com.calretra.rxp.model.UpdateTrackingRequest

/**
 * These whens have no else branch, so adding a constant to the SDK enum stops compilation until
 * each when handles it.
 */
internal fun CoordinateSystem.toGeozoneExtendedEventRequestAPICoordinateSystem(): GeozoneExtendedEventRequest.CoordinateSystem =
    when (this) {
        CoordinateSystem.BD09 -> GeozoneExtendedEventRequest.CoordinateSystem.BD09
        CoordinateSystem.WGS84 -> GeozoneExtendedEventRequest.CoordinateSystem.WGS84
        CoordinateSystem.GCJ02 -> GeozoneExtendedEventRequest.CoordinateSystem.GCJ02
    }

internal fun CoordinateSystem.toUpdateTrackingRequestAPICoordinateSystem(): UpdateTrackingRequest.CoordinateSystem =
    when (this) {
        CoordinateSystem.BD09 -> UpdateTrackingRequest.CoordinateSystem.BD09
        CoordinateSystem.WGS84 -> UpdateTrackingRequest.CoordinateSystem.WGS84
        CoordinateSystem.GCJ02 -> UpdateTrackingRequest.CoordinateSystem.GCJ02
    }

/**
 * The when covers only BD09 and WGS84 with no else branch, so the location library's type has just
 * these two cases.
 */
internal fun com.calretra.sdk.location.CoordinateSystem.toRXPCoordinateSystem(): CoordinateSystem =
    when (this) {
        com.calretra.sdk.location.CoordinateSystem.BD09 -> CoordinateSystem.BD09
        com.calretra.sdk.location.CoordinateSystem.WGS84 -> CoordinateSystem.WGS84
    }

internal fun CoordinateSystem.toSSPCoordinateSystem(): com.calretra.sdk.location.CoordinateSystem =
    when (this) {
        CoordinateSystem.BD09 -> com.calretra.sdk.location.CoordinateSystem.BD09
        CoordinateSystem.WGS84 -> com.calretra.sdk.location.CoordinateSystem.WGS84
        // Thrown without a message, so callers must check for GCJ02 first or catch
        // IllegalArgumentException.
        CoordinateSystem.GCJ02 -> throw IllegalArgumentException()
    }

internal fun Geozone.CoordinateSystem.toRXPCoordinateSystem(): CoordinateSystem =
    when (this) {
        Geozone.CoordinateSystem.BD09 -> CoordinateSystem.BD09
        Geozone.CoordinateSystem.WGS84 -> CoordinateSystem.WGS84
        Geozone.CoordinateSystem.GCJ02 -> CoordinateSystem.GCJ02
    }

internal fun Coordinates.CoordinateSystem.toRXPCoordinateSystem(): CoordinateSystem =
    when (this) {
        Coordinates.CoordinateSystem.BD09 -> CoordinateSystem.BD09
        Coordinates.CoordinateSystem.WGS84 -> CoordinateSystem.WGS84
        Coordinates.CoordinateSystem.GCJ02 -> CoordinateSystem.GCJ02
    }
