/*
 * Adapts the segment router to the RouteFinder contract. Each request builds a NavigationSegments
 * over the shared segments and routes from the first requested point to the last; intermediate
 * requested points are not used. The resulting points become a trace, cross and finish landmarks,
 * and attributes for the speed of the navigation type. Because the search writes into the shared
 * segment and node objects, requests running over the same segments affect each other's state.
 */
package pl.norririo.library.navigationRouterLibrary

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngine.foundRoute.FoundRoute
import pl.norririo.library.navigationEngine.foundRoute.attributes.RouteAttributes
import pl.norririo.library.navigationEngine.foundRoute.trace.Trace
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.math.angle.angleBetween
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.routeFinder.RouteFinder
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationPoint
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationPointType
import pl.norririo.library.navigationRouterLibrary.navigationModel.NavigationSegment
import pl.norririo.library.navigationRouterLibrary.speed.SpeedMap
import pl.norririo.library.units.distance.Distance

class RouterRouteFinder(
    val segments: List<NavigationSegment>,
    val speedMap: SpeedMap,
    val maxDistance: Distance
) : RouteFinder() {

    override suspend fun findRoute(
        navigationType: NavigationType,
        points: List<LatLng>,
    ): FoundRoute {
        // No route becomes an empty point list, which yields no landmarks and attributes computed
        // from an empty list; an empty points argument throws at first().
        val navigationPoints = NavigationSegments(segments, maxDistance).findRoute(
            start = points.first(),
            destination = points.last()
        )?.points ?: listOf()
        val landmarks = createLandmarks(navigationPoints)
        val attributes: RouteAttributes = RouteAttributesCalculator().calculate(navigationPoints, speedMap.get(navigationType))

        return FoundRoute(
            trace = Trace(
                points = navigationPoints
            ),
            landmarks = landmarks,
            attributes = attributes
        )
    }

    /**
     * Only CROSS and FINISH points produce landmarks; START, NORMAL and any other type are
     * skipped, and route order is kept.
     */
    fun createLandmarks(points: List<NavigationPoint>): List<Landmark> {
        val landmarks = points.foldIndexed(ArrayList<Landmark>()) { index, list, navigationPoint ->

            val landmark: Landmark? = when (navigationPoint.type) {
                NavigationPointType.START -> null
                NavigationPointType.CROSS -> createCrossPoi(index, points, navigationPoint)
                NavigationPointType.FINISH -> Landmark.Finish(position = navigationPoint)
                NavigationPointType.NORMAL -> null
                else -> null

            }

            if (landmark != null) {
                list.add(landmark)
            }
            list
        }

        return landmarks
    }

    private fun createCrossPoi(index: Int, navigationPoints: List<NavigationPoint>, navigationPoint: NavigationPoint): Landmark? {

        // A cross needs a neighbour on each side for the angle, so the first and last points give
        // none.
        if (index >= navigationPoints.size - 1) return null

        if (index <= 0) return null

        val prevPoint: NavigationPoint = navigationPoints[index - 1]
        val nextPoint: NavigationPoint = navigationPoints[index + 1]

        val angle = angleBetween(navigationPoint, prevPoint, nextPoint)

        return Landmark.Cross(
            position = navigationPoint,
            angle = angle
        )
    }
}
