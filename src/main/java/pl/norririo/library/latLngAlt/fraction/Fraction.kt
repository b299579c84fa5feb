/*
 * Wraps a value in 0..1, throwing outside it, and scales numbers by it.
 */
package pl.norririo.library.latLngAlt.fraction

data class Fraction(val value: Float) {

    init {
        check(value in 0f..1f)
    }

    fun of(number: Number): Double {
        return value * number.toDouble()
    }
}
