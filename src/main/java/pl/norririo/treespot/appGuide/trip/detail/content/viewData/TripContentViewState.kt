/*
 * Holds everything the trip content screen renders, built up step by step by TripContentViewResult
 * copies. Defaults give an empty state that is neither loading nor failed; trip, description,
 * distance and userLocation stay null until their results arrive.
 */
package pl.norririo.treespot.appGuide.trip.detail.content.viewData

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

data class TripContentViewState(
    val showSuccess: Boolean = false,
    val showLoading: Boolean = false,
    val showError: Boolean = false,
    val trip: Trip? = null,
    val distanceFromUser: Distance? = null,
    val description: HtmlDescription? = null,
    val multimedia: List<ItemMultimedia> = emptyList(),
    val places: List<Place> = emptyList(),
    val isInFavourites: Boolean = false,
    val userLocation: LatLngAlt? = null
)
