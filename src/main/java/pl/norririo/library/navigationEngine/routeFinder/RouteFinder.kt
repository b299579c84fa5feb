/*
 * Base for route finders: find checks the points and converts the array to a list for the
 * subclass's findRoute.
 */
package pl.norririo.library.navigationEngine.routeFinder

import pl.norririo.library.latLngAlt.LatLng
import pl.norririo.library.navigationEngine.foundRoute.FoundRoute
import pl.norririo.library.navigationEngine.navigation.NavigationType

abstract class RouteFinder {

    suspend fun find(navigationType: NavigationType, points: Array<LatLng>): FoundRoute {
        // With fewer than two points, this throws IllegalStateException before any lookup runs.
        check(points.size >= 2)
        return findRoute(navigationType, points.toList())
    }

    abstract suspend fun findRoute(navigationType: NavigationType, points: List<LatLng>): FoundRoute


}
