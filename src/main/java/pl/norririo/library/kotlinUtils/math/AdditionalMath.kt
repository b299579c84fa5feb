/*
 * Helpers that round doubles to a number of decimal places and interpolate linearly between two
 * values.
 */
package pl.norririo.library.kotlinUtils.math

import kotlin.math.round

fun Double.round(decimals: Int): Double {
    var multiplier = 1.0
    // Builds 10^decimals, so 3.14159 with 2 gives 314.159, which rounds to 314 and then 3.14.
    for (x in 0 until decimals) {
        multiplier *= 10
    }
    return round(this * multiplier) / multiplier
}

fun lerp(a: Double, b: Double, fraction: Double) = (a + fraction * (b - a))
