package pl.norririo.library.units.duration.extensions

import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.units.duration.Duration
import pl.norririo.library.units.duration.kotlin.KDuration
import pl.norririo.library.units.duration.toKotlinDuration
import pl.norririo.library.units.duration.format.formatter.ApostropheHourMinuteFormatter
import pl.norririo.library.units.duration.format.formatter.ColonMinuteFormatter
import pl.norririo.library.units.duration.format.formatter.TextMinuteFormatter
import pl.norririo.library.units.duration.format.formatter.TextSecondFormatter

fun Duration.toStringMinute(): String {
    return TextMinuteFormatter.format(toKotlinDuration())
}

fun Duration.toStringSecond(language: Language): String {
    return TextSecondFormatter.format(toKotlinDuration(), language)
}

fun Duration.toStringColon(): String {
    return ColonMinuteFormatter.format(toKotlinDuration())
}

fun Duration.toStringApostrophe(): String {
    return ApostropheHourMinuteFormatter.format(toKotlinDuration())
}


fun KDuration.toStringMinute(): String {
    return TextMinuteFormatter.format(this)
}

fun KDuration.toStringSecond(language: Language): String {
    return TextSecondFormatter.format(this, language)
}

fun KDuration.toStringColon(): String {
    return ColonMinuteFormatter.format(this)
}

fun KDuration.toStringApostrophe(): String {
    return ApostropheHourMinuteFormatter.format(this)
}
