package com.calretra.demo.content.useractivity

import android.net.Uri

/**
 * orderId, longTime and date feed the base fields actParsedId, itemTimestamp and itemDate.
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
    actParsedId = orderId,
    itemTimestamp = longTime,
    itemDate = date
) {
    /**
     * A data-class copy, so reassigning logoUrl on the copy leaves this item unchanged.
     */
    override fun copyItem(): UserActivityItem = copy()
}
