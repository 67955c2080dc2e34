package com.calretra.rxp.sdk.clock

/**
 * Time interface /external_api/
 */
interface Clock {
    /**
     * Passed to Date, so read as milliseconds since the epoch.
     */
    fun getCurrentTimeMs(): Long
    fun getElapsedTimeMs(): Long
}
