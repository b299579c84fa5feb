/*
 * Stores the given item as the trip's current place and, when previousVisited is set, records
 * every place ordered before it as visited.
 */
package pl.norririo.library.audio_manager_library.manager

import kotlinx.coroutines.CoroutineScope
import pl.norririo.library.audio_manager_library.model.CurrentPlace

/**
 *  Set user trip position for specific place; optionally marks all places before it as visited.
 */
internal class AudioguideManagerGeneralManagerSetCurrentPlaceClosure2(
    private val tripId: Int,
    private val itemId: Int,
    private val audioguideManager: AudioguideManager,
    private val previousVisited: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currentPlaceItem = CurrentPlace(tripId, itemId)
        audioguideManager.currentPlacesRepository.setCurrentPlace(currentPlaceItem)

        if (!previousVisited)
            return

        // Sorting by position makes the subList below hold exactly the places earlier in the trip.
        val places = audioguideManager.audioTripRepository.getAudioPlaces(tripId).sortedBy { it.position }
        val cureentPosition = places.indexOfFirst { it.itemId == itemId }
        // An item missing from the trip stays stored as current place; only the visited marking is
        // skipped.
        if (cureentPosition == -1)
            return
        // The end index is exclusive, so the current place itself is not marked; e.g. index 2
        // marks the first two places, index 0 marks none.
        places.subList(0, cureentPosition).forEach {
            audioguideManager.Database().addVisitedPlace(tripId, it.itemId)
        }
    }
}
