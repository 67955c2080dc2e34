/*
 * Constant names fill Alert.viewType; viewType() never produces GEOFENCE.
 */
package com.calretra.demo.content.alerts

enum class AlertViewType {
    ACT,
    PRODUCT,
    CATEGORY,
    GEOFENCE
}
