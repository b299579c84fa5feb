/*
 * One-off navigation events: a failed route search, a created route, and setting or clearing the
 * start or end point. The data-free cases are objects, and the others carry the route or position
 * they concern.
 */
package pl.norririo.treespot.trailNetworkMap.navigation.viewData

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRoute

sealed class MapNavigationViewEffect {
    object CouldntFindRoute : MapNavigationViewEffect()
    class OnNavigationRouteCreated(val mapRoute: MapRoute) : MapNavigationViewEffect()
    class StartPositionSelected(val position: LatLngAlt) : MapNavigationViewEffect()
    class EndPositionSelected(val position: LatLngAlt) : MapNavigationViewEffect()
    object StartPositionCleared : MapNavigationViewEffect()
    object EndPositionCleared : MapNavigationViewEffect()
}
