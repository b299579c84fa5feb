/*
 * Decides whether a place was already visited and whether it may be played next in a trip,
 * according to the guide mode fixed at construction. checkOrder switches on that mode: without
 * order every place passes, while with order checkWithOrder compares the places' positions in the
 * trip's place list by itemId.
 */
package pl.norririo.library.audio_manager_library.service

import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.audio_manager_library.model.AudioTripWithPlaces
import pl.norririo.library.audio_manager_library.model.VisitedPlace

internal class AudioGuideChecker(private val audioGuideMode: AudioguideMode) {
    /**
     * Matching is by itemId alone, so an empty visited list always gives false.
     */
    fun isVisited(visitedPlaces: List<VisitedPlace>, audioPlace: AudioPlace): Boolean {
        visitedPlaces.forEach { visitedPlace ->
            if (visitedPlace.itemId == audioPlace.itemId)
                return true
        }

        return false
    }

    fun checkOrder(
        audioTrip: AudioTripWithPlaces,
        currentPlaceId: Int?,
        newAudioPlace: AudioPlace
    ): Boolean {
        return when(audioGuideMode) {
            AudioguideMode.WITH_ORDER -> checkWithOrder(audioTrip, currentPlaceId, newAudioPlace)
            AudioguideMode.WITHOUT_ORDER -> true
        }
    }

    private fun checkWithOrder(
        audioTrip: AudioTripWithPlaces,
        currentPlaceId: Int?,
        newAudioPlace: AudioPlace
    ): Boolean {
        // With no current place yet, only the place listed first in the trip passes.
        if (currentPlaceId == null) return audioTrip.audioPlaces?.firstOrNull()?.itemId == newAudioPlace.itemId

        // indexOfFirst gives -1 for an id not in the list, and the safe call gives null when the
        // trip has no place list.
        val newPlaceIndex = audioTrip.audioPlaces?.indexOfFirst { it.itemId==newAudioPlace.itemId }
        val currentPlaceIndex = audioTrip.audioPlaces?.indexOfFirst { it.itemId==currentPlaceId }

        // When the current place is not part of the trip, only the first place is allowed
        return if (currentPlaceIndex==-1) newPlaceIndex==0
        else currentPlaceIndex == newPlaceIndex
    }
}
