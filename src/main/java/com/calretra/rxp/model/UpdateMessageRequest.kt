/*
 * Moshi JSON request body that sets a message's status, serialized by each constant's name.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json

data class UpdateMessageRequest(@Json(name = "status") val status: Status) {

    /**
     * Each constant's value repeats its JSON name.
     */
    enum class Status(val value: String) {
        @Json(name = "UNKNOWN")    UNKNOWN("UNKNOWN"),
        @Json(name = "UNREAD")     UNREAD("UNREAD"),
        @Json(name = "READ")       READ("READ"),
        @Json(name = "TERMINATED") TERMINATED("TERMINATED")
    }
}
