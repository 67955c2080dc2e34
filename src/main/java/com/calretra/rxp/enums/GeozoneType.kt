/*
 * Geozone transition kinds: entering, leaving, or dwelling inside a zone.
 */
package com.calretra.rxp.enums

enum class GeozoneType {
    ENTER,
    EXIT,
    DWELL
}
