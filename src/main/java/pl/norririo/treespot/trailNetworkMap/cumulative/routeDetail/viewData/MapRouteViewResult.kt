/*
 * Turns each outcome of the route detail screen into a new view state by copying the previous
 * state with only the affected fields changed. Loading, Error and Loaded each set exactly one of
 * the three show flags, while NewNavigationMessage and NewActiveView leave those flags alone.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.navigationEngine.navigation.NavigationMessage
import pl.norririo.treespot.appGuide.map.cumulative.route.detail.panelViews.RouteDetailActiveViewType
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRoute

sealed class MapRouteViewResult : ViewResult<MapRouteViewState> {

    class NewNavigationMessage(private val navigationMessage: NavigationMessage?) : MapRouteViewResult() {

        override fun toViewState(lastState: MapRouteViewState): MapRouteViewState {
            // Without a loaded route there is nothing to attach the message to, so the state is
            // returned unchanged; a null message replaces any earlier one.
            val mapRoute = lastState.mapRoute ?: return lastState
            return lastState.copy(mapRoute = mapRoute.copy(navigationMessage = navigationMessage))
        }
    }

    class NewActiveView(val activeViewType: RouteDetailActiveViewType) : MapRouteViewResult() {

        override fun toViewState(lastState: MapRouteViewState): MapRouteViewState {
            return lastState.copy(activeView = activeViewType)
        }
    }

    object Loading : MapRouteViewResult() {

        override fun toViewState(lastState: MapRouteViewState): MapRouteViewState {
            return lastState.copy(showSuccess = false, showError = false, showLoading = true)
        }
    }

    class Error(val requestFailure: Throwable) : MapRouteViewResult() {

        override fun toViewState(lastState: MapRouteViewState): MapRouteViewState {
            // The previously loaded route stays in the state, since only the flags are changed in
            // the copy.
            return lastState.copy(showSuccess = false, showError = true, showLoading = false)
        }
    }

    class Loaded(val mapRoute: MapRoute) : MapRouteViewResult() {

        override fun toViewState(lastState: MapRouteViewState): MapRouteViewState {
            // A newly loaded route always opens on the INFO panel, whatever panel was active
            // before.
            return lastState.copy(
                showSuccess = true,
                showError = false,
                showLoading = false,
                mapRoute = mapRoute,
                activeView = RouteDetailActiveViewType.INFO
            )
        }
    }
}
