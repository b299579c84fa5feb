/*
 * Failure handler that ignores the RequestFailure details and posts a CouldntFindRoute effect to
 * the view model's mutableEffectData, so every failed request ends in the same effect.
 */
package pl.norririo.treespot.trailNetworkMap.navigation

import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.liveData.postEvent
import pl.norririo.treespot.trailNetworkMap.navigation.viewData.MapNavigationViewEffect

class MapNavigationViewModelStartNavigationClosure1x2(
    private val viewModel: MapNavigationViewModel
) : Function1<RequestFailure, Unit> {

    override fun invoke(failure: RequestFailure) {

        viewModel.mutableEffectData.postEvent(MapNavigationViewEffect.CouldntFindRoute)
    }
}
