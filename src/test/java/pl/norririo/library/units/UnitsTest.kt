/*
 * Checks the units library's value types for distance, speed, duration and digital information:
 * conversions between units, arithmetic and comparison, text formats and JSON encoding. Values are
 * built through numeric extension properties. Doubles are compared within eps. Whole values are
 * compared by equality, so these tests rely on a value built in one unit equalling the same amount
 * built in another, for example 1 km plus 200 m against 1.2 km.
 */
package pl.norririo.library.units

import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import pl.norririo.library.kotlinUtils.languages.Language
import pl.norririo.library.units.digitalInformation.DigitalInformation
import pl.norririo.library.units.digitalInformation.bytes
import pl.norririo.library.units.digitalInformation.megabytes
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.centimeters
import pl.norririo.library.units.distance.getMeters
import pl.norririo.library.units.distance.kilometers
import pl.norririo.library.units.distance.meters
import pl.norririo.library.units.distance.millimeters
import pl.norririo.library.units.duration.Duration
import pl.norririo.library.units.duration.extensions.toStringApostrophe
import pl.norririo.library.units.duration.extensions.toStringColon
import pl.norririo.library.units.duration.extensions.toStringMinute
import pl.norririo.library.units.duration.extensions.toStringSecond
import pl.norririo.library.units.duration.toMultiplatformDuration
import pl.norririo.library.units.speed.Speed
import pl.norririo.library.units.speed.formatter.SpeedFormatter
import pl.norririo.library.units.speed.kilometersPerHour
import pl.norririo.library.units.speed.metersPerSecond
import pl.norririo.library.units.speed.milesPerHour
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds
import kotlin.time.DurationUnit

class UnitsTest {

    /**
     * Tolerance for double comparisons. Conversions go through floating-point multiplication and
     * division, so 250 cm read as meters may differ from 2.5 in its last bits.
     */
    private val eps = 1e-9

    @Test
    fun distanceConversionsAndArithmetic() {
        assertEquals(1500.0, 1.5.kilometers.inMeters, eps)
        assertEquals(2.5, 250.centimeters.inMeters, eps)
        assertEquals(1000.0, 1.meters.inMillimeters, eps)
        assertEquals(0.25, 250.meters.inKilometers, eps)
        // The whole-millimeter value truncates rather than rounds, so 1234.9 mm gives 1234, not
        // 1235.
        assertEquals(1234L, 1234.9.millimeters.inWholeMillimeters())
        // The top-level getMeters function and the Int extension of the same name must both
        // produce a value equal to the meters property.
        assertEquals(7.meters, getMeters(7.0))
        assertEquals(7.meters, 7.getMeters())

        // Arithmetic across units compares equal to a single-unit value, so equality is on the
        // amount, not on the unit a value was built with.
        assertEquals(1.2.kilometers, 1.kilometers + 200.meters)
        assertEquals(800.meters, 1.kilometers - 200.meters)
        assertEquals(3.meters, 1.5.meters * 2)
        // Dividing two distances yields a plain Double ratio, not a Distance: 1 km over 2 km is
        // 0.5.
        assertEquals(0.5, 1.kilometers / 2.kilometers, eps)
        assertTrue(999.meters < 1.kilometers)
        // Subtraction may go below zero without failing: 1 m minus 2 m is a negative distance.
        assertTrue((1.meters - 2.meters).isNegative)
        assertEquals(1.meters, (-1).meters.absoluteValue)
    }

    @Test
    fun distanceTextFormats() {
        // The compact toString form has no space between the number and the unit symbol, unlike
        // toStringKmMetres below.
        assertEquals("5mm", 5.millimeters.toString())
        assertEquals("12.5cm", 12.5.centimeters.toString())
        assertEquals("350.25m", 350.25.meters.toString())
        assertEquals("1.2km", 1.2.kilometers.toString())

        // toStringKmMetres shows meters below a kilometer and kilometers from there up. 2500 m
        // keeps one decimal as 2.5 km, 2050 m drops its 0.05 to give 2 km, and 12 345 m gives a
        // whole 12 km.
        assertEquals("850 m", 850.meters.toStringKmMetres())
        assertEquals("2.5 km", 2500.meters.toStringKmMetres())
        assertEquals("2 km", 2050.meters.toStringKmMetres())
        assertEquals("12 km", 12_345.meters.toStringKmMetres())
        // A negative distance formats as an empty string, not as a negative number.
        assertEquals("", (-1).meters.toStringKmMetres())
    }

    @Test
    fun distanceSerializesAsMeters() {
        // JSON carries a distance as a bare number of meters. 1.5 km is encoded as 1500.0, and a
        // decoded 2.0 means 2 m.
        assertEquals("1500.0", Json.encodeToString(Distance.serializer(), 1.5.kilometers))
        assertEquals(2.meters, Json.decodeFromString(Distance.serializer(), "2.0"))
    }

    @Test
    fun speedConversions() {
        // One m/s is 3.6 km/h, so 36 km/h is 10 m/s and back. The mph check uses a looser
        // tolerance because 60 times 1.609344 km per mile is 96.56064.
        assertEquals(10.0, 36.kilometersPerHour.inMetersPerSecond, eps)
        assertEquals(36.0, 10.metersPerSecond.inKilometersPerHour, eps)
        assertEquals(96.56064, 60.milesPerHour.inKilometersPerHour, 1e-6)
        // Speed.from divides distance by time. 100 m over 10 s is 10 m/s. It also accepts a
        // kotlin.time duration, as in 5 km over 60 minutes giving 5 km/h.
        assertEquals(10.0, Speed.from(100.meters, Duration(10, DurationUnit.SECONDS)).inMetersPerSecond, eps)
        assertEquals(5.0, Speed.from(5.kilometers, 60.minutes).inKilometersPerHour, eps)
        // Speed times the library Duration gives a Distance: 10 m/s for 36 s is 360 m.
        assertEquals(360.meters, 36.kilometersPerHour * Duration(36, DurationUnit.SECONDS))
        // Comparison works across units: 1 m/s is 3.6 km/h, which is more than 3 km/h.
        assertTrue(1.metersPerSecond > 3.kilometersPerHour)
    }

