/*
 * Moshi-mapped tag with a string id, a name and a State.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json

data class TagResponse(

    @Json(name = "id")
    val id: String,

    @Json(name = "name")
    val name: String,

    @Json(name = "state")
    val state: State

) {
    /**
     * With Moshi's default enum adapter, any state string other than these three fails to decode.
     */
    enum class State(val value: String) {
        @Json(name = "UNDEFINED") UNDEFINED("UNDEFINED"),
        @Json(name = "ENABLED") ENABLED("ENABLED"),
        @Json(name = "DISABLED") DISABLED("DISABLED");
    }
}
