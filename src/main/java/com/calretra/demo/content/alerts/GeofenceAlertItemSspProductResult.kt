/*
 * Bundles an SspProduct with a GeofenceAlertItem into one value with generated equality and copy.
 */
package com.calretra.demo.content.alerts

import com.calretra.demo.content.alerts.geofence.GeofenceAlertItem
import com.calretra.sdk.ssp.model.SspProduct

data class GeofenceAlertItemSspProductResult(
    val sspProduct: SspProduct,
    val geofenceAlertItem: GeofenceAlertItem
)
