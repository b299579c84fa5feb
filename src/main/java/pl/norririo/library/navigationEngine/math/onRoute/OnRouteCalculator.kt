/*
 * Adds measurements that first project a position onto the route to the plain route-distance
 * queries. A projection gives the length toward the start or the end, plus how far the position
 * lies off the route. The variants that take a position compute the projection themselves.
 */
package pl.norririo.library.navigationEngine.math.onRoute

import pl.norririo.library.latLngAlt.ClosestPoint
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.navigationEngine.dataStructure.FromPositionToEndDistance
import pl.norririo.library.navigationEngine.dataStructure.FromStartToPositionDistance
import pl.norririo.library.navigationEngine.error.RouteWasEmptyException
import pl.norririo.library.navigationEngine.math.distances.RouteDistances
import pl.norririo.library.units.distance.Distance

interface OnRouteCalculator : RouteDistances {
    fun calculateDistanceFromClosestPointToEnd(point: ClosestPoint): FromPositionToEndDistance
    @Throws(RouteWasEmptyException::class)
    fun calculateDistanceFromPositionToEnd(position: LatLngAlt): FromPositionToEndDistance
    fun calculateDistanceFromPositionToPosition(start: LatLngAlt, end: LatLngAlt): Distance
    fun calculateDistanceFromStartToClosestPoint(point: ClosestPoint): FromStartToPositionDistance
    fun calculateDistanceFromStartToPosition(position: LatLngAlt): FromStartToPositionDistance
}
