/*
 * Formats a duration as a colon-separated clock string, hh:mm:ss, padding each part to two digits.
 * It truncates to whole seconds and then picks a branch by size. Hours of 100 or more are printed
 * unpadded and at full length.
 */
package pl.norririo.library.units.duration.format.formatter

import kotlin.time.DurationUnit

import pl.norririo.library.units.duration.format.DurationDecimalFormat
import pl.norririo.library.units.duration.kotlin.KDuration

object ColonMinuteFormatter {
    fun format(duration: KDuration): String {
        val minutes: String
        val seconds: String
        val hours: String

        // Sub-second parts are dropped here, so 59.9 seconds counts as 59.
        val durationSeconds = duration.inWholeSeconds.toInt()
        return when {
            durationSeconds < 60 -> {
                val secondValue = durationSeconds
                hours = "00"
                minutes = "00"
                seconds = ":${DurationDecimalFormat().format0before(secondValue)}"

                // For 7 seconds this gives "00:00:07".
                hours + ":" + minutes + seconds
            }
            durationSeconds < 3600 -> {
                val minuteValue = duration.inWholeMinutes.toInt()
                // In this branch minuteValue is at least 1, so the divisor is never zero; for 125
                // seconds, 125 % 120 = 5, giving "00:02:05".
                val secondValue = durationSeconds % (minuteValue * 60)
                hours = "00"
                minutes = ":${DurationDecimalFormat().format0before(minuteValue)}"
                seconds = ":${DurationDecimalFormat().format0before(secondValue)}"

                hours + minutes + seconds
            }
            else -> {
                val hourValue = duration.inWholeHours.toInt()
                // Minutes and seconds are what is left after removing whole hours; for 3725
                // seconds, hour 1, minute 2, second 5, giving "01:02:05".
                val minuteValue = (duration.toDouble(DurationUnit.MINUTES) - (hourValue * 60.0)).toInt()
                val secondValue =
                    (duration.toDouble(DurationUnit.SECONDS) - ((hourValue * 3600.0) + (minuteValue * 60.0))).toInt()

                val minuteString = DurationDecimalFormat().format0before(minuteValue)
                val secondString = DurationDecimalFormat().format0before(secondValue)

                // Below 100 hours the hour is padded, as in "05:00:00"; from 100 up it prints as
                // is, as in "123:00:00".
                if (hourValue < 100) {
                    hours = DurationDecimalFormat().format0before(hourValue)
                    minutes = ":${minuteString}"
                    seconds = ":${secondString}"
                } else {
                    hours = hourValue.toString()
                    minutes = ":${minuteString}"
                    seconds = ":${secondString}"
                }

                hours + minutes + seconds
            }
        }
    }
}
