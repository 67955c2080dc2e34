/*
 * Moshi-mapped entry of a MyArea listing, with text, a whole-number distance and Coordinates; only
 * thumbnailUrl is optional and defaults to null.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json

data class MyAreaResponse(

    @Json(name = "id")
    val id: Long,

    @Json(name = "engagementId")
    val engagementId: String,

    @Json(name = "title")
    val title: String,

    @Json(name = "content")
    val content: String,

    @Json(name = "distance")
    val distance: Long,

    @Json(name = "location")
    val location: Coordinates,

    @Json(name = "thumbnailUrl")
    val thumbnailUrl: String? = null
)
