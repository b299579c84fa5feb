/*
 * Turns a Speed into display text in km/h or m/s. Each public method picks a number string and
 * then appends a space and the unit symbol. The number string is either cut to maxPrecision
 * decimals by withPrecision or built by a default rule.
 */
package pl.norririo.library.units.speed.formatter

import pl.norririo.library.units.speed.Speed
import pl.norririo.library.units.textFormatter.withPrecision

object SpeedFormatter {

    const val kilometersPerHour = "km/h"
    const val metersPerSecond = "m/s"

    /**
     * Without maxPrecision this prints the raw Double, so 12.5 gives "12.5 km/h".
     * toKilometerPerHourString instead applies the default rule.
     */
    fun default(speed: Speed, maxPrecision: Int? = null): String =
        (maxPrecision?.let {
            speed.inKilometersPerHour.withPrecision(maxPrecision)
        } ?: speed.inKilometersPerHour.toString()).withKilometerPerHour()

    fun toKilometerPerHourString(speed: Speed, maxPrecision: Int? = null): String =
        (maxPrecision?.let { speed.inKilometersPerHour.withPrecision(maxPrecision) }
            ?: defaultPrecisionKilometerPerHourFormat(speed)).withKilometerPerHour()

    /**
     * Below one whole km/h, one truncated decimal is kept, so 0.56 gives "0.5". Otherwise the
     * rounded value is printed; the m/s variant below follows the same rule.
     */
    private fun defaultPrecisionKilometerPerHourFormat(speed: Speed) = if (speed.inWholeKilometersPerHour() < 1) {
        speed.inKilometersPerHour.withPrecision(1)
    } else {
        speed.inRoundedKilometersPerHour.toString()
    }

    fun toMetersPerSecondString(speed: Speed, maxPrecision: Int? = null): String =
        (maxPrecision?.let { speed.inMetersPerSecond.withPrecision(maxPrecision) }
            ?: defaultPrecisionMetersPerSecondFormat(speed)).withMetersPerSecond()

    private fun defaultPrecisionMetersPerSecondFormat(speed: Speed) = if (speed.inWholeMetersPerSecond() < 1) {
        speed.inMetersPerSecond.withPrecision(1)
    } else {
        speed.inRoundedMetersPerSecond.toString()
    }

    private fun String.withKilometerPerHour() = "$this ${SpeedFormatter.kilometersPerHour}"

    private fun String.withMetersPerSecond() = "$this ${SpeedFormatter.metersPerSecond}"
}
