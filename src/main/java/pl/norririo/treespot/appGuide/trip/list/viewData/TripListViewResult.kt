/*
 * Results the trip list reduces into TripListViewState. Each result copies the last state with one
 * field replaced, either the loaded trips or the map button visibility, and leaves the other field
 * as it was.
 */
package pl.norririo.treespot.appGuide.trip.list.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.trip.Trip

sealed class TripListViewResult : ViewResult<TripListViewState> {

    class TripsLoaded(private val trips: List<Trip>) : TripListViewResult() {
        override fun toViewState(lastState: TripListViewState) = lastState.copy(trips = trips)
    }

    class MapButtonVisibilityChanged(private val isVisible: Boolean) : TripListViewResult() {
        override fun toViewState(lastState: TripListViewState) = lastState.copy(isMapButtonVisible = isVisible)
    }
}
