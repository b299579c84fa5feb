/*
 * Declares the storage contract for trips and their places. One-shot reads and writes are suspend
 * functions, while the observe methods return Flows that callers collect for updates.
 */
package pl.norririo.library.audio_manager_library.database.audio_trip

import kotlinx.coroutines.flow.Flow
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.audio_manager_library.model.AudioTrip
import pl.norririo.library.audio_manager_library.model.AudioTripWithPlaces

interface AudioTripRepository {
    suspend fun addAudioTrip(trip: AudioTrip): Long
    /**
     * Reports success as a Boolean instead of row ids; what counts as success is left to the
     * implementation.
     */
    suspend fun addAudioTripWithPlaces(trip: AudioTripWithPlaces): Boolean
    suspend fun addAudioPlace(place: AudioPlace): Long
    suspend fun getAudioTrips(): List<AudioTripWithPlaces>
    fun observeAudioTrips(): Flow<List<AudioTripWithPlaces>>
    suspend fun getAudioTrip(tripId: Int): AudioTripWithPlaces?
    fun observeAudioTrip(tripId: Int): Flow<AudioTripWithPlaces?>
    suspend fun getAudioPlaces(): List<AudioPlace>
    suspend fun getAudioPlaces(tripId: Int): List<AudioPlace>
    /**
     * Declares a nullable list inside the Flow, unlike the non-null trip-list Flow.
     */
    fun observeAudioPlaces(tripId: Int): Flow<List<AudioPlace>?>
    suspend fun getAudioPlacesSize(tripId: Int): Int
    fun observeCurrentAudioPlace(tripId: Int): Flow<AudioPlace?>
    /**
     * Returns how many trips were removed.
     */
    suspend fun removeAudioTrip(tripId: Int): Int
}
