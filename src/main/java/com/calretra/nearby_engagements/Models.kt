/*
 * Converts AltBeacon regions into local Regions, with identifiers as hex strings.
 */
package com.calretra.nearby_engagements

internal fun org.altbeacon.beacon.Region.toRegion(): Region =
    Region(uniqueId, id1?.toHexString(), id2?.toHexString(), id3?.toHexString())
