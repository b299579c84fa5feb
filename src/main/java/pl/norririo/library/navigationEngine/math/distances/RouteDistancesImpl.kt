/*
 * Builds two lists from the ordered points when constructed: each segment's length and the running
 * total of those lengths. Index-range queries sum the segment list. A distance query searches the
 * running totals for the two points that bracket it and interpolates between them.
 */
package pl.norririo.library.navigationEngine.math.distances

import pl.norririo.library.latLngAlt.ClosestPoint
import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.latLngAlt.fraction.Fraction
import pl.norririo.library.units.distance.Distance
import pl.norririo.library.units.distance.getMeters

internal class RouteDistancesImpl(private val points: List<LatLngAlt>) : RouteDistances {

    /**
     * Entry i is the length from point i-1 to point i, and entry 0 is zero, so entries line up
     * with point indexes.
     */
    private val distances = createDistances(points)
    /**
     * Entry i is the route length from the first point to point i.
     */
    private val summedDistances = createSummedDistances(distances)

    override val wholeDistance by lazy {
        var wholeDistance = 0.getMeters()
        distances.forEach {
            wholeDistance += it
        }
        wholeDistance
    }

    private fun createSummedDistances(distances: List<Distance>): List<Distance> {
        val summed = mutableListOf<Distance>()
        distances.forEachIndexed { index, distance ->
            summed += if (index == 0) {
                distance
            } else {
                distance + summed[index - 1]
            }
        }
        return summed
    }

    private fun createDistances(points: List<LatLngAlt>): List<Distance> {
        return points.mapIndexed { index, point ->
            if (index == 0) {
                0.0.getMeters()
            } else {
                points[index - 1].distanceToPoint(point)
            }
        }
    }

    override fun fromIndexToEnd(index: Int): Distance {
        return fromIndexToIndex(index, distances.size - 1)
    }

    override fun fromStartToIndex(index: Int): Distance {
        return fromIndexToIndex(0, index)
    }

    override fun fromIndexToIndex(startIndex: Int, endIndex: Int): Distance {
        var distance = 0.getMeters()
        // Adds the segments ending at points startIndex+1 through endIndex. For example, (0, 2)
        // adds entries 1 and 2, and equal indexes give zero.
        distances.subList(startIndex + 1, endIndex + 1).forEach { distance += it }
        return distance
    }

    override fun closestPointForDistance(distance: Distance): ClosestPoint {
        val summedDistancesToDistance = summedDistances.map { distance - it }

        // The right point is the first one whose running total exceeds the distance. If there is
        // none, it is the last point, and it is never below 1. With totals [0, 10, 25] and a
        // distance of 12, right is 2, left is 1 and the fraction is (12-10)/15 ≈ 0.13. A distance
        // beyond 25 is clamped to fraction 1.
        val indexRight = summedDistancesToDistance.indexOfFirst { it.isNegative }
            .let { if (it == -1) summedDistances.lastIndex else it }.coerceAtLeast(1)
        val indexLeft = indexRight - 1
        val lengthBetween = summedDistances[indexRight] - summedDistances[indexLeft]
        val distanceFromLeft = distance - summedDistances[indexLeft]
        val fraction = Fraction((distanceFromLeft / lengthBetween).toFloat().coerceIn(0f, 1f))

        val closestPoint = LatLng.pointBetween(points[indexLeft], points[indexRight], fraction)
        // The distance to the route is zero because the point is interpolated on the route itself.
        return ClosestPoint(closestPoint, indexLeft, indexRight, fraction, 0.getMeters())
    }
}
