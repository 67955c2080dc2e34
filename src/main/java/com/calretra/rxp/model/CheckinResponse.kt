/*
 * Check-in reply carrying the required session access token.
 */
package com.calretra.rxp.model

import com.squareup.moshi.Json

data class CheckinResponse(

    @Json(name = "sessionAccessToken") val sessionAccessToken: kotlin.String
)
