/*
 * Formats a number with at most maxPrecision fraction digits, cutting off the extra digits rather
 * than rounding them.
 */
package pl.norririo.library.kotlinUtils.number

fun Number.withPrecision(maxPrecision: Int): String{
    val string = toDouble().toString()
    val fractionPart = string.substringAfter(".").take(maxPrecision)
    val integralPart = string.substringBefore(".")
    // A fraction made only of zeros, or an empty one, is dropped: 3.14159 with 2 gives "3.14", and
    // 5 gives "5".
    return if(fractionPart.isRelevant()){
        "$integralPart.$fractionPart"
    } else {
        integralPart
    }
}

private fun String.isRelevant(): Boolean = all { it == '0' }.not() && isBlank().not()
