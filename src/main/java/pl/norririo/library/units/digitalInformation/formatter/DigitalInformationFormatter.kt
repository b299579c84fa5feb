/*
 * Formats a DigitalInformation by picking its unit from the absolute byte count, then writing the
 * signed value in that unit with at most maxPrecision digits, followed by the unit's symbol.
 */
package pl.norririo.library.units.digitalInformation.formatter

import pl.norririo.library.units.digitalInformation.DigitalInformation
import pl.norririo.library.units.digitalInformation.DigitalInformationUnit
import pl.norririo.library.units.textFormatter.withPrecision

/**
 * Writes the value in the largest unit in which it is at least 1, e.g. "512 B", "1.5 KB", "2.25 MB".
 */
object DigitalInformationFormatter {

    private val symbols = mapOf(
        DigitalInformationUnit.BYTE to "B",
        DigitalInformationUnit.KILOBYTE to "KB",
        DigitalInformationUnit.MEGABYTE to "MB",
        DigitalInformationUnit.GIGABYTE to "GB",
        DigitalInformationUnit.TERABYTE to "TB",
    )

    fun format(digitalInformation: DigitalInformation, maxPrecision: Int = 2): String {
        val bytes = digitalInformation.absoluteValue.getInBytes()
        // Picks the last unit, in declaration order, whose scale the byte count reaches; below
        // every scale, as for zero, BYTE is the fallback. symbols needs an entry for each unit
        // that can be chosen, or getValue throws.
        val unit = DigitalInformationUnit.entries.lastOrNull { bytes >= it.scale } ?: DigitalInformationUnit.BYTE
        return digitalInformation.toDouble(unit).withPrecision(maxPrecision) + " " + symbols.getValue(unit)
    }
}
