/*
 * Shared contract for route detail panels, each of which redraws itself from a MapRoute passed to
 * render.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.panelViews

import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRoute

interface RouteDetailView {
    fun render(mapRoute: MapRoute)
}
