/*
 * Wraps a kotlin.time duration in a data class with an internal primary constructor, so outside
 * code builds one from a number and a time unit or from the companion's extension properties.
 * Every operator and getter unwraps the kotlin.time value and computes with it. Where a duration
 * comes back, the result is passed through toMultiplatformDuration. Speed and Distance link in
 * both directions: a duration over a distance gives a speed, and a duration at a speed gives a
 * distance. Text forms come from kotlin.time or from extension functions on the wrapped value.
 */
package pl.norririo.library.units.duration

import kotlin.time.DurationUnit
import kotlin.time.toDuration
import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters
import pl.norririo.library.units.duration.extensions.toStringApostrophe
import pl.norririo.library.units.duration.extensions.toStringColon
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.units.duration.extensions.toStringSecond
import pl.norririo.library.units.speed.Speed

/**
 * Makes the generated copy function as internal as the primary constructor, so code outside the
 * module can't use copy to wrap an arbitrary kotlin.time duration.
 */
@ConsistentCopyVisibility
data class Duration internal constructor(internal val duration: kotlin.time.Duration) : Comparable<Duration> {

    /**
     * Each constructor converts with kotlin.time's toDuration; a NaN Double makes it throw
     * IllegalArgumentException.
     */
    constructor(value: Double, durationUnit: DurationUnit) : this(value.toDuration(durationUnit))
    constructor(value: Int, durationUnit: DurationUnit) : this(value.toDuration(durationUnit))
    constructor(value: Long, durationUnit: DurationUnit) : this(value.toDuration(durationUnit))

    fun onDistance(distance: Distance) = Speed.from(distance, this)

    /**
     * Returns null for a speed of exactly zero; otherwise multiplies meters per second by seconds,
     * so 5 m/s over 60 s gives 300 m.
     */
    fun withSpeed(speed: Speed): Distance? {
        return if (speed.inMetersPerSecond == 0.0) null
        else (speed.inMetersPerSecond * inSeconds).meters
    }

    /**
     * Extension properties declared here are members of the companion, so callers outside Duration
     * must import them, for example Duration.Companion.seconds, before writing 30.seconds.
     */
    companion object {

        val Int.nanoseconds: Duration get() = this.toDuration(DurationUnit.NANOSECONDS).toMultiplatformDuration()
        val Long.nanoseconds: Duration get() = this.toDuration(DurationUnit.NANOSECONDS).toMultiplatformDuration()
        val Double.nanoseconds: Duration get() = this.toDuration(DurationUnit.NANOSECONDS).toMultiplatformDuration()

        val Int.microseconds: Duration get() = this.toDuration(DurationUnit.MICROSECONDS).toMultiplatformDuration()
        val Long.microseconds: Duration get() = this.toDuration(DurationUnit.MICROSECONDS).toMultiplatformDuration()
        val Double.microseconds: Duration get() = this.toDuration(DurationUnit.MICROSECONDS).toMultiplatformDuration()
        val Int.milliseconds: Duration get() = this.toDuration(DurationUnit.MILLISECONDS).toMultiplatformDuration()
        val Long.milliseconds: Duration get() = this.toDuration(DurationUnit.MILLISECONDS).toMultiplatformDuration()
        val Double.milliseconds: Duration get() = this.toDuration(DurationUnit.MILLISECONDS).toMultiplatformDuration()

        val Int.seconds: Duration get() = this.toDuration(DurationUnit.SECONDS).toMultiplatformDuration()
        val Long.seconds: Duration get() = this.toDuration(DurationUnit.SECONDS).toMultiplatformDuration()
        val Double.seconds: Duration get() = this.toDuration(DurationUnit.SECONDS).toMultiplatformDuration()

        val Int.minutes: Duration get() = this.toDuration(DurationUnit.MINUTES).toMultiplatformDuration()
        val Long.minutes: Duration get() = this.toDuration(DurationUnit.MINUTES).toMultiplatformDuration()
        val Double.minutes: Duration get() = this.toDuration(DurationUnit.MINUTES).toMultiplatformDuration()

        val Int.hours: Duration get() = this.toDuration(DurationUnit.HOURS).toMultiplatformDuration()
        val Long.hours: Duration get() = this.toDuration(DurationUnit.HOURS).toMultiplatformDuration()
        val Double.hours: Duration get() = this.toDuration(DurationUnit.HOURS).toMultiplatformDuration()

        val Int.days: Duration get() = this.toDuration(DurationUnit.DAYS).toMultiplatformDuration()
        val Long.days: Duration get() = this.toDuration(DurationUnit.DAYS).toMultiplatformDuration()
        val Double.days: Duration get() = this.toDuration(DurationUnit.DAYS).toMultiplatformDuration()

    }

