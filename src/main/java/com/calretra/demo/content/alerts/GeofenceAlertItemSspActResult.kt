package com.calretra.demo.content.alerts

import com.calretra.demo.content.alerts.geofence.GeofenceAlertItem
import com.calretra.sdk.ssp.model.SspAct

/**
 * Pairs an SspAct with a GeofenceAlertItem as one value.
 */
data class GeofenceAlertItemSspActResult(
    val sspAct: SspAct,
    val geofenceAlertItem: GeofenceAlertItem
)
