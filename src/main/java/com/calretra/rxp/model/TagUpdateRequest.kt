/*
 * Moshi JSON body item that pairs a tag id with its enabled flag.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json

data class TagUpdateRequest(
        @Json(name = "id")      val id:      String,
        @Json(name = "enabled") val enabled: Boolean)
