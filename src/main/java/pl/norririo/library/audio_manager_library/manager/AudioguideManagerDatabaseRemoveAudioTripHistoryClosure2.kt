package pl.norririo.library.audio_manager_library.manager

import kotlinx.coroutines.CoroutineScope

/**
 * Remove history of visited places of specific trip and reset its current place.
 */
internal class AudioguideManagerDatabaseRemoveAudioTripHistoryClosure2(
    private val audioguideManager: AudioguideManager,
    private val tripId: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        audioguideManager.visitedPlacesRepository.removeVisitedPlaces(tripId)
        // The reset follows the history removal. If removeVisitedPlaces throws, the current place
        // is left as it was.
        audioguideManager.resetCurrentPlace(tripId)
    }
}
