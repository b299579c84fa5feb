/*
 * Plain data holder grouping a point with two indices, a Fraction and a Distance to the route; it
 * has no logic of its own.
 */
package pl.norririo.library.latLngAlt

import pl.norririo.library.latLngAlt.fraction.Fraction
import pl.norririo.library.units.distance.Distance

data class ClosestPoint(
    val point: LatLng,
    val closestLeftIndex: Int,
    val closestRightIndex: Int,
    val fraction: Fraction,
    val distanceToRoute: Distance,
)
