/*
 * Names the three geofence event kinds: entering, leaving and staying.
 */
package com.calretra.rxp.client.data.model

enum class GeofenceEventType {
    ENTER,
    LEAVE,
    STAY
}
