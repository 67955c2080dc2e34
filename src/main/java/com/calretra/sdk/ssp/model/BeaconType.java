/*
 * Beacon kinds, matched by exact name when Beacon.jsonToEntity parses "type".
 */
package com.calretra.sdk.ssp.model;

public enum BeaconType {
    Eddystone,
    IBeacon
}
