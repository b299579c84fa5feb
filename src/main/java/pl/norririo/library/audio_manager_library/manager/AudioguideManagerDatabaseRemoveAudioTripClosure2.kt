package pl.norririo.library.audio_manager_library.manager

import kotlinx.coroutines.CoroutineScope

/**
 * Remove stored audio trip.
 *
 * @return True if data was removed.
 */
internal class AudioguideManagerDatabaseRemoveAudioTripClosure2(
    private val audioguideManager: AudioguideManager,
    private val tripId: Int
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // A nonzero count means something was removed. Zero, as for an unknown tripId, gives
        // false.
        return audioguideManager.audioTripRepository.removeAudioTrip(tripId) != 0
    }
}
