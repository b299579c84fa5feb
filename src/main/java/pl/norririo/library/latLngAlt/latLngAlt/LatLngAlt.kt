package pl.norririo.library.latlngalt.latLngAlt

import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

interface LatLngAlt {

    val latitude: Double
    val longitude: Double
    val altitude: Double

    fun squaredDistanceTo(point: LatLngAlt): Double {
        val dx = point.longitude - this.longitude
        val dy = point.latitude - this.latitude
        return dx * dx + dy * dy
    }

    fun distanceToPoint(secondPoint: LatLngAlt): Double = calculateDistance(this.latitude, this.longitude, secondPoint.latitude, secondPoint.longitude)

    fun distanceWithHeightToPoint(secondPoint: LatLngAlt): Double = calculateDistanceWithHeight(this, secondPoint)

    fun percentageBetween(pointA: LatLngAlt, pointB: LatLngAlt): Double = pointA.squaredDistanceTo(this) / pointA.squaredDistanceTo(pointB)

    fun closestPointBetween(v: LatLngAlt, w: LatLngAlt): LatLngAlt {
        val l2 = v.squaredDistanceTo(w)
        if (l2 == 0.0) return v

        val t = ((this.longitude - v.longitude) * (w.longitude - v.longitude) + (this.latitude - v.latitude) * (w.latitude - v.latitude)) / l2

        if (t < 0) return v
        if (t > 1) return w

        val latitude = v.latitude + t * (w.latitude - v.latitude)
        val longitude = v.longitude + t * (w.longitude - v.longitude)
        return BaseLatLngAlt(latitude, longitude)
    }

    fun distanceToPointBetween(v: LatLngAlt, w: LatLngAlt): Double = this.distanceToPoint(closestPointBetween(v, w))

    // Angle in degrees, shifted into the 0..360 range
    fun angleToPoint(point: LatLngAlt): Double = (Math.atan2(this.latitude - point.latitude, this.longitude - point.longitude) + Math.PI) * 57.29578f

    fun closestPointTo(points: List<LatLngAlt>): ClosestPoint? {
        var closestPoint: LatLngAlt = this
        var closestDistance = Double.MAX_VALUE
        var lastDistance = Double.MAX_VALUE
        var closestIndex = -1
        var closestRightIndex = -1


        for (i in 1 until points.size) {
            val a = points[i - 1]
            val b = points[i]

            val point = BaseLatLngAlt(a.latitude, a.longitude).closestPointBetween(BaseLatLngAlt(b.latitude, b.longitude), this)
            val distance = point.distanceToPoint(this)

            if (lastDistance <= distance) {
                continue
            }

            lastDistance = distance

            if (distance < closestDistance) {
                closestDistance = distance
                closestPoint = point
                closestIndex = i - 1
                closestRightIndex = i
            }
        }

        return if (closestIndex != -1 && closestRightIndex != -1) {
            val percentage: Double = closestPoint.percentageBetween(points[closestIndex], points[closestRightIndex])
            ClosestPoint(closestPoint, closestIndex, closestRightIndex, percentage.toFloat())
        } else null
    }

    companion object {

        val UNKNOWN_ALTITUDE = Double.MIN_VALUE
        val UNKNOWN_LATITUDE = Double.MIN_VALUE
        val UNKNOWN_LONGITUDE = Double.MIN_VALUE
        val EARTH_RADIUS = 6372797.560856
        val DEG_TO_RAD = .017453292519943295 //Math.PI/180

        // Haversine distance in meters; -1 when any coordinate is -1
        val calculateDistance: (Double, Double, Double, Double) -> Double = { lat1, lng1, lat2, lng2 ->
            if (lat1 == -1.toDouble() || lat2 == -1.toDouble() || lng1 == -1.toDouble() || lng2 == -1.toDouble()) -1.toDouble() else {
                val dlat = (lat1 - lat2) * DEG_TO_RAD
                val dlng = (lng1 - lng2) * DEG_TO_RAD
                val sinLat = sin(dlat * .5)
                val sinLng = sin(dlng * .5)
                val a = sinLat * sinLat + cos(lat2 * DEG_TO_RAD) * cos(lat1 * DEG_TO_RAD) * (sinLng * sinLng)
                val c = 2.0 * asin(sqrt(a))
                EARTH_RADIUS * c
            }
        }

        fun pointBetween(from: LatLngAlt, to: LatLngAlt, percentage: Float): LatLngAlt {
            val latitude = from.latitude + (to.latitude - from.latitude) * percentage
            val longitude = from.longitude + (to.longitude - from.longitude) * percentage
            return BaseLatLngAlt(latitude, longitude)
        }

        fun calculateDistanceWithHeight(from: LatLngAlt, to: LatLngAlt): Double =
                Math.sqrt(Math.pow(calculateDistance(from.latitude, from.longitude, to.latitude, to.longitude), 2.0) + Math.pow(to.altitude - from.altitude, 2.0))

        fun calculateLength(latLngAltList: Collection<LatLngAlt>): Double =
                latLngAltList
                        .zipWithNext { prevPoint, point ->
                            calculateDistance(prevPoint.latitude, prevPoint.longitude, point.latitude, point.longitude)
                        }
                        .sum()
    }
}