    /**
     * Arithmetic follows kotlin.time rules; for example, adding or subtracting infinite durations
     * of opposite sign throws IllegalArgumentException.
     */
    operator fun unaryMinus(): Duration = (-duration).toMultiplatformDuration()
    operator fun plus(other: Duration): Duration = (duration + other.toKotlinDuration()).toMultiplatformDuration()
    operator fun minus(other: Duration): Duration = (duration - other.toKotlinDuration()).toMultiplatformDuration()
    operator fun times(scale: Int): Duration = (duration * scale).toMultiplatformDuration()
    operator fun times(scale: Double): Duration = (duration * scale).toMultiplatformDuration()
    /**
     * Dividing a nonzero duration by zero gives an infinite duration of its sign, while zero
     * divided by zero throws IllegalArgumentException, as in kotlin.time.
     */
    operator fun div(scale: Int): Duration = (duration / scale).toMultiplatformDuration()
    operator fun div(scale: Double): Duration = (duration / scale).toMultiplatformDuration()
    /**
     * Gives the ratio of the two durations as a Double: 90 s divided by 30 s gives 3.0.
     */
    operator fun div(other: Duration): Double = (duration / other.toKotlinDuration())

    override operator fun compareTo(other: Duration): Int = duration.compareTo(other.toKotlinDuration())

    /**
     * isPositive and isNegative are both false for a zero duration.
     */
    val isNegative: Boolean get() = duration.isNegative()
    val isPositive: Boolean get() = duration.isPositive()
    val isInfinite: Boolean get() = duration.isInfinite()
    val isFinite: Boolean get() = duration.isFinite()

    val absoluteValue: Duration get() = duration.absoluteValue.toMultiplatformDuration()

    /**
     * toLong and toInt drop the fraction; toInt clamps values outside the Int range.
     */
    fun toDouble(unit: DurationUnit) = duration.toDouble(unit)
    fun toLong(unit: DurationUnit) = duration.toLong(unit)
    fun toInt(unit: DurationUnit) = duration.toInt(unit)

    /**
     * These getters keep fractions: 90 seconds gives inMinutes 1.5, while inWholeMinutes below
     * gives 1.
     */
    val inDays: Double get() = duration.toDouble(DurationUnit.DAYS)
    val inHours: Double get() = duration.toDouble(DurationUnit.HOURS)
    val inMinutes: Double get() = duration.toDouble(DurationUnit.MINUTES)
    val inSeconds: Double get() = duration.toDouble(DurationUnit.SECONDS)
    val inMilliseconds: Double get() = duration.toDouble(DurationUnit.MILLISECONDS)
    val inMicroseconds: Double get() = duration.toDouble(DurationUnit.MICROSECONDS)
    val inNanoseconds: Double get() = duration.toDouble(DurationUnit.NANOSECONDS)

    /**
     * There are no whole-hour or whole-day getters; toLong with DurationUnit.HOURS or DAYS gives
     * those.
     */
    val inWholeNanoseconds:  Long get() = duration.inWholeNanoseconds
    val inWholeMilliseconds: Long get() = duration.inWholeMilliseconds
    val inWholeSeconds: Long get() = duration.inWholeSeconds
    val inWholeMinutes: Long get() = duration.inWholeMinutes

    /**
     * Uses kotlin.time's text form, so 90 seconds reads "1m 30s".
     */
    override fun toString(): String = duration.toString()
    /**
     * decimals sets the digits after the point: 90 s in MINUTES with 1 decimal gives "1.5m".
     */
    fun toString(unit: DurationUnit, decimals: Int = 0): String = duration.toString(unit, decimals)
    /**
     * ISO-8601 form, for example "PT1M30S" for 90 seconds.
     */
    fun toIsoString(): String = duration.toIsoString()
    /**
     * These four delegate to extension functions on the wrapped kotlin.time value; only the
     * seconds form takes a Language.
     */
    fun toStringMinute(): String = duration.toStringMinute()
    fun toStringSecond(language: Language): String = duration.toStringSecond(language = language)
    fun toStringColon(): String = duration.toStringColon()
    fun toStringApostrophe(): String = duration.toStringApostrophe()

}
