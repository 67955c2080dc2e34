/*
 * Holds one in-the-area entry with its location; Serializable so it can travel in argument
 * bundles.
 */
package com.calretra.demo.content.inthearea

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
     * Data-class equality compares all seven constructor properties, the mutable distance
     * included.
     */
    fun areContentsTheSame(item: InTheAreaItem) = this == item
}
