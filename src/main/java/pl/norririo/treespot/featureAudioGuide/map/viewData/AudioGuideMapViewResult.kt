/*
 * Turns load outcomes into the next map view state. Each result copies the previous state and sets
 * exactly one of the loading, success and error flags.
 */
package pl.norririo.treespot.featureAudioGuide.map.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class AudioGuideMapViewResult : ViewResult<AudioGuideMapViewState> {

    object Loading : AudioGuideMapViewResult() {
        override fun toViewState(lastState: AudioGuideMapViewState): AudioGuideMapViewState {
            return lastState.copy(showLoading = true, showSuccess = false, showError = false)
        }
    }

    /**
     * Failure keeps the item list from the last state, and Loading does the same.
     */
    object Failure : AudioGuideMapViewResult() {
        override fun toViewState(lastState: AudioGuideMapViewState) : AudioGuideMapViewState {
            return lastState.copy(showLoading = false, showSuccess = false, showError = true)
        }
    }

    /**
     * Only this result replaces the item list in the state.
     */
    class Loaded(val audioMapItems: List<AudioMapItem>) : AudioGuideMapViewResult() {
        override fun toViewState(lastState: AudioGuideMapViewState) : AudioGuideMapViewState {
            return lastState.copy(
                showLoading = false,
                showSuccess = true,
                showError = false,
                audioMapItems = audioMapItems
            )
        }
    }
}
