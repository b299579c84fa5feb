/*
 * Snapshot of the navigation point picker: the search results and selected point for both the
 * start and the end, plus which point is being picked. The defaults mean no results, no selection
 * and the state NONE.
 */
package pl.norririo.treespot.trailNetworkMap.navigation.viewData

import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.treespot.trailNetworkMap.navigation.SelectedNavigationPoint
import pl.norririo.treespot.trailNetworkMap.navigation.SelectingNavigationPointState

data class MapNavigationViewState(
    val startPointResults: List<SearchResult> = emptyList(),
    val endPointResults: List<SearchResult> = emptyList(),
    val selectedStartPoint: SelectedNavigationPoint? = null,
    val selectedEndPoint: SelectedNavigationPoint? = null,
    val selectingNavigationPointState: SelectingNavigationPointState = SelectingNavigationPointState.NONE,
)
