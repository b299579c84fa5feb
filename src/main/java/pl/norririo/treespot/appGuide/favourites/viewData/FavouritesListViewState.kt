/*
 * Describes one render of the favourites list screen: four display flags, the chosen favourite
 * type, and the loaded trips, places and events. The map button flag is derived from trips and
 * places only, so events alone never turn it on.
 */
package pl.norririo.treespot.appGuide.favourites.viewData

import pl.norririo.treespot.appGuide.favourites.FavouritesSettings
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.trip.Trip

/**
 * Every field has a default, so the bare constructor gives a state with all flags false, type
 * PLACE and empty lists, which makes showButtonMap false.
 */
data class FavouritesListViewState(
    val showSuccess: Boolean = false,
    val showLoading: Boolean = false,
    val showEmpty: Boolean = false,
    val showError: Boolean = false,
    val type: FavouritesSettings.FavouriteType = FavouritesSettings.FavouriteType.PLACE,
    val trips: List<Trip> = emptyList(),
    val places: List<Place> = emptyList(),
    val events: List<Event> = emptyList(),
) {
    // of the lists held now: a copy with other lists counts again
    val showButtonMap: Boolean get() = !(trips.isEmpty() && places.isEmpty())
}
