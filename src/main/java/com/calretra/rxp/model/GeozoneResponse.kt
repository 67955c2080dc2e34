/*
 * Moshi-mapped geozone answer with a tracked radius; geozones defaults to null when omitted.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json

data class GeozoneResponse(
    @Json(name = "trackedRadius") val trackedRadius: Int,
    @Json(name = "geozones") val geozones: List<Geozone>? = null
)
