/*
 * Recursive Ramer–Douglas–Peucker simplification. It finds the inner point farthest from the chord
 * between the first and last points, then either keeps only those two ends or splits at that point
 * and simplifies both halves. Distances treat longitude as x and latitude as y in plain degrees;
 * altitude is ignored.
 */
package pl.norririo.library.navigationEngine.routing

import kotlin.math.abs
import kotlin.math.hypot
import pl.norririo.library.latLngAlt.LatLngAlt

/**
 * Simplifies a path: drops the points that lie closer than epsilon (in degrees) to the line
 * between the points kept around them.
 */
internal class RamerDouglasPeuckerAlghoritm {

    fun simplyfyPath(points: List<LatLngAlt>, epsilon: Double): List<LatLngAlt> {
        if (points.size < 3) return points

        var maxDistance = 0.0
        var maxIndex = 0
        for (index in 1 until points.lastIndex) {
            val distance = perpendicularDistance(points[index], points.first(), points.last())
            if (distance > maxDistance) {
                maxDistance = distance
                maxIndex = index
            }
        }

        // Example: (lon, lat) points (0,0), (1,0.1), (2,0) give a distance of 0.1. With epsilon
        // 0.2 only the ends remain; with epsilon 0.05 the path splits at index 1 and all three
        // points stay.
        if (maxDistance <= epsilon) return listOf(points.first(), points.last())

        val left = simplyfyPath(points.subList(0, maxIndex + 1), epsilon)
        val right = simplyfyPath(points.subList(maxIndex, points.size), epsilon)
        // The split point ends left and starts right; dropLast(1) keeps it only once.
        return left.dropLast(1) + right
    }

    private fun perpendicularDistance(point: LatLngAlt, lineStart: LatLngAlt, lineEnd: LatLngAlt): Double {
        val dx = lineEnd.longitude - lineStart.longitude
        val dy = lineEnd.latitude - lineStart.latitude
        val length = hypot(dx, dy)
        // A zero-length chord, when the first and last points coincide as in a closed loop, falls
        // back to the straight distance from the start point.
        if (length == 0.0) {
            return hypot(point.longitude - lineStart.longitude, point.latitude - lineStart.latitude)
        }
        return abs(dy * point.longitude - dx * point.latitude + lineEnd.longitude * lineStart.latitude - lineEnd.latitude * lineStart.longitude) / length
    }
}
