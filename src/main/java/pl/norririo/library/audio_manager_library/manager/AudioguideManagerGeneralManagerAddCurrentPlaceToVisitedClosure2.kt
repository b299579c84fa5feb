/*
 * Records a trip's current place as visited, first checking that its itemId is among the trip's
 * stored audio places, and writes the visit through a new Database instance.
 */
package pl.norririo.library.audio_manager_library.manager

import kotlinx.coroutines.CoroutineScope

/**
 * Forces to add current place to visited places for selected trip.
 */
internal class AudioguideManagerGeneralManagerAddCurrentPlaceToVisitedClosure2(
    private val audioguideManager: AudioguideManager,
    private val tripId: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {

        val listAudioPlaces = audioguideManager.audioTripRepository.getAudioPlaces(tripId)
        // A missing current place, or an itemId that matches no stored audio place, leaves the
        // visited history unchanged.
        audioguideManager.currentPlacesRepository.getCurrentPlace(tripId)?.let { currentPlaceIdentification ->
            listAudioPlaces.firstOrNull { it.itemId == currentPlaceIdentification.itemId }?.let {
                audioguideManager.Database().addVisitedPlace(tripId, it.itemId)
            }
        }
    }
}
