/*
 * Turns each event detail outcome into a new EventDetailViewState by copying the previous state,
 * so any field not named in a copy keeps its old value. Loading, error and loaded results each
 * leave exactly one of the success, loading and error flags set.
 */
package pl.norririo.treespot.appGuide.event.detail.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.event.EventDetail

sealed class EventDetailViewResult : ViewResult<EventDetailViewState> {

    object LoadingStarted : EventDetailViewResult() {

        override fun toViewState(lastState: EventDetailViewState) = lastState.copy(
            showSuccess = false,
            showLoading = true,
            showError = false
        )
    }

    class ErrorOccured(
        val requestFailure: Throwable
    ) : EventDetailViewResult() {

        /**
         * The failure stays on the result object and is not written into the state.
         */
        override fun toViewState(lastState: EventDetailViewState) = lastState.copy(
            showSuccess = false,
            showLoading = false,
            showError = true
        )
    }

    class OnEventLoaded(val eventDetail: EventDetail) : EventDetailViewResult() {

        override fun toViewState(lastState: EventDetailViewState) = lastState.copy(
            eventDetail = eventDetail,
            showLoading = false,
            showError = false,
            showSuccess = true,
            showBottomPanel = true,
            showRelatedPlaces = eventDetail.relatedPlaces.isNotEmpty(),
            reloadMultimedia = eventDetail.multimedia != lastState.eventDetail?.multimedia
        )
    }
}
