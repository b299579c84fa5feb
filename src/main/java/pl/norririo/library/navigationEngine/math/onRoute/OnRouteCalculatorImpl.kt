/*
 * Projects positions onto the route's polyline with closestPointTo, then combines the projection
 * with per-index segment lengths. Range and total queries are delegated to the given
 * RouteDistances, which by default is built from the same points. Indexes from projections are
 * used against both, so the two must describe one point list. The methods that take a ClosestPoint
 * let a caller reuse a single projection.
 */
package pl.norririo.library.navigationEngine.math.onRoute

import pl.norririo.library.latLngAlt.ClosestPoint
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.dataStructure.FromPositionToEndDistance
import pl.norririo.library.navigationEngine.dataStructure.FromStartToPositionDistance
import pl.norririo.library.navigationEngine.error.RouteWasEmptyException
import pl.norririo.library.navigationEngine.math.distances.RouteDistances
import pl.norririo.library.navigationEngine.math.distances.RouteDistancesImpl
import pl.norririo.library.units.distance.Distance

class OnRouteCalculatorImpl(
    val points: List<LatLngAlt>,
    val distances: RouteDistances = RouteDistancesImpl(points)
) : OnRouteCalculator,
    RouteDistances by distances {

    override fun calculateDistanceFromPositionToPosition(start: LatLngAlt, end: LatLngAlt): Distance {
        // The result is the straight line between the two projections, not the length along the
        // route, plus each position's distance to the route.
        val startRouteClosestPoint = closestPointTo(start)!!
        val endRouteClosestPoint = closestPointTo(end)!!
        val distanceBetweenClosestPoints = startRouteClosestPoint.point.distanceToPoint(endRouteClosestPoint.point)
        return distanceBetweenClosestPoints + startRouteClosestPoint.distanceToRoute + endRouteClosestPoint.distanceToRoute
    }

    override fun calculateDistanceFromStartToPosition(position: LatLngAlt): FromStartToPositionDistance {
        // A null projection is reported as RouteWasEmptyException.
        val closestPoint = closestPointTo(position) ?: throw RouteWasEmptyException()
        return calculateDistanceFromStartToClosestPoint(closestPoint)
    }

    override fun calculateDistanceFromStartToClosestPoint(closestPoint: ClosestPoint): FromStartToPositionDistance {
        val closest = points[closestPoint.closestLeftIndex]
        val distanceBetween = closestPoint.point.distanceToPoint(closest)
        // Segment lengths [0, 5, 7], left index 2 and a projection 3 m past point 2 give 12 + 3 =
        // 15.
        val distanceLeft = distances.fromIndexToIndex(0, closestPoint.closestLeftIndex) + distanceBetween
        return FromStartToPositionDistance(closestPoint.distanceToRoute, distanceLeft)
    }

    @Throws(RouteWasEmptyException::class)
    override fun calculateDistanceFromPositionToEnd(position: LatLngAlt): FromPositionToEndDistance {
        val closestPoint = closestPointTo(position) ?: throw RouteWasEmptyException()
        return calculateDistanceFromClosestPointToEnd(closestPoint)
    }

    override fun calculateDistanceFromClosestPointToEnd(closestPoint: ClosestPoint): FromPositionToEndDistance {
        val closest = points[closestPoint.closestRightIndex]
        val distanceBetween = closestPoint.point.distanceToPoint(closest)
        // Goes from the projection forward to the right point, then adds the remaining segments up
        // to the last point.
        val distanceLeft = distances.fromIndexToIndex(closestPoint.closestRightIndex, points.lastIndex) + distanceBetween
        return FromPositionToEndDistance(closestPoint.distanceToRoute, distanceLeft)
    }

    private fun closestPointTo(latLngAlt: LatLngAlt) = latLngAlt.closestPointTo(points)
}
