/*
 * One-off events of the cumulative feature: moving to a position, or handing over a loaded
 * MapRoute.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.viewData

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRoute

sealed class CumulativeFeatureViewEffect {
    class MoveToPosition(val position: LatLngAlt) : CumulativeFeatureViewEffect()
    class MapRouteLoaded(val mapRoute: MapRoute) : CumulativeFeatureViewEffect()
}
