/*
 * Results that turn the previous PlaceListViewState into the next one through toViewState, each
 * copying the last state and changing only its own fields.
 */
package pl.norririo.treespot.appGuide.place.list.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.place.Place

sealed class PlaceListViewResult : ViewResult<PlaceListViewState> {
    class PlacesLoaded(val places: List<Place>) : PlaceListViewResult() {
        /**
         * A successful load clears the error and loading flags and replaces the whole places list,
         * while the map button setting is kept.
         */
        override fun toViewState(lastState: PlaceListViewState): PlaceListViewState = lastState.copy(
            showSuccess = true,
            showError = false,
            showLoading = false,
            places = places
        )
    }

    class MapButtonVisibilityChanged(private val isVisible: Boolean) : PlaceListViewResult() {
        override fun toViewState(lastState: PlaceListViewState): PlaceListViewState = lastState.copy(
            showMapButton = isVisible
        )
    }
}
