/*
 * Loads the panorama of an item and exposes the screen state built from a stream of results.
 * loadPanorama first sets LoadingStarted. It then asks the repository for the item's multimedia in
 * a coroutine. It posts PanoramaLoaded with the first panorama, or ErrorOccured when there is none
 * or the call throws. Each result is folded into stateData by mapResultToViewState, which hands
 * the previous state to the result's toViewState.
 */
package pl.norririo.treespot.appGuide.panorama.detail

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.launch
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.functionBlock.LoggingFunctionBlock
import pl.norririo.library.mvvm.architecture.liveData.changeValue
import pl.norririo.library.mvvm.architecture.liveData.scanMap
import pl.norririo.library.mvvm.architecture.viewModel.BaseCoroutineViewModel
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository

class PanoramaDetailViewModel(private val multimediaRepository: ItemMultimediaRepository) : BaseCoroutineViewModel() {

    private val functionBlock = LoggingFunctionBlock()

    private val resultData = MutableLiveData<PanoramaDetailViewResult>()

    private val mutableStateData = MediatorLiveData<PanoramaDetailViewState>()
    val stateData: LiveData<PanoramaDetailViewState> = mutableStateData

    init {
        // Seeds the fold with the default state, so stateData starts with showLoading true.
        mutableStateData.scanMap(PanoramaDetailViewState(), resultData, ::mapResultToViewState)
    }

    private fun mapResultToViewState(
        lastState: PanoramaDetailViewState,
        result: PanoramaDetailViewResult
    ): PanoramaDetailViewState = result.toViewState(lastState)

    fun loadPanorama(itemId: ItemId) {
        functionBlock.executeOnce("loadPanorama") {
            // Set before the coroutine starts, so the loading state comes ahead of any later
            // result.
            resultData.value = PanoramaDetailViewResult.LoadingStarted()
            launch {
                try {
                    // Only the first Panorama is kept. For example, a photo followed by panoramas
                    // A and B yields A.
                    val panorama =
                        multimediaRepository.get(itemId).filterIsInstance<ItemMultimedia.ScaledPhoto.Panorama>()
                            .firstOrNull()
                    if (panorama != null) {
                        resultData.changeValue(PanoramaDetailViewResult.PanoramaLoaded(panorama))
                    } else {
                        // An empty list, or one without a panorama, gives an error that has no
                        // RequestFailure.
                        resultData.changeValue(PanoramaDetailViewResult.ErrorOccured())
                    }
                } catch (throwable: Throwable) {
                    // Any throwable from the repository is wrapped so the failure travels with the
                    // result.
                    resultData.changeValue(PanoramaDetailViewResult.ErrorOccured(RequestFailure(throwable)))
                }
            }
        }
    }
}
