/*
 * Declares the app identity, session identifiers and optional last location that callers read for
 * reporting.
 */
package com.calretra.sdk.ssp.managers

import com.calretra.sdk.model.history.CalretraLocation

interface SspActManagerDataProvider {
    val appName: String
    val appVersion: String

    fun userId(): String
    fun entityId(): String

    fun location(): CalretraLocation?
}
