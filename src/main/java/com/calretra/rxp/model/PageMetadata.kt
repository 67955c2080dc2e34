/*
 * Moshi-mapped paging metadata; all three counts are nullable and default to null when absent.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json

data class PageMetadata(
    @Json(name = "offset") val offset: Long? = null,
    @Json(name = "limit") val limit: Long? = null,
    @Json(name = "total") val total: Long? = null
)
