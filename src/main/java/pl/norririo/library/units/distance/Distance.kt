/*
 * Models a length as an immutable value in meters. Arithmetic, comparison and equality work on
 * that double, conversions go through convertDistanceUnit using the millimeter scales of
 * DistanceUnit, and text comes from DistanceFormatter and TextKmMeterFormatter. The extension
 * properties and toDistance functions convert their input to meters once, and every operation
 * returns a new Distance. Because the value is a Double, division by zero yields infinity or NaN
 * instead of throwing.
 */
package pl.norririo.library.units.distance

import kotlinx.serialization.Serializable
import pl.norririo.library.units.distance.formatter.DistanceFormatter
import pl.norririo.library.units.distance.formatter.TextKmMeterFormatter
import pl.norririo.library.units.distance.serializer.DistanceStandardSerializer
import kotlin.math.roundToLong

/**
 * A length, stored in meters. Create it with the extension properties
 * ([meters], [kilometers], [centimeters], [millimeters]) or [Double.toDistance].
 */
@Serializable(with = DistanceStandardSerializer::class)
class Distance internal constructor(private val valueInMeters: Double) : Comparable<Distance> {

    /**
     * Each operator returns a new instance; dividing by zero gives an infinite or NaN distance,
     * and div(other) returns the plain ratio, for example 3 km / 500 m = 6.0.
     */
    operator fun unaryMinus(): Distance = Distance(-valueInMeters)
    operator fun plus(other: Distance): Distance = Distance(valueInMeters + other.valueInMeters)
    operator fun minus(other: Distance): Distance = Distance(valueInMeters - other.valueInMeters)
    operator fun times(scale: Int): Distance = Distance(valueInMeters * scale)
    operator fun times(scale: Double): Distance = Distance(valueInMeters * scale)
    operator fun div(scale: Int): Distance = Distance(valueInMeters / scale)
    operator fun div(scale: Double): Distance = Distance(valueInMeters / scale)
    operator fun div(other: Distance): Double = valueInMeters / other.valueInMeters

    /**
     * Double.compareTo orders NaN above every value and -0.0 below 0.0.
     */
    override operator fun compareTo(other: Distance): Int = valueInMeters.compareTo(other.valueInMeters)

    val isNegative: Boolean get() = valueInMeters < 0
    val isPositive: Boolean get() = valueInMeters > 0
    val isInfinite: Boolean get() = valueInMeters.isInfinite()
    val isFinite: Boolean get() = valueInMeters.isFinite()
    /**
     * Negative zero is not negative, so it is returned unchanged.
     */
    val absoluteValue: Distance get() = if (isNegative) -this else this

    /**
     * For example, 1500 m in KILOMETER: the meter scale is the smaller one, so the value is
     * divided by 1000000 / 1000, giving 1.5; in MILLIMETER it is multiplied by 1000, giving
     * 1500000.
     */
    fun toDouble(unit: DistanceUnit): Double = convertDistanceUnit(valueInMeters, DistanceUnit.METER, unit)
    /**
     * Kotlin's toLong truncates toward zero, maps NaN to 0 and clamps infinities to Long.MIN_VALUE
     * or Long.MAX_VALUE, so INFINITE gives Long.MAX_VALUE.
     */
    fun toLong(unit: DistanceUnit): Long = toDouble(unit).toLong()

    val inMillimeters: Double get() = toDouble(DistanceUnit.MILLIMETER)
    val inCentimeters: Double get() = toDouble(DistanceUnit.CENTIMETER)
    val inMeters: Double get() = valueInMeters
    val inKilometers: Double get() = toDouble(DistanceUnit.KILOMETER)

    /** Whole units, truncated toward zero. */
    fun inWholeMillimeters(): Long = toLong(DistanceUnit.MILLIMETER)
    fun inWholeCentimeters(): Long = toLong(DistanceUnit.CENTIMETER)
    fun inWholeMeters(): Long = toLong(DistanceUnit.METER)
    fun inWholeKilometers(): Long = toLong(DistanceUnit.KILOMETER)

    /** Rounded to the nearest whole unit. */
    val inRoundedMeters: Long get() = valueInMeters.roundToLong()

    /** e.g. "850 m", "2.5 km", "12 km"; empty for a negative distance. */
    fun toStringKmMetres(): String = TextKmMeterFormatter.format(this)

    /** e.g. "5mm", "12.5cm", "350.25m", "1.2km". */
    fun toString(maxPrecision: Int): String = DistanceFormatter.format(this, maxPrecision)

    override fun toString(): String = DistanceFormatter.format(this)

    /**
     * Compares the raw doubles with ==, so a NaN distance is not equal to itself.
     */
    override fun equals(other: Any?): Boolean = other is Distance && valueInMeters == other.valueInMeters
    override fun hashCode(): Int = valueInMeters.hashCode()

    companion object {
        val ZERO: Distance = Distance(0.0)
        // Both isInfinite and isPositive are true for this value.
        val INFINITE: Distance = Distance(Double.POSITIVE_INFINITY)
    }
}

/**
 * Converts to meters once; for example, for 250 cm the centimeter scale is smaller than the meter
 * scale, so the result is 250 / (1000 / 10) = 2.5 m.
 */
fun Double.toDistance(unit: DistanceUnit): Distance = Distance(convertDistanceUnit(this, unit, DistanceUnit.METER))
fun Int.toDistance(unit: DistanceUnit): Distance = toDouble().toDistance(unit)
/**
 * Longs above 2^53 lose precision when widened to Double.
 */
fun Long.toDistance(unit: DistanceUnit): Distance = toDouble().toDistance(unit)
fun Float.toDistance(unit: DistanceUnit): Distance = toDouble().toDistance(unit)

/**
 * Each access builds a new Distance; the Float forms widen the float first, so 0.1f.meters is not
 * exactly 0.1 m.
 */
val Int.millimeters: Distance get() = toDistance(DistanceUnit.MILLIMETER)
val Long.millimeters: Distance get() = toDistance(DistanceUnit.MILLIMETER)
val Float.millimeters: Distance get() = toDistance(DistanceUnit.MILLIMETER)
val Double.millimeters: Distance get() = toDistance(DistanceUnit.MILLIMETER)

val Int.centimeters: Distance get() = toDistance(DistanceUnit.CENTIMETER)
val Long.centimeters: Distance get() = toDistance(DistanceUnit.CENTIMETER)
val Float.centimeters: Distance get() = toDistance(DistanceUnit.CENTIMETER)
val Double.centimeters: Distance get() = toDistance(DistanceUnit.CENTIMETER)

val Int.meters: Distance get() = toDistance(DistanceUnit.METER)
val Long.meters: Distance get() = toDistance(DistanceUnit.METER)
val Float.meters: Distance get() = toDistance(DistanceUnit.METER)
val Double.meters: Distance get() = toDistance(DistanceUnit.METER)

val Int.kilometers: Distance get() = toDistance(DistanceUnit.KILOMETER)
val Long.kilometers: Distance get() = toDistance(DistanceUnit.KILOMETER)
val Float.kilometers: Distance get() = toDistance(DistanceUnit.KILOMETER)
val Double.kilometers: Distance get() = toDistance(DistanceUnit.KILOMETER)

/**
 * Same as the [meters] property; kept because code decompiled from the property's JVM getter
 * calls it as `0.getMeters()`.
 */
@JvmName("numberGetMeters")
fun Number.getMeters(): Distance = toDouble().meters

/** Same as `value.meters`; kept for code decompiled from the property's JVM getter (`getMeters(x)`). */
@JvmName("metersOf")
fun getMeters(value: Number): Distance = value.toDouble().meters
