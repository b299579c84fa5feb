/*
 * Rounds a Double to a given number of decimal places.
 */
package pl.norririo.library.latLngAlt.utils

fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    // Zero or negative decimals leave the multiplier at 1.0, rounding to whole numbers.
    repeat(decimals) { multiplier *= 10 }
    // Math.rint rounds halves to even, so 2.5 with zero decimals gives 2.0.
    return Math.rint(this * multiplier) / multiplier
}
