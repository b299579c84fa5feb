/*
 * Each result builds the next view state by copying the previous one with new flags, and exactly
 * one of showSuccess, showError and showLoading ends up true. Only PanoramaLoaded replaces the
 * panorama, so loading and error states keep whatever panorama the last state held.
 */
package pl.norririo.treespot.appGuide.panorama.detail

import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia

sealed class PanoramaDetailViewResult : ViewResult<PanoramaDetailViewState> {

    class PanoramaLoaded(val panorama: ItemMultimedia.ScaledPhoto.Panorama) : PanoramaDetailViewResult() {
        override fun toViewState(lastState: PanoramaDetailViewState): PanoramaDetailViewState = lastState.copy(
            showSuccess = true,
            showError = false,
            showLoading = false,
            panorama = panorama
        )
    }

    class LoadingStarted : PanoramaDetailViewResult() {
        override fun toViewState(lastState: PanoramaDetailViewState): PanoramaDetailViewState = lastState.copy(
            showSuccess = false,
            showError = false,
            showLoading = true
        )
    }

    /**
     * toViewState ignores requestFailure. It is null when the item had no panorama.
     */
    class ErrorOccured(val requestFailure: RequestFailure? = null) : PanoramaDetailViewResult() {
        override fun toViewState(lastState: PanoramaDetailViewState): PanoramaDetailViewState = lastState.copy(
            showSuccess = false,
            showError = true,
            showLoading = false
        )
    }
}
