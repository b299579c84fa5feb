package pl.norririo.library.audio_manager_library.manager

import kotlinx.coroutines.CoroutineScope
import pl.norririo.library.audio_manager_library.model.AudioTrip
import pl.norririo.library.audio_manager_library.model.AudioTripWithPlaces
import pl.norririo.library.audio_manager_library.model.AudioguidePlace

/**
 * Forces to update existing trip information.
 *
 * The stored trip with [tripId] is removed and stored again with the prepared places.
 * @return Result of adding the trip with its places to the repository.
 */
internal class AudioguideManagerDatabaseUpdateAudioTripClosure2(
    private val database: AudioguideManager.Database,
    private val tripId: Int,
    private val name: String,
    private val audioguideManager: AudioguideManager,
    private val audioGuidePlaceList: List<AudioguidePlace>
) : suspend (CoroutineScope) -> Boolean {

    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // The old trip is removed first so the add below starts with nothing stored for tripId. If
        // the add then fails, the trip stays removed.
        database.removeAudioTrip(tripId)
        val newInstance =
            AudioTripWithPlaces(AudioTrip(tripId, name))
        // The places are built with prepareAudioList for this same tripId before the trip is
        // added.
        newInstance.audioPlaces = audioguideManager.prepareAudioList(tripId, audioGuidePlaceList)

        return audioguideManager.audioTripRepository.addAudioTripWithPlaces(newInstance)
    }
}
