/*
 * Formats a double with at most five fraction digits and no trailing zeros, e.g. 21.0 gives 21.
 */
package pl.norririo.library.latLngAlt.format

import java.text.DecimalFormat

class CoordinatesDecimalFormat {

    fun format(value: Double): String {
        val decimalFormat = DecimalFormat("###.#####")
        return decimalFormat.format(value)
    }
}
