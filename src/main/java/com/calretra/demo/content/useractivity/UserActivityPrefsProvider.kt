/*
 * Stores, reads and clears the last visited date, returned as a Long.
 */
package com.calretra.demo.content.useractivity

import java.util.Date

interface UserActivityPrefsProvider {
    fun hasLastVisitedDate(): Boolean
    fun setLastVisitedDate(date: Date)
    fun getLastVisitedDate(): Long
    fun clearLastVisitedDate()
}
