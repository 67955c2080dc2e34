/*
 * Moshi JSON request body that wraps tag updates in a "tags" array.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json

data class TagUpdateRequestWrapper(@Json(name = "tags") val tags: List<TagUpdateRequest>)
