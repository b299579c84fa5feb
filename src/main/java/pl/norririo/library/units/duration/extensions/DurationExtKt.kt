package pl.norririo.library.units.duration.extensions

import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.units.duration.kotlin.KDuration
import pl.norririo.library.units.duration.format.formatter.ApostropheHourMinuteFormatter
import pl.norririo.library.units.duration.format.formatter.ColonMinuteFormatter
import pl.norririo.library.units.duration.format.formatter.TextMinuteFormatter
import pl.norririo.library.units.duration.format.formatter.TextSecondFormatter

// Duration (this library's) has these as members; the extensions below are for kotlin.time.Duration.
// KDuration.toStringMinute() has the JVM name "toStringMinute-LRDsOJo" (mangled for the inline-class receiver).

fun KDuration.toStringMinute(): String {
    return TextMinuteFormatter.format(this)
}

/**
 * Only the seconds text depends on language. Polish gets its own unit label, and every other
 * language falls back to one shared label.
 */
fun KDuration.toStringSecond(language: Language): String {
    return TextSecondFormatter.format(this, language)
}

/**
 * Gives zero-padded hours, minutes and seconds. For example, 3725 s gives "01:02:05".
 */
fun KDuration.toStringColon(): String {
    return ColonMinuteFormatter.format(this)
}

/**
 * Hours are always shown, even at zero, followed by minutes and seconds marked with prime signs,
 * e.g. "0h 2′ 5″".
 */
fun KDuration.toStringApostrophe(): String {
    return ApostropheHourMinuteFormatter.format(this)
}
