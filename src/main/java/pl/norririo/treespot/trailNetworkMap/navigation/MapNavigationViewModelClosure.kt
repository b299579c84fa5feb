/*
 * Adapts MapNavigationViewModel.mapResultToState to a two-argument function, so a reducer can fold
 * each MapNavigationViewResult into the current MapNavigationViewState and get the next state
 * back.
 */
package pl.norririo.treespot.trailNetworkMap.navigation

import pl.norririo.treespot.trailNetworkMap.navigation.viewData.MapNavigationViewResult
import pl.norririo.treespot.trailNetworkMap.navigation.viewData.MapNavigationViewState

class MapNavigationViewModelClosure(
    private val viewModel: MapNavigationViewModel
): Function2<MapNavigationViewState, MapNavigationViewResult, MapNavigationViewState> {

    override fun invoke(viewState: MapNavigationViewState, mapResult: MapNavigationViewResult): MapNavigationViewState {

        return viewModel.mapResultToState(viewState, mapResult)
    }
}
