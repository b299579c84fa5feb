/*
 * Wraps a ratio that must lie in 0..1 and scales numbers by it.
 */
package pl.norririo.map_engine.clustering.fraction

data class Fraction(val value: Float) {
    init {
        check(value in 0f..1f)
    }

    fun of(number: Number) = value * number.toDouble()
}
