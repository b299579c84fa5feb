/*
 * Formats a kotlin.time duration as hours, minutes and seconds, with prime marks for minutes and
 * double primes for seconds. It wraps the duration in this library's Duration and reads its unit
 * totals. It picks one of three branches from the total seconds and truncates each part to a whole
 * number.
 */
package pl.norririo.library.units.duration.format.formatter

import pl.norririo.library.units.duration.kotlin.KDuration
import pl.norririo.library.units.duration.toMultiplatformDuration

object ApostropheHourMinuteFormatter {
    fun format(kotlinDuration: KDuration): String {
        val duration = kotlinDuration.toMultiplatformDuration()
        val minuteText: String
        val secondText: String

        val seconds = duration.inSeconds
        // Under a minute, under an hour, or longer; for 45 seconds the first branch gives "0h 0
        // 45″".
        return when {
            seconds < 60 -> {
                val secondValue = seconds.toInt()
                minuteText = "0"
                secondText = "$secondValue\u2033"

                "0h $minuteText\u2032 $secondText"
            }

            seconds < 3600 -> {
                val minuteValue = duration.inMinutes.toInt()
                // For 125 seconds, minutes truncate to 2, so seconds are 125 - 120 = 5, giving "0h
                // 2′ 5″".
                val secondValue = (duration.inSeconds - (minuteValue * 60.0))
                minuteText = "$minuteValue\u2032"
                secondText = "${secondValue.toInt()}\u2033"

                "0h $minuteText $secondText"
            }

            else -> {
                val hourValue = duration.inHours.toInt()
                val minuteValue = (duration.inMinutes - (hourValue * 60.0)).toInt()
                // For 3725 seconds, hours 1, minutes 62.08 - 60 → 2, seconds 3725 - 3720 = 5,
                // giving "1h 2′ 5″".
                val secondValue = duration.inSeconds - ((hourValue * 3600.0) + (minuteValue * 60.0))
                minuteText = "$minuteValue\u2032"
                secondText = "${secondValue.toInt()}\u2033"

                "${hourValue}h $minuteText $secondText"
            }
        }
    }
}
