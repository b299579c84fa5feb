/*
 * Lists the binary units; each scale is the number of bytes in one unit, as powers of 1024.
 */
package pl.norririo.library.units.digitalInformation

import kotlin.math.pow

enum class DigitalInformationUnit(
    internal val scale: Double,
) {
    BYTE(1.0),
    KILOBYTE(1024.0),
    MEGABYTE(1024.0.pow(2)),
    GIGABYTE(1024.0.pow(3)),
    TERABYTE(1024.0.pow(4))
}
