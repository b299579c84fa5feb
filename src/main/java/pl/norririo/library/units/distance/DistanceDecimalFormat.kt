package pl.norririo.library.units.distance

import java.text.DecimalFormat

/** One fractional digit at most, e.g. 1.5 -> "1.5", 2.0 -> "2" (decimal separator of the default locale). */
class DistanceDecimalFormat {
    fun format(value: Double): String = DecimalFormat("#.#").format(value)
}
