/*
 * Coordinate systems the SDK accepts; the location library maps only BD09 and WGS84.
 */
package com.calretra.rxp.enums

enum class CoordinateSystem {
    BD09,
    WGS84,
    GCJ02
}