    @Test
    fun speedTextFormats() {
        // By default the km/h text shows 12.4 as a whole 12 yet keeps 0.5. maxPrecision = 2 keeps
        // both decimals of 12.25. A speed's toString gives the same km/h text.
        assertEquals("12 km/h", SpeedFormatter.toKilometerPerHourString(12.4.kilometersPerHour))
        assertEquals("0.5 km/h", SpeedFormatter.toKilometerPerHourString(0.5.kilometersPerHour))
        assertEquals("12.25 km/h", SpeedFormatter.toKilometerPerHourString(12.25.kilometersPerHour, maxPrecision = 2))
        // 3.6 m/s rounds up to 4 in the m/s text.
        assertEquals("4 m/s", SpeedFormatter.toMetersPerSecondString(3.6.metersPerSecond))
        assertEquals("12 km/h", 12.4.kilometersPerHour.toString())
    }

    @Test
    fun durationConversions() {
        // Duration here is the library's own type, built from an amount and a kotlin.time
        // DurationUnit: 90 minutes is 1.5 h and 5400 s.
        val ninetyMinutes = Duration(90, DurationUnit.MINUTES)
        assertEquals(1.5, ninetyMinutes.inHours, eps)
        assertEquals(5400L, ninetyMinutes.inWholeSeconds)
        // toMultiplatformDuration turns a kotlin.time duration into the library type, and 5400 s
        // equals the value built from 90 minutes.
        assertEquals(ninetyMinutes, 5400.seconds.toMultiplatformDuration())
        assertEquals(Duration(2, DurationUnit.HOURS), ninetyMinutes + Duration(30, DurationUnit.MINUTES))
        // Dividing two durations gives a ratio: 90 min over 1 h is 1.5.
        assertEquals(1.5, ninetyMinutes / Duration(1, DurationUnit.HOURS), eps)
        // onDistance turns time and distance into speed: 2 km in 30 min is 4 km/h. withSpeed turns
        // time and speed into distance: 30 min at 6 km/h is 3 km.
        assertEquals(4.0, Duration(30, DurationUnit.MINUTES).onDistance(2.kilometers).inKilometersPerHour, eps)
        assertEquals(3.kilometers, Duration(30, DurationUnit.MINUTES).withSpeed(6.kilometersPerHour))
        // withSpeed returns null when the speed is zero.
        assertEquals(null, ninetyMinutes.withSpeed(0.metersPerSecond))
    }

    @Test
    fun durationTextFormats() {
        // toStringColon pads hours, minutes and seconds to two digits each. 65 s is 00:01:05 and
        // 3725 s is 01:02:05.
        assertEquals("00:00:45", 45.seconds.toStringColon())
        assertEquals("00:01:05", 65.seconds.toStringColon())
        assertEquals("01:02:05", 3725.seconds.toStringColon())

        // toStringMinute leaves out a zero part: 120 min prints only hours and 45 min only
        // minutes. It works on both kotlin.time durations and the library Duration.
        assertEquals("45 min", 45.minutes.toStringMinute())
        assertEquals("1 h 30 min", 90.minutes.toStringMinute())
        assertEquals("1 h 1 min", 61.minutes.toStringMinute())
        assertEquals("2 h", 120.minutes.toStringMinute())
        assertEquals("1 h 30 min", Duration(90, DurationUnit.MINUTES).toStringMinute())

        // toStringSecond takes a Language for its seconds label. Like toStringMinute, it drops a
        // zero seconds part, so 120 s gives 2 min.
        assertEquals("45 sec", 45.seconds.toStringSecond(Language.ENGLISH))
        assertEquals("45 sek", 45.seconds.toStringSecond(Language.POLISH))
        assertEquals("2 min 5 sec", 125.seconds.toStringSecond(Language.ENGLISH))
        assertEquals("2 min", 120.seconds.toStringSecond(Language.ENGLISH))

        // toStringApostrophe marks minutes with a prime (U+2032) and seconds with a double prime
        // (U+2033). Unlike the other formats it keeps zero hours and minutes, so 7 s prints with
        // 0h and 0 minutes.
        assertEquals("1h 2\u2032 5\u2033", 3725.seconds.toStringApostrophe())
        assertEquals("0h 0\u2032 7\u2033", 7.seconds.toStringApostrophe())
    }

    @Test
    fun digitalInformationFormatsAndSerializesAsMegabytes() {
        // Units step up by 1024, not 1000: 1536 B prints as 1.5 KB and 1 MB is 1024 KB.
        assertEquals("512 B", 512.bytes.toString())
        assertEquals("1.5 KB", 1536.bytes.toString())
        assertEquals("2.25 MB", 2.25.megabytes.toString())
        assertEquals(1024.0, 1.megabytes.getInKilobytes(), eps)
        // JSON carries the value as a bare number of megabytes, so 2 MB encodes as 2.0 and
        // decoding 3.0 gives 3 MB.
        assertEquals("2.0", Json.encodeToString(DigitalInformation.serializer(), 2.megabytes))
        assertEquals(3.megabytes, Json.decodeFromString(DigitalInformation.serializer(), "3.0"))
    }
}
