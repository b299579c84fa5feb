/*
 * Holds the outcomes of loading a place, and each one turns the previous PlaceDetailViewState into
 * the next through toViewState. The loading and error cases only switch the three visibility
 * flags. The loaded case also sets the detail, the related trips flag, the multimedia reload flag
 * and the user's distance.
 */
package pl.norririo.treespot.appGuide.place.detail.viewData

import pl.norririo.library.android_utils_library.location.toLatLngAlt
import pl.norririo.library.coroutineLocation.provider.getLastCachedLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.mvvm.architecture.error.RequestFailure
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.place.PlaceDetail

sealed class PlaceDetailViewResult : ViewResult<PlaceDetailViewState> {

    class OnPlaceLoaded(private val placeDetail: PlaceDetail) : PlaceDetailViewResult() {
        override fun toViewState(lastState: PlaceDetailViewState): PlaceDetailViewState {

            // The location is read when the result is mapped, not when the place was fetched. The
            // distance is filled only if this lookup succeeded and the place has a position;
            // otherwise it is null.
            val lastCachedLocation = getLastCachedLocation()

            val distance = if(lastCachedLocation is LocationState.Success && placeDetail.place.hasPosition){
                lastCachedLocation.location.toLatLngAlt().distanceToPoint(placeDetail.place.position)
            }else{
                null
            }

            val showRelatedTrips = placeDetail.relatedTrips.isNotEmpty()

            return lastState.copy(
                placeDetail = placeDetail,
                showSuccess = true,
                showError = false,
                showLoading = false,
                showRelatedTrips = showRelatedTrips,
                reloadMultimedia = placeDetail.multimedia != lastState.placeDetail?.multimedia,
                distanceFromUser = distance
            )
        }
    }

    object LoadingStarted : PlaceDetailViewResult() {
        override fun toViewState(lastState: PlaceDetailViewState): PlaceDetailViewState {
            // placeDetail and distanceFromUser are kept, so a reload still holds the earlier data
            // while loading is shown.
            return lastState.copy(
                showSuccess = false,
                showError = false,
                showLoading = true
            )
        }
    }

    class ErrorOccured(val requestFailure: RequestFailure) : PlaceDetailViewResult() {
        override fun toViewState(lastState: PlaceDetailViewState): PlaceDetailViewState {
            // The requestFailure is not copied into the state; only the flags change.
            return lastState.copy(
                showSuccess = false,
                showError = true,
                showLoading = false
            )
        }
    }
}
