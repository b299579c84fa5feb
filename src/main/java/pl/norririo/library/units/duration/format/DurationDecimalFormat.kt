/*
 * Number-to-text helpers used by the duration formatters.
 */
package pl.norririo.library.units.duration.format

import java.text.DecimalFormat

class DurationDecimalFormat {
    fun format(value: Double): String {
        // Truncates to Int first, so 2.9 gives "2".
        return DecimalFormat("#.#").format(value.toInt())
    }

    fun format0before(value: Int): String {
        // Pads to two digits, so 5 gives "05".
        return String.format("%02d", value)
    }
}
