/*
 * Maps each outcome of loading favourites onto the list screen state by copying the previous state
 * and changing only the fields that outcome concerns. Each loaded result stores one list, records
 * which favourite type is shown, and sets showEmpty from that list. Loading and Error change only
 * the loading, success and error flags. Lists, type and showEmpty from earlier results therefore
 * stay in the state until a later result replaces them.
 */
package pl.norririo.treespot.appGuide.favourites.viewData

import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.appGuide.favourites.FavouritesSettings
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip

sealed class FavouritesListViewResult: ViewResult<FavouritesListViewState> {

    /**
     * A reload keeps the previously loaded lists in the state while the loading flag is on.
     */
    object Loading : FavouritesListViewResult(){
        override fun toViewState(lastState: FavouritesListViewState) =
            lastState.copy(
                showSuccess = false,
                showLoading = true,
                showError = false
            )

    }

    /**
     * With an empty trip list, showSuccess and showEmpty are both true, so success and empty are
     * not exclusive. The place and event lists from earlier loads remain unchanged.
     */
    class TripsLoaded(val trips: List<Trip>): FavouritesListViewResult(){
        override fun toViewState(lastState: FavouritesListViewState): FavouritesListViewState =
            lastState.copy(
                showLoading = false,
                showSuccess = true,
                showEmpty = trips.isEmpty(),
                showError = false,
                trips = trips,
                type = FavouritesSettings.FavouriteType.TRIP
            )

    }

    class PlacesLoaded(val places: List<Place>): FavouritesListViewResult() {
        override fun toViewState(lastState: FavouritesListViewState) = lastState.copy(
            showLoading = false,
            showSuccess = true,
            showEmpty = places.isEmpty(),
            showError = false,
            places = places,
            type = FavouritesSettings.FavouriteType.PLACE
        )
    }

    class EventsLoaded(val events: List<Event>): FavouritesListViewResult() {
        override fun toViewState(lastState: FavouritesListViewState) = lastState.copy(
            showLoading = false,
            showSuccess = true,
            showEmpty = events.isEmpty(),
            showError = false,
            events = events,
            type = FavouritesSettings.FavouriteType.EVENT
        )
    }

    /**
     * The error flag is set while showEmpty and type stay as the last loaded result left them.
     */
    object Error: FavouritesListViewResult() {
        override fun toViewState(lastState: FavouritesListViewState) = lastState.copy(
            showLoading = false,
            showSuccess = false,
            showError = true,
        )
    }

}
