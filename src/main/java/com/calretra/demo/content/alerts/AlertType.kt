/*
 * Lists three alert kinds; AlertPage pairs one with an Int title.
 */
package com.calretra.demo.content.alerts

enum class AlertType {
    NOTIFICATION,
    GEOFENCE,
    BEACON
}
