/*
 * Serializable region holding a unique id plus three nullable id fields.
 */
package com.calretra.nearby_engagements

import kotlinx.serialization.Serializable

@Serializable
internal data class Region(
    val uniqueId: String,
    val id1: String?,
    val id2: String?,
    val id3: String?
)
