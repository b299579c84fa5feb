/*
 * Turns loaded data and user events into new trip content view states; each result copies the last
 * state and changes only its own fields. Distance from the user is filled in by whichever of
 * ContentLoaded and LocationLoaded arrives second, because each needs the other's value from
 * lastState.
 */
package pl.norririo.treespot.appGuide.trip.detail.content.viewData

import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.mvvm.architecture.result.ViewResult
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.treespotCommon.baseItem.HtmlDescription

sealed class TripContentViewResult: ViewResult<TripContentViewState> {

    class ContentLoaded(
        private val trip: Trip,
        private val description: HtmlDescription,
        private val multimedia: List<ItemMultimedia>,
        private val places: List<Place>,
        private val isInFavourites: Boolean
    ) : TripContentViewResult() {

        /**
         * Sets success and clears loading and error; distance stays null when no user location has
         * arrived yet.
         */
        override fun toViewState(lastState: TripContentViewState): TripContentViewState =
            lastState.copy(
                showSuccess = true,
                showLoading = false,
                showError = false,
                trip = trip,
                distanceFromUser = lastState.userLocation?.distanceToPoint(trip.position),
                description = description,
                multimedia = multimedia,
                places = places,
                isInFavourites = isInFavourites
            )
    }

    class LocationLoaded(
        private val userPosition: LatLngAlt
    ) : TripContentViewResult() {
        /**
         * Distance stays null until a trip is loaded; the location is still stored so a later
         * ContentLoaded can use it.
         */
        override fun toViewState(lastState: TripContentViewState): TripContentViewState =
            lastState.copy(
                distanceFromUser = lastState.trip?.position?.distanceToPoint(userPosition),
                userLocation = userPosition
            )
    }

    class FavouritesChanged(
        private val isInFavourites: Boolean
    ) : TripContentViewResult() {
        /**
         * Touches only the favourite flag, leaving load state and content unchanged.
         */
        override fun toViewState(lastState: TripContentViewState): TripContentViewState =
            lastState.copy(isInFavourites = isInFavourites)

    }
}
