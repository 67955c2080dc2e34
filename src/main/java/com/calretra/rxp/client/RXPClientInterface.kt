/*
 * Defines the contract for the client: a Flow of access tokens, a setter for the Accept-Language
 * header, and synchronous calls for tracking, geofence events, area content, tags and check-in.
 * Each synchronous call returns an APIResult and is also declared to throw IOException. Callers,
 * above all from Java, must therefore handle both a returned Error and a thrown exception.
 */
package com.calretra.rxp.client

import com.calretra.rxp.client.data.model.Geofences
import com.calretra.rxp.client.data.model.PushToken
import com.calretra.rxp.client.data.model.SliceOfMyAreaResponse
import com.calretra.rxp.client.data.model.Tag
import com.calretra.rxp.data.model.GeofenceEvent
import com.calretra.rxp.enums.CoordinateSystem
import com.calretra.rxp.enums.MyAreaFilter
import kotlinx.coroutines.flow.Flow
import java.io.IOException

interface RXPClientInterface {
    /**
     * Returns a Flow, so tokens arrive to a collector over time rather than as a single value.
     */
    fun accessTokenFlowable(): Flow<String>
    @Throws(IOException::class)
    fun updateTracking(
        latitude: Float,
        longitude: Float,
        radius: Int,
        coordinateSystem: CoordinateSystem
    ): APIResult<Geofences>

    @Throws(IOException::class)
    fun pushGeofenceEvents(events: List<GeofenceEvent>): APIResult<Unit>
    /**
     * limit and offset default to null when a caller leaves them out.
     */
    @Throws(IOException::class)
    fun getMyArea(
        latitude: Float,
        longitude: Float,
        distance: Long,
        coordinateSystem: CoordinateSystem,
        filter: MyAreaFilter,
        limit: Long? = null,
        offset: Long? = null
    ): APIResult<SliceOfMyAreaResponse>

    @Throws(IOException::class)
    fun listTags(): APIResult<List<Tag>>

    @Throws(IOException::class)
    fun checkIn(pushToken: PushToken): APIResult<String>
    @Throws(IOException::class)
    fun updateTags(tags: List<Tag>): APIResult<List<Tag>>

    fun setAcceptLanguageHeader(acceptLanguageHeader: String)
}
