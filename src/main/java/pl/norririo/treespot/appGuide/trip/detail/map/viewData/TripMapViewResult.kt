/*
 * Results that reduce into TripMapViewState; the loaded map content replaces both trace and
 * places.
 */
package pl.norririo.treespot.appGuide.trip.detail.map.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.TripTrace

sealed class TripMapViewResult : ViewResult<TripMapViewState> {

    class MapContentLoaded(
        val tripTrace: TripTrace,
        val tripPlaces: List<Place>
    ) : TripMapViewResult() {
        override fun toViewState(lastState: TripMapViewState): TripMapViewState {
            // The positional arguments rely on the constructor order of TripMapViewState, with the
            // trace first and the places second.
            return lastState.copy(tripTrace, tripPlaces)
        }
    }
}
