package pl.norririo.library.navigationEngine.dataStructure

import pl.norririo.library.units.distance.Distance

/**
 * Represents the distance from the current position to the end of the navigation route.
 * The total distance is a combination of the straight-line distance from the position to the route
 * and the distance that will be covered along the route itself.
 *
 * @property fromPositionToRouteStraightLineDistance The straight-line distance from the current position to the nearest point on the route.
 * @property distanceOnRoute The distance that needs to be traveled on the route to the destination.
 * @property wholeDistance The total distance to the end of the route (i.e., sum of straight-line distance and the distance on the route).
 */
data class FromPositionToEndDistance(
    override val fromPositionToRouteStraightLineDistance: Distance,
    override val distanceOnRoute: Distance,
) : FromRoutePointToPositionDistance {
    /**
     * This is summed once at construction. For example, 40 m off route plus 1.2 km on route gives
     * 1.24 km. It is a body property, so equals and hashCode ignore it.
     */
    override val wholeDistance: Distance = distanceOnRoute + fromPositionToRouteStraightLineDistance
}
