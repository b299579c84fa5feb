/*
 * Defines a geographic coordinate interface whose default methods do the geometry and whose
 * companion holds the limits, the factory and the formatting. Bearings and great-circle distances
 * use spherical trigonometry, while projection onto segments treats latitude and longitude as a
 * flat plane. closestPointTo and pointsCloseTo walk consecutive pairs of a polyline, project this
 * point onto each segment with closestPointBetween, measure the result with distanceToPoint, and
 * wrap matches through createClosestPoint, which takes its fraction from percentageBetween. The
 * companion's create always yields a BaseLatLng, and calculateLength sums calculateDistance over
 * adjacent pairs.
 */
package pl.norririo.library.latLngAlt

import kotlinx.serialization.Serializable
import pl.norririo.library.latLngAlt.fraction.Fraction
import pl.norririo.library.latLngAlt.serializer.latLng.LatLngSerializer
import pl.norririo.library.latLngAlt.utils.round
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.meters
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

@Serializable(with = LatLngSerializer::class)
interface LatLng {
    val latitude: Double

    val longitude: Double

    /**
     * Uses the spherical initial-bearing formula from this point to position; atan2 returns
     * degrees in -180..180 once converted.
     */
    fun angleToCoordinate(position: LatLng): Double {
        val positionLatitude = position.latitude * DEG_TO_RAD
        // Longitude stays in degrees here and is converted only as a difference in deltaLongitude.
        val positionLongitude = position.longitude
        val latitudeRad = latitude * DEG_TO_RAD
        val deltaLongitude = (positionLongitude - longitude) * DEG_TO_RAD
        val angle = toDegrees(atan2(
            sin(deltaLongitude) * cos(positionLatitude), cos(latitudeRad) * sin(positionLatitude) - sin(latitudeRad) * cos(
                positionLatitude
            ) * cos(deltaLongitude)
        ))
        val fullCircle = 360
        // (angle + 360) % 360 maps the bearing into [0, 360), and subtracting from 360 mirrors it,
        // so 90 becomes 270 and 0 becomes 360.
        return fullCircle - (angle + fullCircle) % fullCircle
    }

    fun distanceToPoint(secondPoint: LatLng): Distance = calculateDistance(
        latitude,
        longitude,
        secondPoint.latitude,
        secondPoint.longitude,
    )

    /**
     * Distance in metres from this point to its projection onto segment v–w, not to either
     * endpoint.
     */
    fun distanceToPointBetween(v: LatLng, w: LatLng): Distance = distanceToPoint(closestPointBetween(v, w))

    fun closestPointBetween(v: LatLng, w: LatLng): LatLng {
        val squaredDistanceTo = v.squaredDistanceTo(w)

        // A zero-length segment would divide by zero in t, so v is returned directly.
        if (squaredDistanceTo == 0.0) {
            return v
        }
        // t is the dot product of (this − v) and (w − v) over the squared segment length; for
        // v=(0,0), w=(0,2) and this=(1,1) as (lat, lng), t = 2/4 = 0.5, giving (0,1).
        val t = ((longitude - v.longitude) * (w.longitude - v.longitude) + (latitude - v.latitude) * (w.latitude - v.latitude)) / squaredDistanceTo
        return when {
            // Projections before v or past w are clamped to the nearer endpoint.
            t < 0 -> v
            t > 1 -> w
            else -> {
                val latitude = v.latitude + t * (w.latitude - v.latitude)
                val longitude = v.longitude + t * (w.longitude - v.longitude)
                create(latitude, longitude)
            }
        }
    }

    /**
     * Returns the nearest projection over all segments of the polyline; with fewer than two points
     * the loop never runs and the result is null.
     */
    fun closestPointTo(points: List<LatLng>): ClosestPoint? {
        var minDistance = Double.MAX_VALUE.meters
        var distanceToSegment = Double.MAX_VALUE.meters
        val size = points.size
        var closestPoint: LatLng = this
        var closestPointIndexA = -1
        var closestPointIndexB = -1

        for (i in 1 until size) {
            val closestPointOnSegment = closestPointBetween(points[i - 1], points[i])

            val closestDistance = closestPointOnSegment.distanceToPoint(this)
            // A segment replaces the current best only when strictly closer, so on equal distances
            // the earlier segment is kept.
            if (distanceToSegment > closestDistance) {
                if (closestDistance < minDistance) {
                    minDistance = closestDistance
                    distanceToSegment = minDistance
                    closestPoint = closestPointOnSegment

                    closestPointIndexA = i - 1
                    closestPointIndexB = i

                } else {
                    distanceToSegment = closestDistance
                }
            }
        }
        // The indices stay -1 only when no segment was examined.
        return if (closestPointIndexA != -1 && closestPointIndexB != -1) {
            createClosestPoint(
                closestPoint = closestPoint,
                points = points,
                closestPointPreIndex = closestPointIndexA,
                closestPointPostIndex = closestPointIndexB,
                distanceToSegment = distanceToSegment,
            )
        } else {
            null
        }
    }

