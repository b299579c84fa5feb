package pl.norririo.library.audio_manager_library.manager

import kotlinx.coroutines.CoroutineScope

/**
 * Moves the current position of the trip one place further; at the last place all places
 * are marked as visited when requested.
 */
internal class AudioguideManagerGeneralManagerMoveToTheNextTripPositionClosure2(
    private val audioguideManager: AudioguideManager,
    private val tripId: Int,
    private val generalManager: AudioguideManager.GeneralManager,
    private val previousVisited: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val places = audioguideManager.audioTripRepository.getAudioPlaces(tripId)
        val currentPlace = audioguideManager.currentPlacesRepository.getCurrentPlace(tripId)
        // Without a stored current place the trip is treated as being at its first position
        val currentPosition = currentPlace?.let { place -> places.indexOfFirst { it.itemId == place.itemId } } ?: 0

        // A stored current place that is no longer among the trip's places stops the move.
        if (currentPosition == -1)
            return

        if(currentPosition < places.lastIndex)
        {
            val nextPlace = places[currentPosition + 1]
            generalManager.setCurrentPlace(tripId, nextPlace.itemId, previousVisited)
        }
        else
        {
            // On an empty trip the position defaults to 0 while lastIndex is -1, so this is false
            // and nothing is marked.
            if(previousVisited && currentPosition == places.lastIndex)
            {
                // Marks every place, the last one included.
                places.forEach { audioguideManager.Database().addVisitedPlace(tripId, it.itemId) }
            }
        }
    }
}
