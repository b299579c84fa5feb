/*
 * Formats a duration as text in whole hours and minutes, such as "1 h 30 min", dropping seconds.
 */
package pl.norririo.library.units.duration.format.formatter

import pl.norririo.library.units.duration.kotlin.KDuration
import pl.norririo.library.units.duration.toMultiplatformDuration

object TextMinuteFormatter {
    fun format(duration: KDuration): String {
        val minuteValueDouble = duration.toMultiplatformDuration().inMinutes

        // The test is strictly greater than 60, so exactly 60 minutes gives "60 min" rather than
        // "1 h".
        val minuteString = if (minuteValueDouble > 60) {
            val hourValue = (minuteValueDouble / 60).toInt()
            val minuteValue = minuteValueDouble - (hourValue * 60.0)
            val hourValueString = hourValue.toString() + " h"
            // For 90.5 minutes the remainder is 30.5, giving "1 h 30 min"; for 120 minutes it is
            // 0, giving just "2 h".
            if (minuteValue >= 1) {
                val minuteValueString = minuteValue.toInt().toString() + " min"
                "$hourValueString $minuteValueString"
            } else hourValueString
        } else {
            val minuteValue = minuteValueDouble.toInt()
            "${minuteValue} min"
        }

        return minuteString
    }
}
