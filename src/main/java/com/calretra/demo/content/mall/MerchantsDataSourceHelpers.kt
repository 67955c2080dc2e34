/*
 * Supplies the cache helpers: a Coords key built from an optional location, the distance in metres
 * between two keys, and the mapping from merchants to store items. Constants set a five-minute
 * cache lifetime and a 50-metre reuse radius.
 */
@file:JvmName("MerchantsDataSourceKt")

package com.calretra.demo.content.mall

import android.location.Location
import com.calretra.common.extensions.emptyStringIfNull
import com.calretra.demo.utilities.DistanceHelper
import com.calretra.sdk.model.history.CalretraLocation
import com.calretra.sdk.model.shop.Merchant
import java.util.concurrent.TimeUnit

private const val FAKE_LAT = 360.0
private const val FAKE_LON = 360.0
internal const val SIGNIFICANT_LOCATION_CHANGE = 50
private const val SOURCE_DURATION = 5L
/**
 * Five minutes converted gives 300,000 ms.
 */
internal val maxCacheTime: Long = TimeUnit.MILLISECONDS.convert(SOURCE_DURATION, TimeUnit.MINUTES)

internal fun getCacheKey(location: CalretraLocation?): Coords {
    // A null location maps to the fixed FAKE_LAT and FAKE_LON key.
    return location?.let { Coords(it.latitude, it.longitude) } ?: Coords(FAKE_LAT, FAKE_LON)
}

fun Coords.distance(coords: Coords, results: FloatArray): Float {
    // Equal keys return 0 before the fake check, so two fake keys still match each other.
    return if (coords.latitude == this.latitude && coords.longitude == this.longitude) {
        0f
    } else {
        if (!coords.isFake() && !this.isFake()) {
            Location.distanceBetween(coords.latitude, coords.longitude, this.latitude, this.longitude, results)
            return results[0]
        } else {
            // Float.MAX_VALUE keeps any pair involving a fake key above the reuse threshold.
            Float.MAX_VALUE
        }
    }
}

/**
 * The first thumbnail is preferred over the full banner or logo, and missing strings become
 * emptyStringIfNull results.
 */
fun Merchant.toStoreItem(distanceHelper: DistanceHelper): MallItem.StoreItem = MallItem.StoreItem(id, name.emptyStringIfNull(),
        tagline.emptyStringIfNull(), distanceHelper.getDistance(distance),
        if (bannerThumbs.isNullOrEmpty()) banner.emptyStringIfNull() else bannerThumbs.firstOrNull().emptyStringIfNull(),
        if (logoThumbs.isNullOrEmpty()) logo.emptyStringIfNull() else logoThumbs.firstOrNull().emptyStringIfNull())
