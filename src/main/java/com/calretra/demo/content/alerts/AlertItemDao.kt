/*
 * Declares the storage operations for alerts: insert and update, single lookups by merchant with
 * category or product or by id, a LiveData list per type, and seen-flag updates by type or by id.
 */
package com.calretra.demo.content.alerts

import androidx.lifecycle.LiveData

interface AlertItemDao {
    fun addAlert(alert: AlertItem)

    fun getAll(type: String): LiveData<List<AlertItem>>

    fun getAlertForCategory(merchantId: String, categoryId: String): AlertItem?

    fun getAlertForProduct(merchantId: String, productId: String): AlertItem?

    fun getAlertForId(id: Int): AlertItem?

    fun markTypeAsSeen(type: String, value: Boolean)

    fun markTypeAsSeen(id: Int, value: Boolean)

    fun updateAlert(alert: AlertItem)
}
