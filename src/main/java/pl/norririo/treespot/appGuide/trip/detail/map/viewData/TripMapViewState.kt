/*
 * Trip map state; its defaults give an empty trace and no places until content loads.
 */
package pl.norririo.treespot.appGuide.trip.detail.map.viewData

import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.TripTrace

data class TripMapViewState(
    val tripTrace: TripTrace = TripTrace(listOf(), listOf()),
    val tripPlaces: List<Place> = listOf()
)
