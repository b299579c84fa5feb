package pl.norririo.library.units.speed

import kotlinx.serialization.Serializable
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters
import pl.norririo.library.units.duration.Duration
import pl.norririo.library.units.duration.kotlin.KDuration
import pl.norririo.library.units.speed.formatter.SpeedFormatter
import pl.norririo.library.units.speed.serializer.MpsSpeedSerializer
import kotlin.math.roundToLong
import kotlin.time.DurationUnit

/**
 * A speed, stored in meters per second. Create it with the extension properties
 * ([metersPerSecond], [kilometersPerHour], [milesPerHour]) or [Speed.from].
 */
@Serializable(with = MpsSpeedSerializer::class)
class Speed internal constructor(private val valueInMetersPerSecond: Double) : Comparable<Speed> {

    operator fun unaryMinus(): Speed = Speed(-valueInMetersPerSecond)
    operator fun plus(other: Speed): Speed = Speed(valueInMetersPerSecond + other.valueInMetersPerSecond)
    operator fun minus(other: Speed): Speed = Speed(valueInMetersPerSecond - other.valueInMetersPerSecond)
    operator fun times(scale: Int): Speed = Speed(valueInMetersPerSecond * scale)
    operator fun times(scale: Double): Speed = Speed(valueInMetersPerSecond * scale)
    operator fun div(scale: Int): Speed = Speed(valueInMetersPerSecond / scale)
    operator fun div(scale: Double): Speed = Speed(valueInMetersPerSecond / scale)
    /**
     * Returns the plain ratio; a zero divisor gives infinity or NaN instead of an exception.
     */
    operator fun div(other: Speed): Double = valueInMetersPerSecond / other.valueInMetersPerSecond

    /** The distance covered at this speed in [duration]. */
    operator fun times(duration: Duration): Distance = (valueInMetersPerSecond * duration.inSeconds).meters

    /**
     * Double.compareTo orders NaN above every value and -0.0 below 0.0.
     */
    override operator fun compareTo(other: Speed): Int = valueInMetersPerSecond.compareTo(other.valueInMetersPerSecond)

    val isNegative: Boolean get() = valueInMetersPerSecond < 0
    val isPositive: Boolean get() = valueInMetersPerSecond > 0
    val absoluteValue: Speed get() = if (isNegative) -this else this

    /**
     * For example, 10 m/s in KILOMETERS_PER_HOUR is 10 / (1000 / 3600) = 36.
     */
    fun toDouble(unit: SpeedUnit): Double = valueInMetersPerSecond / unit.scale

    val inMetersPerSecond: Double get() = valueInMetersPerSecond
    val inKilometersPerHour: Double get() = toDouble(SpeedUnit.KILOMETERS_PER_HOUR)
    val inMilesPerHour: Double get() = toDouble(SpeedUnit.MILES_PER_HOUR)

    /** Whole units, truncated toward zero. */
    fun inWholeMetersPerSecond(): Long = inMetersPerSecond.toLong()
    /**
     * Truncation follows Kotlin's Double.toLong: NaN gives 0 and infinities clamp to the Long
     * range.
     */
    fun inWholeKilometersPerHour(): Long = inKilometersPerHour.toLong()
    fun inWholeMilesPerHour(): Long = inMilesPerHour.toLong()

    /** Rounded to the nearest whole unit. */
    val inRoundedMetersPerSecond: Long get() = inMetersPerSecond.roundToLong()
    /**
     * roundToLong rounds ties toward positive infinity, so 2.5 gives 3, and it throws
     * IllegalArgumentException for a NaN speed.
     */
    val inRoundedKilometersPerHour: Long get() = inKilometersPerHour.roundToLong()
    val inRoundedMilesPerHour: Long get() = inMilesPerHour.roundToLong()

    /** e.g. "0.5 km/h", "12 km/h". */
    override fun toString(): String = SpeedFormatter.toKilometerPerHourString(this)

    /**
     * Compares the raw doubles with ==, so a NaN speed is not equal to itself.
     */
    override fun equals(other: Any?): Boolean = other is Speed && valueInMetersPerSecond == other.valueInMetersPerSecond
    override fun hashCode(): Int = valueInMetersPerSecond.hashCode()

    companion object {
        val ZERO: Speed = Speed(0.0)

        /** The speed that covers [distance] in [duration]. */
        fun from(distance: Distance, duration: Duration): Speed = Speed(distance.inMeters / duration.inSeconds)

        /** The speed that covers [distance] in [duration]. */
        fun from(distance: Distance, duration: KDuration): Speed =
            Speed(distance.inMeters / duration.toDouble(DurationUnit.SECONDS))
    }
}

/**
 * For example, 10.milesPerHour is 10 * 1609.344 / 3600 = 4.4704 m/s.
 */
fun Double.toSpeed(unit: SpeedUnit): Speed = Speed(this * unit.scale)
fun Int.toSpeed(unit: SpeedUnit): Speed = toDouble().toSpeed(unit)
fun Long.toSpeed(unit: SpeedUnit): Speed = toDouble().toSpeed(unit)
fun Float.toSpeed(unit: SpeedUnit): Speed = toDouble().toSpeed(unit)

/**
 * Each access builds a new Speed through toSpeed.
 */
val Int.metersPerSecond: Speed get() = toSpeed(SpeedUnit.METERS_PER_SECOND)
val Long.metersPerSecond: Speed get() = toSpeed(SpeedUnit.METERS_PER_SECOND)
val Float.metersPerSecond: Speed get() = toSpeed(SpeedUnit.METERS_PER_SECOND)
val Double.metersPerSecond: Speed get() = toSpeed(SpeedUnit.METERS_PER_SECOND)

val Int.kilometersPerHour: Speed get() = toSpeed(SpeedUnit.KILOMETERS_PER_HOUR)
val Long.kilometersPerHour: Speed get() = toSpeed(SpeedUnit.KILOMETERS_PER_HOUR)
val Float.kilometersPerHour: Speed get() = toSpeed(SpeedUnit.KILOMETERS_PER_HOUR)
val Double.kilometersPerHour: Speed get() = toSpeed(SpeedUnit.KILOMETERS_PER_HOUR)

val Int.milesPerHour: Speed get() = toSpeed(SpeedUnit.MILES_PER_HOUR)
val Long.milesPerHour: Speed get() = toSpeed(SpeedUnit.MILES_PER_HOUR)
val Float.milesPerHour: Speed get() = toSpeed(SpeedUnit.MILES_PER_HOUR)
val Double.milesPerHour: Speed get() = toSpeed(SpeedUnit.MILES_PER_HOUR)
