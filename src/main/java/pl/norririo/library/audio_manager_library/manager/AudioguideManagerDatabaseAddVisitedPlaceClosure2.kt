package pl.norririo.library.audio_manager_library.manager

import kotlinx.coroutines.CoroutineScope
import pl.norririo.library.audio_manager_library.model.VisitedPlace

/**
 * Add itemId as visited for specific trip.
 *
 * @return Result of storing the visited place in the repository.
 */
internal class AudioguideManagerDatabaseAddVisitedPlaceClosure2(
    private val audioguideManager: AudioguideManager,
    private val tripId: Int,
    private val itemId: Int
) : suspend (CoroutineScope) -> Int {

    override suspend fun invoke(scope: CoroutineScope): Int {
        return VisitedPlace(tripId, itemId).let {
            // The inner return leaves invoke directly, so the Int from addVisitedPlace is passed
            // back unchanged.
            return audioguideManager.visitedPlacesRepository.addVisitedPlace(it)
        }
    }
}
