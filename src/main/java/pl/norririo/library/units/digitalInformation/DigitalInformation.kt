/*
 * Represents an amount of digital information, stored as a Double count of bytes, with arithmetic,
 * comparison and conversion to binary units. Every operator returns a new instance built from the
 * byte value. Each conversion calls convertDigitalInformationUnit with BYTE as the source unit.
 * Serialization goes through DigitalInformationMegabytesSerializer, and text output goes through
 * DigitalInformationFormatter.
 */
package pl.norririo.library.units.digitalInformation

import kotlinx.serialization.Serializable
import pl.norririo.library.units.digitalInformation.formatter.DigitalInformationFormatter
import pl.norririo.library.units.digitalInformation.serializer.DigitalInformationMegabytesSerializer

@Serializable(with = DigitalInformationMegabytesSerializer::class)
data class DigitalInformation(
    private val value: Double
) : Comparable<DigitalInformation> {


    // the serialization plugin generates Companion.serializer(), returning DigitalInformationMegabytesSerializer
    companion object

    operator fun unaryMinus(): DigitalInformation {
        return DigitalInformation(-value)
    }

    operator fun plus(other: DigitalInformation): DigitalInformation {
        return DigitalInformation(value + other.value)
    }

    operator fun minus(other: DigitalInformation): DigitalInformation {
        return DigitalInformation(value - other.value)
    }

    operator fun times(scale: Int): DigitalInformation {
        return DigitalInformation(value * scale)
    }

    operator fun times(scale: Double): DigitalInformation {
        return DigitalInformation(value * scale)
    }

    /**
     * The Int is promoted to Double, so dividing by zero gives infinity or NaN rather than
     * throwing.
     */
    operator fun div(scale: Int): DigitalInformation {
        return DigitalInformation(value / scale)
    }

    operator fun div(scale: Double): DigitalInformation {
        return DigitalInformation(value / scale)
    }

    /**
     * Dividing two amounts gives a plain ratio, e.g. 3 MB / 1 MB = 3.0.
     */
    operator fun div(other: DigitalInformation): Double {
        return value / other.value
    }

    val isNegative: Boolean
        get() = value < 0

    val isPositive: Boolean
        get() = value > 0

    val isInfinite: Boolean
        get() = value.isInfinite()

    /**
     * NaN is neither infinite nor finite, so both flags can be false at once.
     */
    val isFinite: Boolean
        get() = !value.isInfinite() && !value.isNaN()

    /**
     * Zero and NaN come back unchanged, because isNegative is false for both.
     */
    val absoluteValue: DigitalInformation
        get() = if (isNegative) unaryMinus() else this

    /**
     * Double.compareTo places NaN above every other value and -0.0 below 0.0, unlike the <
     * operator.
     */
    override fun compareTo(other: DigitalInformation): Int {
        return this.value.compareTo(other.value)
    }

    fun toDouble(unit: DigitalInformationUnit): Double {
        return convertDigitalInformationUnit(value, DigitalInformationUnit.BYTE, unit)
    }

    /**
     * Truncates toward zero, e.g. 1536 bytes is 1.5 KB and becomes 1; NaN becomes 0, and
     * out-of-range values clamp to the Long limits.
     */
    fun toLong(unit: DigitalInformationUnit): Long {
        return toDouble(unit).toLong()
    }

    fun getInBytes(): Double {
        return toDouble(DigitalInformationUnit.BYTE)
    }

    fun getInWholeBytes(): Long {
        return toLong(DigitalInformationUnit.BYTE)
    }

    fun getInKilobytes(): Double {
        return toDouble(DigitalInformationUnit.KILOBYTE)
    }

    fun getInWholeKilobytes(): Long {
        return toLong(DigitalInformationUnit.KILOBYTE)
    }

    fun getInMegabytes(): Double {
        return toDouble(DigitalInformationUnit.MEGABYTE)
    }

    fun getInWholeMegabytes(): Long {
        return toLong(DigitalInformationUnit.MEGABYTE)
    }

    fun getInGigabytes(): Double {
        return toDouble(DigitalInformationUnit.GIGABYTE)
    }

    fun getInWholeGigabytes(): Long {
        return toLong(DigitalInformationUnit.GIGABYTE)
    }

    fun getInTerabytes(): Double {
        return toDouble(DigitalInformationUnit.TERABYTE)
    }

    fun getInWholeTerabytes(): Long {
        return toLong(DigitalInformationUnit.TERABYTE)
    }

    /**
     * check throws IllegalStateException for a precision of zero or less.
     */
    fun toString(precision: Int = 2): String {
        check(precision > 0)
        return DigitalInformationFormatter.format(this, precision)
    }

    /**
     * Calls the formatter overload that takes no precision argument.
     */
    override fun toString(): String {
        return DigitalInformationFormatter.format(this)
    }
}
