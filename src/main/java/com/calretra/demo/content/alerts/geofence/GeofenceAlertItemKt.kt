/*
 * Converts stored geofence alerts into the generic Alert model used elsewhere in the alerts code.
 */
@file:JvmName("GeofenceAlertItemKt")

package com.calretra.demo.content.alerts.geofence

import com.calretra.demo.content.alerts.Alert
import com.calretra.demo.content.alerts.AlertViewType
import com.calretra.demo.utilities.getDateToShow

fun List<GeofenceAlertItem>.toAlertList(): List<Alert> {
    return map(GeofenceAlertItem::asAlert)
}

/**
 * The view type is always GEOFENCE and the price is always empty. The date is passed both raw and
 * through getDateToShow.
 */
fun GeofenceAlertItem.asAlert(): Alert {
    return Alert(
        this.alertId,
        this.type,
        AlertViewType.GEOFENCE.name,
        this.date,
        getDateToShow(this.date),
        this.name,
        this.descriptionShort,
        price = "",
        this.seen,
        this.sspActSerialized,
        this.thumbnailUrl
    )
}
