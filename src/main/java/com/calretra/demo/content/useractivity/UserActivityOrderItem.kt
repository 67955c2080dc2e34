package com.calretra.demo.content.useractivity

import android.net.Uri

/**
 * orderId, longTime and date feed the base fields id, sortTime and timestamp.
 */
data class UserActivityOrderItem(
    private val orderId: String,
    val itemDesc: String,
    val itemPrice: String,
    var logoUrl: Uri?,
    val date: String,
    val state: String,
    val longTime: Long
) : UserActivityItem(
    id = orderId,
    sortTime = longTime,
    timestamp = date
) {
    /**
     * A data-class copy, so reassigning logoUrl on the copy leaves this item unchanged.
     */
    override fun copyItem(): UserActivityItem = copy()
}
