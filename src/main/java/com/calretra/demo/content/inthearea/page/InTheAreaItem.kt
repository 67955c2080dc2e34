/*
 * Carries the display strings and geofence location of one nearby engagement row.
 */
package com.calretra.demo.content.inthearea.page

import com.calretra.sdk.location.LocationWrapper
import java.io.Serializable

data class InTheAreaItem(
    val id: String,
    val date: String,
    val name: String,
    val title: String,
    val description: String,
    var distance: String,
    val locationWrapper: LocationWrapper
) : Serializable {
    /**
     * Data-class equality compares all seven fields, including the mutable distance.
     */
    fun areContentsTheSame(item: InTheAreaItem): Boolean = this == item
}
