/*
 * Adapts NavigationSegments to the RouteFinder contract: it routes between the first and last
 * requested points, turns the point list into landmarks, and computes route attributes at the
 * speed mapped for the navigation type. Landmarks come from point types: FINISH points become
 * landmarks, and so do CROSS points that have a neighbour on both sides.
 */
package pl.norririo.treespot.trailNetworkMap.navigation.legacy

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngine.foundRoute.FoundRoute
import pl.norririo.library.navigationEngine.foundRoute.trace.Trace
import pl.norririo.library.navigationEngine.landmark.Landmark
import pl.norririo.library.navigationEngine.math.angle.angleBetween
import pl.norririo.library.navigationEngine.navigation.NavigationType
import pl.norririo.library.navigationEngine.routeFinder.RouteFinder
import pl.norririo.library.navigationRouterLibrary.RouteAttributesCalculator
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

    override suspend fun findRoute(navigationType: NavigationType, points: List<LatLng>): FoundRoute {

        // Only the first and last points are used; an empty list makes first() throw, and a new
        // NavigationSegments is built on each call over the same segments.
        val navigationRoute =
            NavigationSegments(segments, maxDistance).findRoute(points.first(), points.last())

        // An unroutable request still yields a FoundRoute, with an empty trace, no landmarks and
        // attributes computed on no points.
        val route = navigationRoute?.points ?: emptyList()

        val landmarks = createLandmarks(route)

        val routeAttributes = RouteAttributesCalculator().calculate(
            points = route,
            speed = speedMap.get(navigationType)
        )

        return FoundRoute(trace = Trace(points = route), landmarks = landmarks, attributes = routeAttributes)
    }

    /**
     * START and other types give no landmark; the landmarks keep route order.
     */
    fun createLandmarks(
        points: List<NavigationPoint>,
    ): List<Landmark> {

        val array = arrayListOf<Landmark>()

        points.forEachIndexed { index, navigationPoint ->

            val poi = when (navigationPoint.type) {

                NavigationPointType.START -> null

                NavigationPointType.FINISH -> Landmark.Finish(navigationPoint)

                NavigationPointType.CROSS -> createCrossPoi(
                    index = index,
                    navigationPoints = points,
                    navigationPoint = navigationPoint
                )

                else -> null
            }

            if (poi != null) {

                array += poi
            }
        }

        return array
    }

    private fun createCrossPoi(
        index: Int,
        navigationPoints: List<NavigationPoint>,
        navigationPoint: NavigationPoint
    ): Landmark? {

        // A crossing at either end of the list has no neighbour on one side, so it gets no
        // landmark. The angle is taken from the previous point through the crossing to the next.
        val isIndexOk = index < navigationPoints.size - 1 && index > 0

        val poi = if (isIndexOk) {

            val prevPoint = navigationPoints[index - 1]
            val nextPoint = navigationPoints[index + 1]

            Landmark.Cross(
                position = navigationPoint,
                angle = angleBetween(
                    next = navigationPoint,
                    current = prevPoint,
                    next2 = nextPoint
                )
            )

        } else {

            null
        }

        return poi
    }
}
