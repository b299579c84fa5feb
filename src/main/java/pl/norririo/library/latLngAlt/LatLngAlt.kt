package pl.norririo.library.latLngAlt

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.fraction.Fraction
import pl.norririo.library.latLngAlt.serializer.latLngAlt.LatLngAltSerializer
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * A [LatLng] with an altitude in meters ([UNKNOWN_ALTITUDE] when not known).
 * Distances, closest points etc. come from [LatLng] and ignore the altitude,
 * except [distanceWithHeightToPoint].
 */
@Serializable(with = LatLngAltSerializer::class)
interface LatLngAlt : LatLng {

    val altitude: Double

    val hasAltitude: Boolean get() = altitude != UNKNOWN_ALTITUDE

    /** The straight-line distance, counting the altitude difference too. */
    fun distanceWithHeightToPoint(secondPoint: LatLngAlt): Distance = calculateDistanceWithHeight(this, secondPoint)

    /**
     * Angle in degrees (0..360) of the vector from [point] to this, measured on a flat lat/lng plane
     * counterclockwise from the west direction.
     */
    fun angleToPoint(point: LatLng): Double =
        (atan2(latitude - point.latitude, longitude - point.longitude) + PI) * 180.0 / PI

    companion object {

        val UNKNOWN_ALTITUDE = Double.MIN_VALUE
        val UNKNOWN_LATITUDE = LatLng.UNKNOWN_LATITUDE
        val UNKNOWN_LONGITUDE = LatLng.UNKNOWN_LONGITUDE

        fun create(latitude: Double, longitude: Double, altitude: Double = UNKNOWN_ALTITUDE): LatLngAlt =
            BaseLatLngAlt(latitude = latitude, longitude = longitude, altitude = altitude)

        /** [latLng] itself when it is a [LatLngAlt], otherwise a copy with an unknown altitude. */
        fun create(latLng: LatLng): LatLngAlt =
            latLng as? LatLngAlt ?: create(latitude = latLng.latitude, longitude = latLng.longitude)

        /** Linear interpolation of latitude, longitude and (when both are known) altitude. */
        fun pointBetween(from: LatLngAlt, to: LatLngAlt, fraction: Fraction): LatLngAlt {
            val point = LatLng.pointBetween(from, to, fraction)
            val altitude = if (from.hasAltitude && to.hasAltitude) {
                from.altitude + (to.altitude - from.altitude) * fraction.value
            } else {
                UNKNOWN_ALTITUDE
            }
            return create(point.latitude, point.longitude, altitude)
        }

        /** Ground distance combined with the altitude difference (an unknown altitude counts as equal). */
        fun calculateDistanceWithHeight(from: LatLngAlt, to: LatLngAlt): Distance {
            val ground = LatLng.calculateDistance(from.latitude, from.longitude, to.latitude, to.longitude).inMeters
            val height = if (from.hasAltitude && to.hasAltitude) to.altitude - from.altitude else 0.0
            return sqrt(ground * ground + height * height).meters
        }

        fun calculateLength(latLngAltList: Collection<LatLngAlt>): Distance = LatLng.calculateLength(latLngAltList)
    }
}
