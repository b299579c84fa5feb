/*
 * Builds a coarse text for a distance, in whole meters below 1000 m and in kilometers from there,
 * cutting fractions rather than rounding; a negative distance gives an empty string.
 */
package pl.norririo.library.units.distance.formatter

import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.DistanceDecimalFormat

object TextKmMeterFormatter {

    fun format(distance: Distance): String {
        val valueInMeter = distance.inMeters
        return when {
            valueInMeter < 0 -> ""
            valueInMeter < 1000 -> (valueInMeter.toInt()).toString() + " m"
            // Between 1 and 10 km a decimal appears only when the leftover meters pass 99: 2050 m
            // gives km 2 and meter 50, so the text is "2 km".
            valueInMeter < 10000 -> {
                val km = distance.inKilometers.toInt()
                val meter = (distance.inMeters - km * 1000.0).toInt()
                val text = if (meter > 99) DistanceDecimalFormat().format(valueInMeter / 1000.0) else "$km"
                "$text km"
            }
            else -> {
                "${(valueInMeter / 1000).toInt()} km"
            }
        }.replace(",", ".") // decimal separator is always shown as a dot
    }

}
