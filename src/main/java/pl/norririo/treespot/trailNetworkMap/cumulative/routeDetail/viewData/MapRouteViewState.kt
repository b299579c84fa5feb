/*
 * Holds the route detail screen state; the defaults describe a screen with no show flag set, no
 * route and the INFO panel selected.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.viewData

import pl.norririo.treespot.appGuide.map.cumulative.route.detail.panelViews.RouteDetailActiveViewType
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRoute

data class MapRouteViewState(
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false,
    val mapRoute: MapRoute? = null,
    val activeView: RouteDetailActiveViewType = RouteDetailActiveViewType.INFO,
)
