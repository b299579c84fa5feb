package pl.norririo.library.navigationEngine.dataStructure

import pl.norririo.library.units.distance.Distance

/**
 * Represents the distance from the start of the navigation route to a given position.
 * The total distance is a combination of the straight-line distance to the route and the distance
 * that will be traveled along the route until reaching the specified position.
 *
 * @property fromPositionToRouteStraightLineDistance The straight-line distance from the current position to the nearest point on the route.
 * @property distanceOnRoute The distance that will be covered along the route from the start until the given position.
 * @property wholeDistance The total distance from the start of the route to the current position (i.e., sum of straight-line distance and the distance along the route).
 */
data class FromStartToPositionDistance(
    override val fromPositionToRouteStraightLineDistance: Distance,
    override val distanceOnRoute: Distance,
) : FromRoutePointToPositionDistance {
    /**
     * This is the same sum as in FromPositionToEndDistance, but distanceOnRoute runs from the
     * route start. For example, 800 m along the route plus 20 m off it gives 820 m.
     */
    override val wholeDistance: Distance = distanceOnRoute + fromPositionToRouteStraightLineDistance
}
