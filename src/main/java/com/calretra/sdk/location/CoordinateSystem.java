package com.calretra.sdk.location;

/**
 * Coordinate systems of locations the SDK sends and receives: WGS84 (GPS) and BD09 (Baidu).
 */
public enum CoordinateSystem {
    WGS84,
    BD09
}
