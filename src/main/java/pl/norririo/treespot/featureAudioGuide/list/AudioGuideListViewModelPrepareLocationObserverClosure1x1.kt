/*
 * Refreshes distances after a location update: only when the view model already holds a view state
 * showing success, loadLocation recomputes that state's audio items for the new location and the
 * result is posted as Loaded.
 */
package pl.norririo.treespot.featureAudioGuide.list

import kotlinx.coroutines.CoroutineScope
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.treespot.featureAudioGuide.list.viewData.AudioGuideListViewResult

internal class AudioGuideListViewModelPrepareLocationObserverClosure1x1(
    private val viewModel: AudioGuideListViewModel,
    private val locationState: LocationState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewState = viewModel.viewStateData.value
        if (viewState != null) {
            if (viewState.showSuccess) {
                viewModel
                    .loadLocation(
                        (locationState as LocationState.Success).location,
                        viewState.audioItems
                    ).let { loadedAudioItems ->
                        viewModel.mutableResultData.postValue(
                            AudioGuideListViewResult.Loaded(loadedAudioItems)
                        )
                    }
            }
        }
    }
}
