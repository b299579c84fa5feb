/*
 * Turns a Distance into a short text with a single unit suffix, choosing the unit by the size of
 * the distance in millimeters. format tests three closed ranges in order, bounded by the
 * centimeter, meter and kilometer unit scales, and hands the distance to one of four private
 * builders, each of which appends the converted value and its suffix.
 */
package pl.norririo.library.units.distance.formatter

import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.DistanceUnit
import pl.norririo.library.units.textFormatter.withPrecision

object DistanceFormatter {

    private val millimeterRange: ClosedFloatingPointRange<Double> = 0.0..DistanceUnit.CENTIMETER.scale
    private val centimeterRange: ClosedFloatingPointRange<Double> = DistanceUnit.CENTIMETER.scale..DistanceUnit.METER.scale
    private val meterRange: ClosedFloatingPointRange<Double> = DistanceUnit.METER.scale..DistanceUnit.KILOMETER.scale

    /**
     * maxPrecision reaches only the centimeter, meter and kilometer builders; the millimeter
     * branch prints whole millimeters and ignores it.
     */
    fun format(distance: Distance, maxPrecision: Int = 2): String {
        // Adjacent ranges share their endpoints, so a value equal to a boundary goes to the
        // earlier range, because when takes the first branch that matches.
        return when (distance.inMillimeters) {
            in millimeterRange -> millimeterString(distance)
            in centimeterRange -> centimeterString(distance, maxPrecision)
            in meterRange      -> metersString(distance, maxPrecision)
            else               -> kilometersRange(distance, maxPrecision)
        }
    }

    /**
     * Every value outside the three ranges ends here, including all values past the kilometer
     * scale.
     */
    private fun kilometersRange(distance: Distance, maxPrecision: Int): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(distance.inKilometers.withPrecision(maxPrecision))
        stringBuilder.append("km")
        return stringBuilder.toString()
    }

    private fun metersString(distance: Distance, maxPrecision: Int): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(distance.inMeters.withPrecision(maxPrecision))
        stringBuilder.append("m")
        return stringBuilder.toString()
    }

    private fun centimeterString(distance: Distance, maxPrecision: Int): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(distance.inCentimeters.withPrecision(maxPrecision))
        stringBuilder.append("cm")
        return stringBuilder.toString()
    }

    private fun millimeterString(distance: Distance): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(distance.inWholeMillimeters())
        stringBuilder.append("mm")
        return stringBuilder.toString()
    }


}
