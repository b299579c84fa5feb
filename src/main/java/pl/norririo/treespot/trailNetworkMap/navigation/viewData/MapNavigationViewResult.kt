/*
 * Reducer steps for the navigation point picker. Each result returns a copy of the last
 * MapNavigationViewState in which only its own fields are replaced, and every other field is kept.
 */
package pl.norririo.treespot.trailNetworkMap.navigation.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.trailNetworkMap.navigation.SelectedNavigationPoint
import pl.norririo.treespot.trailNetworkMap.navigation.SelectingNavigationPointState

sealed class MapNavigationViewResult : ViewResult<MapNavigationViewState> {

    /**
     * Replaces the start search results as a whole, so an empty list clears them.
     */
    class StartPointLoaded(private val results: List<SearchResult>) : MapNavigationViewResult() {
        override fun toViewState(lastState: MapNavigationViewState) = lastState.copy(startPointResults = results)
    }

    class EndPointLoaded(private val results: List<SearchResult>) : MapNavigationViewResult() {
        override fun toViewState(lastState: MapNavigationViewState) = lastState.copy(endPointResults = results)
    }

    class StartPointSelected(private val point: SelectedNavigationPoint) : MapNavigationViewResult() {
        override fun toViewState(lastState: MapNavigationViewState) = lastState.copy(selectedStartPoint = point)
    }

    class EndPointSelected(private val point: SelectedNavigationPoint) : MapNavigationViewResult() {
        override fun toViewState(lastState: MapNavigationViewState) = lastState.copy(selectedEndPoint = point)
    }

    /**
     * Changes only which point is being picked; the search results and the selected points stay as
     * they are.
     */
    class SelectNavigationPointStateChanged(private val state: SelectingNavigationPointState) : MapNavigationViewResult() {
        override fun toViewState(lastState: MapNavigationViewState) =
            lastState.copy(selectingNavigationPointState = state)
    }

    /**
     * Exchanges both the search results and the selected points, but leaves
     * selectingNavigationPointState unchanged. For example, start A with results [a1] and end B
     * with results [b1] becomes start B with [b1] and end A with [a1]. Applying it twice restores
     * the original state.
     */
    object SwapPoints : MapNavigationViewResult() {
        override fun toViewState(lastState: MapNavigationViewState) = lastState.copy(
            startPointResults = lastState.endPointResults,
            endPointResults = lastState.startPointResults,
            selectedStartPoint = lastState.selectedEndPoint,
            selectedEndPoint = lastState.selectedStartPoint,
        )
    }
}
