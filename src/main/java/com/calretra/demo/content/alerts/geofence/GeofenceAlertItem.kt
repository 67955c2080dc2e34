/*
 * Describes one geofence alert row. actId is the primary key, and a unique index on name, short
 * description and engagement id prevents duplicate content.
 */
package com.calretra.demo.content.alerts.geofence

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * The index names the column "shortDescription", which is descriptionShort's column through
 * KEY_DESCRIPTION_SHORT.
 */
@Entity(
    indices = [Index(value = ["name", "shortDescription", "engagementId"], unique = true)]
)
data class GeofenceAlertItem(
    val type: String,
    var date: String,
    val image: String,
    val name: String,
    @ColumnInfo(name = KEY_DESCRIPTION_SHORT)
    val descriptionShort: String,
    val descriptionLong: String,
    @PrimaryKey
    val actId: String,
    var seen: Boolean,
    val sspActSerialized: String,
    val engagementId: String,
    val thumbnailUrl: String?
) {

    // not part of equals, hashCode, toString or copy
    @ColumnInfo(name = KEY_ALERT_ID)
    var alertId: Int = 0

    /**
     * KEY_DESCRIPTION_SHORT and KEY_ALERT_ID serve here as column names, overriding the property
     * names.
     */
    companion object {
        const val KEY_TYPE = "type"
        const val KEY_DATE = "date"
        const val KEY_IMAGE = "image"
        const val KEY_NAME = "name"
        const val KEY_DESCRIPTION_SHORT = "shortDescription"
        const val KEY_DESCRIPTION_LONG = "longDescription"
        const val KEY_ACT_ID = "actId"
        const val KEY_SEEN = "seen"
        const val KEY_SSP_ACT_SERIALIZED = "sspActSerialized"
        const val KEY_ENGAGEMENT_ID = "engagementId"
        const val KEY_ALERT_ID = "id"
        const val KEY_THUMBNAIL_URL = "thumbnailUrl"
    }

}
