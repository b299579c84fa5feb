/*
 * Callbacks for navigation input: choosing or clearing the start and end positions, swapping them,
 * and showing a computed MapRoute.
 */
package pl.norririo.treespot.trailNetworkMap.navigation

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRoute

interface MapNavigationPort {

    fun startNavigationPositionSelected(position: LatLngAlt)
    fun endNavigationPositionSelected(position: LatLngAlt)

    fun startNavigationPositionCleared()
    fun endNavigationPositionCleared()

    fun swapNavigationPoints()

    fun showMapRoute(mapRoute: MapRoute)
}
