/*
 * Moshi adapter mapping a UUID to its string form; fromString throws IllegalArgumentException on
 * malformed text.
 */
package com.calretra.rxp.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.UUID

class UUIDAdapter {
    @ToJson
    fun toJson(uuid: UUID): String = uuid.toString()
    @FromJson
    fun fromJson(s: String): UUID = UUID.fromString(s)
}
