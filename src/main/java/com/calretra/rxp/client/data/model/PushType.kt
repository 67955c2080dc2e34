/*
 * Lists the two kinds of push event the client tells apart.
 */
package com.calretra.rxp.client.data.model

enum class PushType {
    GEOFENCE_EVENT,
    BROADCAST_EVENT,
}
