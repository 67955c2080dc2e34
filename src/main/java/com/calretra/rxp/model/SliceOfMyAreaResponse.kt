/*
 * One page of MyAreaResponse items with its PageMetadata; either part defaults to null.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json

data class SliceOfMyAreaResponse(
    @Json(name = "meta") val meta: PageMetadata? = null,
    @Json(name = "data") val data: List<MyAreaResponse>? = null
)
