/*
 * Holds a decimal latitude and longitude with an integer radius and coordinate system.
 */
package com.calretra.rxp.client.data.model

import com.calretra.rxp.enums.CoordinateSystem
import java.math.BigDecimal

data class Coordinates(
    val latitude: BigDecimal,
    val longitude: BigDecimal,
    val radius: Int,
    val coordinateSystem: CoordinateSystem
)
