package pl.norririo.library.navigationEngine.dataStructure

import pl.norririo.library.units.distance.Distance

/**
 * Represents the distance between the start or end of the navigation route and the current position.
 * This includes the straight-line distance from the position to the route and the distance along the route.
 *
 * @property distanceOnRoute The distance that will be covered along the route from the current position.
 * @property fromPositionToRouteStraightLineDistance The straight-line distance from the current position to the nearest point on the route.
 * @property wholeDistance The total distance from the current position to the start or end point of the route.
 */
interface FromRoutePointToPositionDistance {
    /**
     * Both implementations here set wholeDistance to distanceOnRoute plus
     * fromPositionToRouteStraightLineDistance. Callers can then read a total without knowing which
     * route end it is measured from.
     */
    val distanceOnRoute: Distance
    val fromPositionToRouteStraightLineDistance: Distance
    val wholeDistance: Distance
}
