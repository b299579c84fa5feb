/*
 * Formats a Double by truncating, not rounding, its decimal part: 12.345 with maxPrecision 2 gives
 * "12.34", and 3.0 with 1 gives "3".
 */
package pl.norririo.library.units.textFormatter

fun Double.withPrecision(maxPrecision: Int): String {
    val parts = this.toString()
    val fraction = parts.substringAfter(".").take(maxPrecision)
    val withZeros = parts.substringBefore(".")
    return if (parts.contains(".") && fraction.isRelevant()) "$withZeros.$fraction" else withZeros
}

private fun String.isRelevant() = isNotBlank() && !all { it == '0' }
