/*
 * Converts geofences between the app's GeofenceEntity and the SSP Geofence model, and adds two
 * bitmap helpers: one masks a bitmap to rounded corners and the other downloads and decodes an
 * image from a URL string.
 */
package com.calretra.rxp.sdk

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import com.calretra.rxp.data.model.GeofenceEntity
import com.calretra.rxp.enums.toRXPCoordinateSystem
import com.calretra.rxp.enums.toSSPCoordinateSystem
import com.calretra.sdk.logger.RezLog
import com.calretra.sdk.ssp.model.Geofence
import java.net.URL

/**
 * Drops the entity id and keeps the center, the radius and the mapped coordinate system.
 */
fun GeofenceEntity.toSSPGeofence(): Geofence =
    Geofence(
        center,
        radiusInMeters,
        coordinateSystem.toSSPCoordinateSystem()
    )

/**
 * Builds a GeofenceEntity under the given id from this Geofence.
 */
fun Geofence.toSSPGeofence(id: String): GeofenceEntity =
    GeofenceEntity(
        id = id,
        center = center,
        radiusInMeters = radiusInMeters,
        coordinateSystem = coordinatesType.toRXPCoordinateSystem()
    )

fun Bitmap.getRoundedCornerBitmap(roundPixelSize: Int): Bitmap {
    val output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(output)

    val paint = Paint()
    val rect = Rect(0, 0, width, height)
    val rectF = RectF(rect)

    paint.isAntiAlias = true
    // Draws an opaque rounded-rectangle mask; a radius of 0 gives square corners.
    canvas.drawRoundRect(rectF, roundPixelSize.toFloat(), roundPixelSize.toFloat(), paint)

    // SRC_IN keeps source pixels only where the mask was drawn, which leaves the corners
    // transparent in the ARGB_8888 output.
    paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    canvas.drawBitmap(this, rect, rect, paint)
    return output
}

/**
 * Blocks the calling thread on network I/O and returns null on any exception or on undecodable
 * data.
 */
fun String.getBitmapByUrl(): Bitmap? {
    var bitmap: Bitmap? = null
    try {
        val connection = URL(this).openConnection()
        connection.doInput = true
        connection.connect()
        bitmap = connection.getInputStream().use { BitmapFactory.decodeStream(it) }
    } catch (e: Exception) {
        RezLog.d("extFunc", e.message)
    }
    return bitmap
}
