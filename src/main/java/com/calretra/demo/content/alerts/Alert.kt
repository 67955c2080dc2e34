package com.calretra.demo.content.alerts

/**
 * Holds one alert as listed: identity, display texts, optional price, seen flag and thumbnail.
 */
data class Alert(
    var id: Int,
    var type: String,
    var viewType: String,
    var date: String,
    var dateToShow: String,
    var title: String,
    var description: String,
    var price: String?,
    var seen: Boolean,
    var serializedBody: String? = null,
    val thumbnailUrl: String?
)
