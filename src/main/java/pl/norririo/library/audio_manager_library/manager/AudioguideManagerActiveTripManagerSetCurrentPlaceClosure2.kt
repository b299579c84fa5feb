package pl.norririo.library.audio_manager_library.manager

import kotlinx.coroutines.CoroutineScope

/**
 * Sets the place with specific itemId as the current place of the active trip.
 *
 * @param previousVisited Set to true if you want to consider a previous position as visited.
 */
internal class AudioguideManagerActiveTripManagerSetCurrentPlaceClosure2(
    private val audioguideManager: AudioguideManager,
    private val activeTripManager: AudioguideManager.ActiveTripManager,
    private val itemId: Int,
    private val previousVisited: Boolean
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The trip id is taken from activeTripManager at run time, so the place is set on whatever
        // trip it holds then.
        audioguideManager.GeneralManager().setCurrentPlace(activeTripManager.tripId, itemId, previousVisited)
    }
}
