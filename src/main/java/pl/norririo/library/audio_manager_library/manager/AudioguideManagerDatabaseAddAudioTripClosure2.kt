package pl.norririo.library.audio_manager_library.manager

import kotlinx.coroutines.CoroutineScope
import pl.norririo.library.audio_manager_library.model.AudioguidePlace

/**
 * It overrides any previously saved values of trip with [tripId].
 *
 * AudioguideManager will reset the current place of the trip afterwards.
 */
internal class AudioguideManagerDatabaseAddAudioTripClosure2(
    private val database: AudioguideManager.Database,
    private val tripId: Int,
    private val name: String,
    private val audioGuidePlaceList: List<AudioguidePlace>,
    private val audioguideManager: AudioguideManager
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        database.updateAudioTrip(tripId, name, audioGuidePlaceList)
        // The reset runs only after the trip has been stored, as the class comment promises. If
        // updateAudioTrip throws, the current place is not reset.
        audioguideManager.resetCurrentPlace(tripId)
    }
}
