/*
 * Tells whether a route's detail screen can be opened: CanStartDetail holds the lambda to run with
 * an AppNavigation, and CannotStartDetail carries nothing.
 */
package pl.norririo.treespot.trailNetworkMap.mapRoute

import pl.norririo.treespot.application_core.app.AppNavigation

sealed class MapRouteDetailConnection {
    class CanStartDetail(val startLambda: (AppNavigation) -> Unit) : MapRouteDetailConnection()
    object CannotStartDetail : MapRouteDetailConnection()
}
