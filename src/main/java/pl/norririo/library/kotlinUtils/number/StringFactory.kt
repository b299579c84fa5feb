/*
 * Parses text as a Long when it can and as a Double otherwise, so "42" gives a Long and "4.2"
 * gives a Double.
 */
package pl.norririo.library.kotlinUtils.number

fun String.toNumberOrNull(): Number? {
    return toLongOrNull() ?: toDoubleOrNull()
}

/**
 * Throws IllegalArgumentException when neither parse succeeds.
 */
fun String.toNumber(): Number {
    return toNumberOrNull() ?: throw IllegalArgumentException("Cannot parse $this into number")
}
