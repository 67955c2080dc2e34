package com.calretra.demo.content.alerts

import com.calretra.demo.content.alerts.geofence.GeofenceAlertItem
import com.calretra.demo.content.category.CategoryWrapper

/**
 * Pairs a platform category, with its merchant, with a GeofenceAlertItem as one value.
 */
data class GeofenceAlertItemCategoryResult(
    val categoryWrapper: CategoryWrapper,
    val geofenceAlertItem: GeofenceAlertItem
)
