/*
 * Keeps the route detail panel's state by folding results into it. Each public call puts a
 * MapRouteViewResult into mutableResultData, and the scanMap call in init builds each new
 * MapRouteViewState from the previous one with that result's toViewState, starting from
 * MapRouteViewState(). Calls made on the main thread set the value directly, while the
 * navigation-message callback uses postValue, since LiveData's setValue must run on the main
 * thread. Starting or stopping navigation also switches the active panel view.
 */
package pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.library.navigationEngine.navigation.Navigation
import pl.norririo.treespot.appGuide.map.cumulative.route.detail.panelViews.RouteDetailActiveViewType
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.navigation.NavigationManager
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.viewData.MapRouteViewResult
import pl.norririo.treespot.trailNetworkMap.cumulative.routeDetail.viewData.MapRouteViewState
import pl.norririo.treespot.trailNetworkMap.mapRoute.MapRoute

class MapRouteViewModel : BaseCoroutineViewModel() {

    private val mutableStateData = MediatorLiveData<MapRouteViewState>()
    val stateData: LiveData<MapRouteViewState> = mutableStateData
    private val mutableResultData = MutableLiveData<MapRouteViewResult>()
    private val navigationManager = NavigationManager(this)

    /**
     * Readable from outside, but changed only by startNavigation and stopNavigation.
     */
    var navigationActive = false
        private set

    init {
        mutableStateData.scanMap(MapRouteViewState(), mutableResultData) { lastState, result ->
            result.toViewState(lastState)
        }
    }

    fun mapRouteSelected(mapRoute: MapRoute) {
        mutableResultData.value = MapRouteViewResult.Loaded(mapRoute)
    }

    fun startNavigation(navigation: Navigation) {
        // The flag and the NAVIGATION view are set synchronously before the manager starts, so
        // even a message posted at once is applied after the view switch, because postValue
        // delivers it later on the main thread.
        navigationActive = true
        showNavigation()
        navigationManager.startNavigation(navigation) { mutableResultData.postValue(MapRouteViewResult.NewNavigationMessage(it)) }
    }

    fun stopNavigation() {
        navigationActive = false
        // The manager's stop result is applied before showInfoPanel, so it is folded into the
        // state first, and then the panel returns to INFO.
        mutableResultData.value = navigationManager.stopNavigation()
        showInfoPanel()
    }

    /**
     * Hiding the panel is modelled as the EMPTY active view rather than as a separate flag.
     */
    fun hideRoutePanelClicked() = showView(RouteDetailActiveViewType.EMPTY)

    fun showInfoPanel() = showView(RouteDetailActiveViewType.INFO)

    fun showPois() = showView(RouteDetailActiveViewType.POI)

    fun showChart() = showView(RouteDetailActiveViewType.CHART)

    fun showNavigation() = showView(RouteDetailActiveViewType.NAVIGATION)

    private fun showView(type: RouteDetailActiveViewType) {
        mutableResultData.value = MapRouteViewResult.NewActiveView(type)
    }
}
