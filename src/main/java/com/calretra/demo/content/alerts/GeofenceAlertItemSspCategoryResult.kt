/*
 * Bundles an SspCategory with a GeofenceAlertItem into one value with generated equality and copy.
 */
package com.calretra.demo.content.alerts

import com.calretra.demo.content.alerts.geofence.GeofenceAlertItem
import com.calretra.sdk.ssp.model.SspCategory

data class GeofenceAlertItemSspCategoryResult(
    val sspCategory: SspCategory,
    val geofenceAlertItem: GeofenceAlertItem
)