    /**
     * Collects every segment whose projected point lies strictly under maximumDistance, in segment
     * order; both segments that share a vertex can report that same vertex.
     */
    fun pointsCloseTo(points: List<LatLng>, maximumDistance: Distance): List<ClosestPoint> = buildList {
        val size = points.size

        var distanceToSegment: Distance

        for (i in 1 until size) {
            val closestPointIndexA = i - 1
            val closestPointIndexB = i
            val closestPointOnSegment = closestPointBetween(points[closestPointIndexA], points[closestPointIndexB])

            val closestDistance = closestPointOnSegment.distanceToPoint(this@LatLng)
            if (closestDistance < maximumDistance) {
                distanceToSegment = closestDistance

                val closestPoint = createClosestPoint(
                    closestPoint = closestPointOnSegment,
                    points = points,
                    closestPointPreIndex = closestPointIndexA,
                    closestPointPostIndex = closestPointIndexB,
                    distanceToSegment = distanceToSegment,
                )

                add(closestPoint)
            }
        }
    }

    /**
     * Builds a ClosestPoint whose fraction tells where the projected point falls between the two
     * indexed vertices.
     */
    private fun createClosestPoint(closestPoint: LatLng, points: List<LatLng>, closestPointPreIndex: Int, closestPointPostIndex: Int, distanceToSegment: Distance): ClosestPoint {
        val percentage = closestPoint.percentageBetween(
            points[closestPointPreIndex],
            points[closestPointPostIndex]
        )
        return ClosestPoint(
            point = closestPoint,
            closestLeftIndex = closestPointPreIndex,
            closestRightIndex = closestPointPostIndex,
            fraction = percentage,
            distanceToRoute = distanceToSegment,
        )
    }

    /**
     * How far this point lies from [pointA] toward [pointB], as a fraction of the segment's length
     * (on the flat latitude/longitude plane; 0 at [pointA], 1 at [pointB]).
     */
    fun percentageBetween(pointA: LatLng, pointB: LatLng): Fraction {
        // A zero-length segment yields fraction 0.
        val squaredDistanceTo = pointA.squaredDistanceTo(pointB)
        return if (squaredDistanceTo == 0.0) {
            Fraction(0.0f)
        } else {
            // The ratio of the two squared lengths is square-rooted, so it depends only on
            // distance from pointA and not on direction; for A=(0,0), B=(0,4) and this=(0,1),
            // sqrt(1/16) = 0.25.
            val t = sqrt(pointA.squaredDistanceTo(this) / squaredDistanceTo)
            Fraction(t.coerceIn(0.0, 1.0).toFloat())
        }
    }

    /**
     * Plain squared degree difference without any cos(latitude) scaling, used here only for
     * comparing and taking ratios, never as metres.
     */
    fun squaredDistanceTo(point: LatLng): Double {
        val deltaLongitude = point.longitude - longitude
        val deltaLatitude = point.latitude - latitude
        return deltaLongitude * deltaLongitude + deltaLatitude * deltaLatitude
    }

    fun toGeographicCoordinateFormat(): String = toGeographicCoordinateFormat(latitude, longitude)

    /**
     * Each component is rounded separately and the result is a new BaseLatLng built by create.
     */
    fun roundTo(precision: Int): LatLng {
        return create(
            latitude = latitude.round(precision),
            longitude = longitude.round(precision),
        )
    }

    private fun toDegrees(angrad: Double): Double = angrad * 180.0 / PI

