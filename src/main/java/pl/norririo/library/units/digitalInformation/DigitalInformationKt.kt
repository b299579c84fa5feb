/*
 * Provides extension functions and properties that turn Int, Long and Double amounts in a given
 * unit into DigitalInformation. Every path widens the number to Double and converts it into
 * storageUnit, which is BYTE, so the stored value is always a byte count.
 */
package pl.norririo.library.units.digitalInformation

private val storageUnit get() = DigitalInformationUnit.BYTE

fun Int.toDigitalInformation(unit: DigitalInformationUnit) = this.toDouble().toDigitalInformation(unit)
fun Long.toDigitalInformation(unit: DigitalInformationUnit) = this.toDouble().toDigitalInformation(unit)

fun Double.toDigitalInformation(unit: DigitalInformationUnit): DigitalInformation {
    // For example, 2.0 in GIGABYTE has the larger scale, so it is multiplied by 1024^3, giving
    // 2147483648.0 bytes.
    return DigitalInformation(
        convertDigitalInformationUnit(
            this,
            unit,
            storageUnit
        )
    )
}

val Long.bytes get() = this.toDigitalInformation(DigitalInformationUnit.BYTE)
/**
 * Int variants widen to Long and then to Double, which gives the same result as converting the Int
 * directly.
 */
val Int.bytes get() = this.toLong().toDigitalInformation(DigitalInformationUnit.BYTE)

val Long.kilobytes get() = this.toDigitalInformation(DigitalInformationUnit.KILOBYTE)
val Int.kilobytes get() = this.toLong().toDigitalInformation(DigitalInformationUnit.KILOBYTE)
val Double.kilobytes get() = this.toDigitalInformation(DigitalInformationUnit.KILOBYTE)

val Long.megabytes get() = this.toDigitalInformation(DigitalInformationUnit.MEGABYTE)
val Int.megabytes get() = this.toLong().toDigitalInformation(DigitalInformationUnit.MEGABYTE)
val Double.megabytes get() = this.toDigitalInformation(DigitalInformationUnit.MEGABYTE)

val Long.gigabytes get() = this.toDigitalInformation(DigitalInformationUnit.GIGABYTE)
val Int.gigabytes get() = this.toLong().toDigitalInformation(DigitalInformationUnit.GIGABYTE)
val Double.gigabytes get() = this.toDigitalInformation(DigitalInformationUnit.GIGABYTE)

val Long.terabytes get() = this.toDigitalInformation(DigitalInformationUnit.TERABYTE)
val Int.terabytes get() = this.toLong().toDigitalInformation(DigitalInformationUnit.TERABYTE)
val Double.terabytes get() = this.toDigitalInformation(DigitalInformationUnit.TERABYTE)
