/*
 * Turns one trip's audio-guide manager data into lists of AudioItem for each place, and passes
 * count, advance and reset requests on to that manager. The observing path merges the trip,
 * current-place and visited-places flows. The suspend methods move their manager calls onto the IO
 * dispatcher before they return.
 */
package pl.norririo.framework.treespot_audioguide_framework.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_audioguide_framework.AudioItem
import pl.norririo.library.audio_manager_library.manager.AudioguideManager

class AppAudioGuideRepository(
    private val audioGuideManager: AudioguideManager
): AudioGuideRepository {

    override fun observeAudioItems(tripId: Int): Flow<List<AudioItem>> {
        // combine emits only after each of the three sources has emitted once, and then again on
        // any change. A null trip or place list yields an empty list. For example, visited ids 3
        // and 5 with current place 5 mark place 3 visited, place 4 neither, and place 5 both
        // visited and current.
        return combine(
            combine(
                audioGuideManager.audioTripRepository.observeAudioTrip(tripId = tripId),
                audioGuideManager.currentPlacesRepository.observeCurrentPlace(tripId = tripId)
            ) { audioTrip, currentPlace ->
                audioTrip to currentPlace
            },
            audioGuideManager.visitedPlacesRepository.observeVisitedPlaces(tripId = tripId)
        ) { pair, visitedPlace ->
            Triple(pair.first, pair.second, visitedPlace)
        }.map { (audioTrip, currentPlace, visitedPlace) ->
            audioTrip?.audioPlaces?.map { audioPlace ->
                AudioItem(
                    audioPlace = audioPlace,
                    isVisited = visitedPlace.map { visitedAudioPlace -> visitedAudioPlace.itemId }
                        .contains(audioPlace.itemId),
                    isCurrentPlace = currentPlace?.itemId == audioPlace.itemId
                )
            } ?: listOf()
        }
    }

    override suspend fun getAudioPlacesSize(tripId: Int): Int {
        return withContext(DispatcherProvider.IO) {
            audioGuideManager.audioTripRepository.getAudioPlacesSize(tripId = tripId)
        }
    }

    override suspend fun moveToTheNextItem(tripId: Int) {
        withContext(DispatcherProvider.IO) {
            // A new ActiveTripManager is built for the given trip on each call before advancing.
            audioGuideManager.ActiveTripManager(tripId = tripId)
                .moveToTheNextTripPosition(previousVisited = true)
        }
    }

    override suspend fun resetAudioGuideHistory(tripId: Int) {
        withContext(DispatcherProvider.IO) {
            audioGuideManager.Database().removeAudioTripHistory(tripId = tripId)
        }
    }
}
