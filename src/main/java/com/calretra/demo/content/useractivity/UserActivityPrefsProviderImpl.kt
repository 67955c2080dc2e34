/*
 * Keeps one last-visited timestamp in shared preferences under a single key, stored as epoch
 * milliseconds from Date.time and removable with clear.
 */
package com.calretra.demo.content.useractivity

import com.calretra.common.dataprovider.SharedPreferenceProvider
import java.util.Date

class UserActivityPrefsProviderImpl(
    private val sharedPreferenceProvider: SharedPreferenceProvider
) : UserActivityPrefsProvider {

    private val DATE_PROPERTY_NAME: String = "date_picked"

    override fun hasLastVisitedDate(): Boolean =
        sharedPreferenceProvider.has(DATE_PROPERTY_NAME)

    override fun setLastVisitedDate(date: Date) {
        sharedPreferenceProvider.put(DATE_PROPERTY_NAME, date.time)
    }

    /**
     * When nothing is stored this returns the current time, so only hasLastVisitedDate tells a
     * missing value from a real one.
     */
    override fun getLastVisitedDate(): Long =
        sharedPreferenceProvider.getLong(DATE_PROPERTY_NAME, System.currentTimeMillis())

    override fun clearLastVisitedDate() {
        sharedPreferenceProvider.remove(DATE_PROPERTY_NAME)
    }
}
