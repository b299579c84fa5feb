/*
 * State of the trip list: no trips and a visible map button by default.
 */
package pl.norririo.treespot.appGuide.trip.list.viewData

import pl.norririo.treespot.guideCommon.trip.Trip

data class TripListViewState(
    val trips: List<Trip> = emptyList(),
    val isMapButtonVisible: Boolean = true,
)
