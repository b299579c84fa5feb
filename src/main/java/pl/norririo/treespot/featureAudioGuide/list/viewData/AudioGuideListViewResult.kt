/*
 * Each result turns the previous state into the next one through toViewState. Exactly one of the
 * loading, success and error flags ends up true.
 */
package pl.norririo.treespot.featureAudioGuide.list.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult

sealed class AudioGuideListViewResult : ViewResult<AudioGuideListViewState> {

    object Loading : AudioGuideListViewResult() {
        /**
         * Loading and Failure copy audioItems from lastState, so a list that is already shown is
         * kept.
         */
        override fun toViewState(lastState: AudioGuideListViewState) =
            lastState.copy(showLoading = true, showSuccess = false, showError = false)
    }

    object Failure : AudioGuideListViewResult() {
        override fun toViewState(lastState: AudioGuideListViewState) =
            lastState.copy(showLoading = false, showSuccess = false, showError = true)
    }

    class Loaded(
        private val audioItems: List<AudioListView>
    ) : AudioGuideListViewResult() {
        override fun toViewState(lastState: AudioGuideListViewState) =
            lastState.copy(
                showLoading = false,
                showSuccess = true,
                audioItems = audioItems,
                showError = false
            )
    }

}
