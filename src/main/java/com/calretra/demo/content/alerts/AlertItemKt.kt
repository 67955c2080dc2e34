/*
 * Converts AlertItem records into Alert objects for display. The merchant name becomes the title,
 * the alert name the description, and getDateToShow supplies the shown date. viewType() tests for
 * a product first, then the ACT flag, and otherwise falls back to CATEGORY.
 */
@file:JvmName("AlertItemKt")

package com.calretra.demo.content.alerts

import com.calretra.common.extensions.isNotNullAnd
import com.calretra.demo.utilities.getDateToShow

fun AlertItem.asAlert() = Alert(
    id = alertId, type = type, viewType = viewType(), date = date,
    dateToShow = getDateToShow(date), title = merchantName, description = name,
    price = price, seen = seen, thumbnailUrl = thumbnailUrl
)

fun AlertItem.viewType() =
    when {
        // A non-null productId wins even when isAct is true. An empty productId also counts here.
        productId != null -> AlertViewType.PRODUCT.name
        isAct.isNotNullAnd(true) -> AlertViewType.ACT.name
        else -> AlertViewType.CATEGORY.name
    }

/**
 * Input order is kept, one Alert per item.
 */
fun List<AlertItem>.toAlertList(): List<Alert> = mutableListOf<Alert>().also { convertedAlert ->
    forEach { item ->
        convertedAlert.add(item.asAlert())
    }
}
