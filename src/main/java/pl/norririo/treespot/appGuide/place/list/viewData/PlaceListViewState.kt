/*
 * Screen state for the place list; a new state shows loading with the map button visible.
 */
package pl.norririo.treespot.appGuide.place.list.viewData

import pl.norririo.treespot.guideCommon.place.Place

data class PlaceListViewState(
    val showSuccess: Boolean = false,
    val showError: Boolean = false,
    val showLoading: Boolean = true,
    val places: List<Place> = emptyList(),
    val showMapButton: Boolean = true,
)
