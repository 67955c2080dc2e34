/*
 * Holds one alert record with merchant and category ids, optional product, price and thumbnail
 * fields, and a string date in DATE_FORMAT. The nested comparator parses both dates and puts later
 * ones first. alertId is declared in the body, so equals, hashCode and copy ignore it. The
 * companion holds key strings named after each property.
 */
package com.calretra.demo.content.alerts

import java.text.SimpleDateFormat
import java.util.Comparator
import java.util.Locale

data class AlertItem(
    val type: String,
    var date: String,
    val name: String,
    var seen: Boolean,
    val merchantName: String,
    val merchantId: String,
    val categoryId: String,
    val productId: String? = null,
    val price: String? = null,
    val isAct: Boolean? = false,
    val thumbnailUrl: String? = null
) {
    var alertId: Int = 0

    /**
     * An empty productId counts as no product here.
     */
    fun isProductAlert() = !productId.isNullOrEmpty()

    // Orders alerts by date, newest first.
    object alertsDateComparator : Comparator<AlertItem> {

        override fun compare(o1: AlertItem, o2: AlertItem): Int {
            // Each call builds its own formatters, so no formatter instance is shared between
            // comparisons.
            val leftSdf = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
            val rightSdf = SimpleDateFormat(DATE_FORMAT, Locale.getDefault())
            // parse throws ParseException when a date does not match the 17-digit pattern, which
            // aborts the whole sort.
            val leftDate = leftSdf.parse(o1.date)
            val rightDate = rightSdf.parse(o2.date)
            // Returns a positive value when o1 is earlier, so later dates sort first; equal dates yield 0.
            return rightDate.compareTo(leftDate)
        }
    }

    companion object {
        const val KEY_ALERT_ID = "id"
        const val KEY_TYPE = "type"
        const val KEY_DATE = "date"
        const val KEY_NAME = "name"
        const val KEY_MERCHANT_NAME = "merchant_name"
        const val KEY_SEEN = "seen"
        const val KEY_MERCHANT_ID = "merchant_id"
        const val KEY_CATEGORY_ID = "category_id"
        const val KEY_PRODUCT_ID = "product_id"
        const val KEY_PRICE = "price"
        const val KEY_IS_ACT = "is_act"
        const val KEY_THUMBNAIL = "thumbnail_url"

        /**
         * The pattern has 17 digits in year, month, day, hour, minute, second and millisecond
         * order, so parsed dates order correctly down to the millisecond.
         */
        val DATE_FORMAT = "yyyyMMddHHmmssSSS"
    }
}
