/*
 * Lists the one-off events of the cumulative map as a sealed hierarchy, so a when used as an
 * expression over them must cover all six cases. Four of the cases carry the camera update, trips,
 * route or position they concern.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.map.viewData

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.map_engine.cameraUpdate.CameraPositionUpdate
import pl.norririo.treespot.guideCommon.trip.ClickedTrips
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRoute

sealed class CumulativeMapViewEffect {
    class MoveToPosition(val cameraPositionUpdate: CameraPositionUpdate) : CumulativeMapViewEffect()
    /**
     * This is an object because a plain click carries no data, so the same instance stands for
     * every click.
     */
    object ClickedInMap : CumulativeMapViewEffect()
    class ShowClickedTrips(val trips: ClickedTrips) : CumulativeMapViewEffect()
    class OnTripSelected(val mapRoute: MapRoute) : CumulativeMapViewEffect()
    class OnNavigationStartPointSelected(val position: LatLngAlt) : CumulativeMapViewEffect()
    class OnNavigationEndPointSelected(val position: LatLngAlt) : CumulativeMapViewEffect()
}
