package pl.norririo.library.audio_manager_library.manager

import kotlinx.coroutines.CoroutineScope

/**
 * Moves the active trip to the next trip position.
 *
 * @param previousVisited Set to true if you want to consider previous position as visited.
 */
internal class AudioguideManagerActiveTripManagerMoveToTheNextTripPositionClosure2(
    private val audioguideManager: AudioguideManager,
    private val activeTripManager: AudioguideManager.ActiveTripManager,
    private val previousVisited: Boolean
) : suspend (CoroutineScope) -> Unit {

    /**
     * A new GeneralManager is created on every call. The trip id is read from activeTripManager
     * when the closure runs, not when it is created.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        audioguideManager.GeneralManager().moveToTheNextTripPosition(activeTripManager.tripId, previousVisited)
    }
}
