/*
 * Models a latitude/longitude rectangle built from two corners, with each edge read back from one
 * corner. The edges drive the antimeridian check, which in turn shapes both the center calculation
 * and the containment test. Equality and hashing use only the four edges. The companion factories
 * build bounds from corners, point lists or edge values, and the list and edge-value versions
 * return null for degenerate input.
 */
package pl.norririo.library.latLngAlt.bounds

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.bounds.serializer.MapBoundsStringCommaSerializer

/**
 * A latitude/longitude rectangle given by its south-west and north-east corners.
 * A rectangle whose west longitude is greater than its east longitude crosses the antimeridian.
 */
@Serializable(with = MapBoundsStringCommaSerializer::class)
class MapBounds(
    val southWestLatLngAlt: LatLngAlt,
    val northEastLatLngAlt: LatLngAlt,
) {
    val latitudeNorth: Double get() = northEastLatLngAlt.latitude
    val latitudeSouth: Double get() = southWestLatLngAlt.latitude
    val longitudeEast: Double get() = northEastLatLngAlt.longitude
    val longitudeWest: Double get() = southWestLatLngAlt.longitude

    /**
     * A west edge greater than the east edge means the span wraps through 180 degrees, for example
     * west 170 and east -170.
     */
    val crossesAntimeridian: Boolean get() = longitudeWest > longitudeEast

    val center: LatLngAlt
        get() {
            // Unwrapping east by 360 keeps the midpoint on the wrapped span. With west 170 and
            // east -150, east becomes 210 and the midpoint is 190.
            val east = if (crossesAntimeridian) longitudeEast + 360.0 else longitudeEast
            var longitude = (longitudeWest + east) / 2.0
            // Folds the midpoint back into range, so 190 becomes -170, while exactly 180 is kept.
            if (longitude > 180.0) longitude -= 360.0
            return LatLngAlt.create((latitudeSouth + latitudeNorth) / 2.0, longitude)
        }

    fun isInBounds(latLng: LatLng): Boolean {
        // All edges are inclusive, so points lying on the border count as inside.
        val latitudeInside = latLng.latitude in latitudeSouth..latitudeNorth
        val longitudeInside = if (crossesAntimeridian) {
            // A wrapped span covers two separate ranges, west up to 180 and -180 up to east, so
            // either match is enough.
            latLng.longitude >= longitudeWest || latLng.longitude <= longitudeEast
        } else {
            latLng.longitude in longitudeWest..longitudeEast
        }
        return latitudeInside && longitudeInside
    }

    /**
     * An empty list gives true.
     */
    fun isInBounds(latLngList: List<LatLng>): Boolean = latLngList.all { isInBounds(it) }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MapBounds) return false
        // Only latitude and longitude are compared, so bounds whose corners differ only in
        // altitude are equal, and hashCode uses the same four values.
        return latitudeNorth == other.latitudeNorth && latitudeSouth == other.latitudeSouth &&
                longitudeEast == other.longitudeEast && longitudeWest == other.longitudeWest
    }

    override fun hashCode(): Int = listOf(latitudeNorth, latitudeSouth, longitudeEast, longitudeWest).hashCode()

    override fun toString(): String =
        "MapBounds(north=$latitudeNorth, east=$longitudeEast, south=$latitudeSouth, west=$longitudeWest)"

    companion object {

        /**
         * Only latitude and longitude are read from each point.
         */
        fun create(topEastPoint: LatLng, bottomWestPoint: LatLng): MapBounds = MapBounds(
            southWestLatLngAlt = LatLngAlt.create(bottomWestPoint.latitude, bottomWestPoint.longitude),
            northEastLatLngAlt = LatLngAlt.create(topEastPoint.latitude, topEastPoint.longitude),
        )

        /** The smallest bounds holding all [points]; null for fewer than 2 points. */
        fun fromOrNull(points: List<LatLng>): MapBounds? {
            // Two identical points pass this check and give zero-size bounds. Because the
            // longitude min and max are used, the result never crosses the antimeridian.
            if (points.size < 2) return null
            return MapBounds(
                southWestLatLngAlt = LatLngAlt.create(points.minOf { it.latitude }, points.minOf { it.longitude }),
                northEastLatLngAlt = LatLngAlt.create(points.maxOf { it.latitude }, points.maxOf { it.longitude }),
            )
        }

        /** Bounds from south ([latStart]), north ([latEnd]), west ([lngStart]), east ([lngEnd]); null when of zero size. */
        fun fromOrNull(latStart: Double, latEnd: Double, lngStart: Double, lngEnd: Double): MapBounds? =
            if (latStart != latEnd && lngStart != lngEnd) {
                // Edge order is not checked, so a west value greater than the east value yields
                // bounds that cross the antimeridian.
                MapBounds(LatLngAlt.create(latStart, lngStart), LatLngAlt.create(latEnd, lngEnd))
            } else {
                null
            }

        /**
         * Passing LatLngAlt values to the LatLng overload works because LatLngAlt is a LatLng
         * subtype.
         */
        fun from(latLngAlts: List<LatLngAlt>): MapBounds? = fromOrNull(latLngAlts)

        fun from(southLat: Double, northLat: Double, westLon: Double, eastLon: Double): MapBounds? =
            fromOrNull(latStart = southLat, latEnd = northLat, lngStart = westLon, lngEnd = eastLon)

        fun from(latLngAltSouthWest: LatLngAlt, latLngAltNorthEast: LatLngAlt): MapBounds =
            MapBounds(latLngAltSouthWest, latLngAltNorthEast)
    }
}
