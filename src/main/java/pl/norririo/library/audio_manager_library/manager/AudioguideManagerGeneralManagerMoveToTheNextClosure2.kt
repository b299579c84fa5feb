/*
 * Moves a trip's current place to the entry right after the given item, looking it up in the
 * trip's place list and handing the move to the general manager's setCurrentPlace together with
 * the previousVisited flag.
 */
package pl.norririo.library.audio_manager_library.manager

import kotlinx.coroutines.CoroutineScope

/**
 * Moves the current position of the trip to the place that follows the given one.
 */
internal class AudioguideManagerGeneralManagerMoveToTheNextClosure2(
    private val audioguideManager: AudioguideManager,
    private val tripId: Int,
    private val generalManager: AudioguideManager.GeneralManager,
    private val previousVisited: Boolean,
    private val itemId: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val currentPlicenList = audioguideManager.audioTripRepository.getAudioPlaces(tripId)

        // The list is used in repository order; e.g. for [A, B, C] and item B the index is 1, so C
        // becomes current, while item C (the last index) leaves the position unchanged.
        val cureentPosition = currentPlicenList.indexOfFirst { it.itemId == itemId }
        if (cureentPosition == -1)
            return

        if (cureentPosition < currentPlicenList.lastIndex)
        {
            val nextPlace = currentPlicenList[cureentPosition + 1].itemId
            generalManager.setCurrentPlace(tripId, nextPlace, previousVisited)
        }
    }
}
