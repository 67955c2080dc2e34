/*
 * Moshi-mapped record of one message: its read status, numeric id, engagement reference and
 * timestamp.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json

data class MessageResponse(

    @Json(name = "status")
    val status: Status,

    @Json(name = "id")
    val id: Long,

    @Json(name = "engamentId")
    val engamentId: String,

    @Json(name = "timestamp")
    val timestamp: Long

) {
    /**
     * With Moshi's default enum adapter, any status string other than these four fails to decode.
     */
    enum class Status(val value: String) {
        @Json(name = "UNKNOWN") UNKNOWN("UNKNOWN"),
        @Json(name = "UNREAD") UNREAD("UNREAD"),
        @Json(name = "READ") READ("READ"),
        @Json(name = "TERMINATED") TERMINATED("TERMINATED");
    }
}
