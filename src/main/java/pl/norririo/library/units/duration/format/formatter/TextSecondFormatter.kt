/*
 * Formats a duration as readable text, choosing by size among hours with minutes, minutes with
 * seconds, or seconds alone. The seconds unit word depends on the language passed in. Every part
 * is truncated to a whole number.
 */
package pl.norririo.library.units.duration.format.formatter

import kotlin.time.DurationUnit

import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.units.duration.format.DurationDecimalFormat
import pl.norririo.library.units.duration.kotlin.KDuration

object TextSecondFormatter {
    fun format(duration: KDuration, language: Language): String {
        val secondValueString =
            when (language) {
                // Polish gets "sek"; every other language gets "sec".
                Language.POLISH -> "sek"
                else -> "sec"
            }

        val minuteValueDouble = duration.toDouble(DurationUnit.MINUTES)

        val minuteString = when {
            // Strictly over 60 minutes, so exactly 60 minutes falls to the last branch as "60
            // min".
            minuteValueDouble > 60 -> {
                val hourValue = (minuteValueDouble / 60)
                val minuteValue = minuteValueDouble - (hourValue.toInt() * 60.0)
                // The hour count stays a Double here, but format truncates it; for 125 minutes,
                // 2.083 gives "2 h", and the remainder 5 gives "2 h 5 min".
                val hourValueString = DurationDecimalFormat().format(hourValue) + " h"
                // A fractional remainder passes this test, so 120.5 minutes gives "2 h 0 min".
                if (minuteValue > 0) {
                    val minuteValueString = minuteValue.toInt().toString() + " min"
                    "$hourValueString $minuteValueString"
                } else hourValueString
            }
            // Under a minute only whole seconds show, as in "45 sec".
            duration.toDouble(DurationUnit.SECONDS) < 60 -> {
                val secondValue = duration.inWholeSeconds
                "${secondValue} $secondValueString"
            }
            else -> {
                // For 150 seconds, minute 2 and seconds 150 - 120 = 30 give "2 min 30 sec"; for
                // 120 seconds the seconds are 0, so only "2 min" is shown.
                val seconds = duration.inWholeSeconds.toDouble()
                val minuteValue = minuteValueDouble.toInt()
                val secondValue = (seconds - (minuteValue * 60.0)).toInt()

                val minuteValueString = minuteValue.toString() + " min"
                if (secondValue > 0) {
                    val secondValueText = secondValue.toString() + " $secondValueString"
                    "$minuteValueString $secondValueText"
                } else {
                    minuteValueString
                }
            }
        }

        return minuteString
    }
}
