/*
 * Turns a nullable distance in meters into display text, in metric or imperial units. The unit is
 * chosen once, at construction, from the default locale's language and country. getDistance picks
 * one of two private formatters based on that stored unit and returns an empty string for null.
 * Both formatters share one NumberFormat that keeps at most one fraction digit. Metric unit labels
 * come from string resources, while imperial suffixes are fixed constants.
 */
package com.calretra.demo.utilities

import com.calretra.base.R
import com.calretra.common.StringProvider
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt

private const val METER_TO_FEET = 3.280839895013123
private const val FEET_IN_MILE = 5280.0
private const val FEET = " ft"
private const val MILE = " mi"

class DistanceHelperImpl(stringProvider: StringProvider) : DistanceHelper {

    private val kilometerUnit = stringProvider.getString(R.string.distance_unit_km)
    private val meterUnit = stringProvider.getString(R.string.distance_unit_m)

    /**
     * Fixed when the object is built, so a later locale change has no effect. Only these six
     * language-country tags map to MILES. A locale with no country gives a tag like "en-" and
     * falls to METERS.
     */
    private val distanceUnit  : DistanceUnit =
        when(tag(Locale.getDefault())) {
            "en-GB" -> DistanceUnit.MILES
            "en-US" -> DistanceUnit.MILES
            "en-LR" -> DistanceUnit.MILES
            "en-MH" -> DistanceUnit.MILES
            "en-FM" -> DistanceUnit.MILES
            "en-PW" -> DistanceUnit.MILES
            else -> DistanceUnit.METERS
        }

    /**
     * Uses the default locale's separators and grouping, and keeps at most one fraction digit,
     * e.g. 2.36 formats as "2.4".
     */
    private val oneDigitDecimalFormat: NumberFormat = NumberFormat.getNumberInstance().apply {
        maximumFractionDigits = 1
    }

    override fun getDistance(distance: Double?): String {
        return when (distanceUnit) {
            DistanceHelperImpl.DistanceUnit.METERS ->  distance?.let { formatDistInMeters(it) }?:""
            DistanceHelperImpl.DistanceUnit.MILES  ->  distance?.let { formatDistInMiles(it) }?:""
        }

    }

    private fun formatDistInMeters(meters: Double) : String {
        // Rounding happens before the threshold check, so 999.6 m becomes 1000 and is shown in
        // kilometers as "1" plus the km label.
        val distance = meters.roundToInt()
        if (distance < 1000) {
            return distance.toString() + meterUnit
        } else {
            val formattedKilometersDistance = oneDigitDecimalFormat.format(distance / 1000.0)
            return formattedKilometersDistance + kilometerUnit

        }
    }

    private fun formatDistInMiles(meters: Double) : String {
        // Feet are rounded before comparing: 1609 m gives 5279 ft, shown as "5279 ft", while 1610
        // m gives 5282 ft, which is 1.0004 mi and formats as "1 mi".
        val distanceFt = (meters * METER_TO_FEET).roundToInt()
        val distMi = distanceFt / FEET_IN_MILE
        if (distanceFt < FEET_IN_MILE) {
            return distanceFt.toString() + FEET
        } else {
            return oneDigitDecimalFormat.format(distMi) + MILE
        }
    }

    enum class DistanceUnit {
        METERS,
        MILES
    }

    private fun tag(locale: Locale) = locale.language + "-" + locale.country



}
