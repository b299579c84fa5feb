/*
 * Loads the audio list for one trip for AudioGuideListViewModel: zero audio places posts an empty
 * Loaded result, otherwise the repository's audio item flow is collected by AudioItemsCollector
 * until it ends or fails.
 */
package pl.norririo.treespot.featureAudioGuide.list

import kotlinx.coroutines.CoroutineScope
import pl.norririo.treespot.featureAudioGuide.list.viewData.AudioGuideListViewResult

internal class AudioGuideListViewModelLoadClosure1x1(
    private val viewModel: AudioGuideListViewModel,
    private val tripId: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // A trip without audio places is shown as an empty list
            if (viewModel.audioGuideRepository.getAudioPlacesSize(tripId) == 0)
                viewModel.mutableResultData.postValue(
                    AudioGuideListViewResult.Loaded(listOf())
                )
            else
                viewModel.audioGuideRepository
                    .observeAudioItems(tripId)
                    .collect(
                        AudioItemsCollector(viewModel)
                    )
        } catch (t: Throwable) {
            // Any throw from the size check or from collecting, including from
            // AudioItemsCollector, ends in a Failure result.
            viewModel.mutableResultData.postValue(
                AudioGuideListViewResult.Failure
            )
        }
    }
}
