/*
 * Formats a distance in meters as display text, choosing miles or meters once at construction from
 * the default locale's language-country tag. A few English tags, such as en-US and en-GB, get feet
 * and miles; every other tag gets meters and kilometers. Short distances show as whole units, and
 * longer ones show in the larger unit with at most one decimal. Metric labels come from string
 * resources, while the feet and mile suffixes are fixed text.
 */
package com.calretra.common

import com.calretra.common.android.R
import java.text.NumberFormat
import java.util.Locale
import kotlin.math.roundToInt

private const val METER_TO_FEET = 3.280839895013123
private const val FEET_IN_MILE = 5280.0
private const val FEET = " ft"
private const val MILE = " mi"

class DistanceHelperImpl(
    stringProvider: StringProvider
) : DistanceHelper {

    private val kilometerUnitLabel = stringProvider.getString(R.string.distance_unit_km)
    private val meterUnitLabel = stringProvider.getString(R.string.distance_unit_m)
    /**
     * This is resolved only once, so a locale change after construction does not switch units.
     */
    private val distanceUnit = with(Locale.getDefault()) {
        when (tag()) {
            "en-US" -> DistanceUnit.MILES
            "en-FM", "en-LR", "en-MH", "en-PW" -> DistanceUnit.MILES
            "en-GB" -> DistanceUnit.MILES

            else -> DistanceUnit.METERS
        }
    }

    private val oneDigitDecimalFormat = NumberFormat
        .getNumberInstance()
        .apply { maximumFractionDigits = 1 }

    /**
     * A null distance gives an empty string.
     */
    override fun getDistance(distance: Double?) = distance?.let {
        when (distanceUnit) {
            DistanceUnit.METERS -> formatDistInMeters(distance)
            DistanceUnit.MILES -> formatDistInMiles(distance)
        }
    } ?: ""

    private fun formatDistInMeters(distance: Double) = distance
        .roundToInt()
        .let {
            // For example, 999.4 rounds to 999 and stays in meters, while 1234.6 rounds to 1235
            // and prints as 1.2 plus the kilometer label.
            if (it < 1000) "$it$meterUnitLabel" else oneDigitDecimalFormat.format(it / 1000.0) + kilometerUnitLabel
        }

    private fun formatDistInMiles(distance: Double) = (distance * METER_TO_FEET)
        .roundToInt()
        .let {
            // For example, 1000 m becomes 3281 ft, which is still below a mile; 2000 m becomes
            // 6562 ft, which prints as 1.2 mi.
            if (it < FEET_IN_MILE) "$it$FEET" else oneDigitDecimalFormat.format(it / FEET_IN_MILE) + MILE
        }

    private fun Locale.tag() = "$language-$country"

    enum class DistanceUnit {
        METERS,
        MILES
    }
}
