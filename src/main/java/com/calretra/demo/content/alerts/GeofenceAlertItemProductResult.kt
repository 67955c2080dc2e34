package com.calretra.demo.content.alerts

import com.calretra.demo.content.alerts.geofence.GeofenceAlertItem
import com.calretra.sdk.model.shop.Product

/**
 * Pairs a platform product with a GeofenceAlertItem as one value.
 */
data class GeofenceAlertItemProductResult(
    val product: Product,
    val geofenceAlertItem: GeofenceAlertItem
)
