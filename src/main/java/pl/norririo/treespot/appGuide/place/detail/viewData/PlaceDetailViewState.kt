/*
 * Immutable snapshot of the detail screen. The defaults are the start state before any result: no
 * detail, no distance and every flag false.
 */
package pl.norririo.treespot.appGuide.place.detail.viewData

import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.guideCommon.place.PlaceDetail

data class PlaceDetailViewState(
    val placeDetail: PlaceDetail? = null,
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = false,
    val showRelatedTrips: Boolean = false,
    val reloadMultimedia: Boolean = false,
    val distanceFromUser: Distance? = null
)
