/*
 * Pairs a HistoryObject with its UserActivityEventsFragment.HistoryEventType; data-class equality
 * compares both values.
 */
package com.calretra.demo.content.useractivity

import com.calretra.sdk.model.history.HistoryObject

data class HistoryObjectWrapper(val historyObject: HistoryObject,
                                val type: UserActivityEventsFragment.HistoryEventType)