    companion object {

        /**
        The minimum valid latitude value that the library will accept.
         */
        val MIN_CORRECT_LATITUDE = -90.0

        /**
        The maximum valid latitude value that the library will accept.
         */
        val MAX_CORRECT_LATITUDE = 90.0

        /**
         * The minimum valid longitude value that the library will accept.
         */
        val MIN_CORRECT_LONGITUDE = -180.0

        /**
        The maximum valid longitude value that the library will accept.
         */
        val MAX_CORRECT_LONGITUDE = 180.0

        val latitudeCorrectRange = MIN_CORRECT_LATITUDE..MAX_CORRECT_LATITUDE

        val longitudeCorrectRange = MIN_CORRECT_LONGITUDE..MAX_CORRECT_LONGITUDE

        /**
         * Radius in metres, since calculateDistance wraps its product with .meters.
         */
        val EARTH_RADIUS = 6372797.560856

        val DEG_TO_RAD = PI / 180.0

        /**
         * Double.MIN_VALUE is the smallest positive double, not a negative number.
         */
        val UNKNOWN_LATITUDE = Double.MIN_VALUE

        val UNKNOWN_LONGITUDE = Double.MIN_VALUE

        /**
         * The primary function for calculating distance between coordinate pairs.
         */
        val calculateDistance: (Double, Double, Double, Double) -> Distance = { lat1: Double, lng1: Double, lat2: Double, lng2: Double ->
            var distance = -1.0
            if (lat1 != -1.0 && lat2 != -1.0 && lng1 != -1.0 && lng2 != -1.0) {
                // Reached only when no argument is exactly -1.0; otherwise the lambda yields -1
                // metres. This is the haversine formula: for two points one degree of latitude
                // apart on the same meridian, c = π/180 and the distance is about 111,226 m.
                val deltaLatitude = (lat1 - lat2) * DEG_TO_RAD
                val deltaLongitude = (lng1 - lng2) * DEG_TO_RAD
                val a = sin(deltaLatitude * 0.5).let { it * it } + cos(lat2 * DEG_TO_RAD) * cos(lat1 * DEG_TO_RAD) * sin(deltaLongitude * 0.5).let { it * it }
                val c = 2.0 * asin(sqrt(a))
                distance = EARTH_RADIUS * c
            }
            distance.meters
        }

        /**
         * A BaseLatLng is returned as the same instance; any other implementation is copied into a
         * new BaseLatLng.
         */
        fun create(latLng: LatLng): LatLng {
            if(latLng is BaseLatLng) return latLng
            return create(
                latitude = latLng.latitude,
                longitude = latLng.longitude,
            )
        }

        fun create(latitude: Double, longitude: Double): LatLng = BaseLatLng(
            latitude = latitude,
            longitude = longitude,
        )

        /**
         * Linear interpolation per component without clamping the fraction; 0.5 between (0,0) and
         * (2,4) gives (1,2).
         */
        fun pointBetween(from: LatLng, to: LatLng, fraction: Fraction): LatLng = create(
            latitude = from.latitude + (to.latitude - from.latitude) * fraction.value,
            longitude = from.longitude + (to.longitude - from.longitude) * fraction.value
        )

        /**
         * zipWithNext pairs neighbours, so an empty or single-point collection sums to 0 m.
         */
        fun calculateLength(latLngList: Collection<LatLng>): Distance {
            return latLngList
                .zipWithNext()
                .map { (first, second) -> calculateDistance(first.latitude, first.longitude, second.latitude, second.longitude).inMeters }
                .sum()
                .meters
        }

        fun toGeographicCoordinateFormat(latitude: Double, longitude: Double): String {
            val sb = StringBuilder()
            // Only the sign picks the hemisphere letter, and zero counts as N.
            if (latitude < 0) {
                sb.append("S ")
            } else {
                sb.append("N ")

            }
            // rounded to whole seconds before the split into degrees, minutes and seconds, so 60" carries
            val latitudeSeconds = (abs(latitude) * 3600).roundToInt()
            // Whole seconds split into degrees, minutes and seconds; 52.5 gives 189000 seconds,
            // printed as 52°30'0".
            val newLatitudeDMS = "${latitudeSeconds / 3600}\u00B0${latitudeSeconds % 3600 / 60}'${latitudeSeconds % 60}\""
            sb.append(newLatitudeDMS)

            sb.append(" ")

            if (longitude < 0) {
                sb.append("W ")
            } else {
                sb.append("E ")
            }

            // Longitude is rounded to whole seconds the same way before its split.
            val longitudeSeconds = (abs(longitude) * 3600).roundToInt()

            val newLongitudeDMS = "${longitudeSeconds / 3600}\u00B0${longitudeSeconds % 3600 / 60}'${longitudeSeconds % 60}\""

            sb.append(newLongitudeDMS)

            return sb.toString()
        }
    }
}
