/*
 * Queries over one ordered list of route points: lengths between point indexes, the total length,
 * and the point found a given distance along the route.
 */
package pl.norririo.library.navigationEngine.math.distances

import pl.norririo.library.latLngAlt.ClosestPoint
import pl.norririo.library.units.distance.Distance

interface RouteDistances {
    fun closestPointForDistance(distance: Distance): ClosestPoint
    fun fromIndexToEnd(index: Int): Distance
    fun fromIndexToIndex(startIndex: Int, endIndex: Int): Distance
    fun fromStartToIndex(index: Int): Distance
    val wholeDistance: Distance
}
