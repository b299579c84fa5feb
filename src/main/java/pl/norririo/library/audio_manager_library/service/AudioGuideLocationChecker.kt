/*
 * Finds the place in a trip that a new location should trigger. checkLocation loads the trip, its
 * current place and its visited places from the three repositories. It then walks the trip's
 * places in list order and returns the first one that is within its radius, passes the shared
 * AudioGuideChecker order check and is not yet visited, or null otherwise.
 */
package pl.norririo.library.audio_manager_library.service

import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesRepository
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.units.distance.getMeters

internal class AudioGuideLocationChecker(
    audioGuideMode: AudioguideMode,
    private val audioTripRepository: AudioTripRepository,
    private val visitedPlacesRepository: VisitedPlacesRepository,
    private val currentPlacesRepository: CurrentPlacesRepository
) {
    private val audioGuideChecker = AudioGuideChecker(audioGuideMode)

    suspend fun checkLocation(tripId: Int, location: LatLngAlt): AudioPlace? {
        val audioTrip = audioTripRepository.getAudioTrip(tripId)
        // With no stored current place the id is null, so in ordered mode only the trip's first
        // place can pass.
        val currentPlaceId = currentPlacesRepository.getCurrentPlace(tripId)?.itemId
        val visitedPlaces = visitedPlacesRepository.getVisitedPlaces(tripId)

        if (audioTrip != null) {
            audioTrip.audioPlaces?.let { placesList ->
                placesList.forEach { place ->
                    val nearBy = isNearBy(location, place)
                    val checkOrder = audioGuideChecker.checkOrder(audioTrip, currentPlaceId, place)
                    // Despite its name, this holds true when the place has not been visited yet.
                    val visited = !audioGuideChecker.isVisited(visitedPlaces, place)

                    // Places are tested in list order, so when several qualify the earliest one in
                    // the trip wins.
                    if (nearBy && checkOrder && visited)
                        return place
                }
            }
        }

        return null
    }

    private fun isNearBy(location: LatLngAlt, place: AudioPlace): Boolean {
        // A place without a location never counts as nearby; a distance exactly equal to the
        // radius in meters still counts.
        return if (place.location==null ||
            location.distanceToPoint(place.location!!) > getMeters(place.locationRadius)
        )
            false
        else
            true
    }
}
