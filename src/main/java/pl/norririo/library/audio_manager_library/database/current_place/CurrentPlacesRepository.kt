/*
 * Contract for storing a trip's current place: suspend calls for one-shot reads and writes, and a
 * Flow for following changes, with null meaning none stored.
 */
package pl.norririo.library.audio_manager_library.database.current_place

import kotlinx.coroutines.flow.Flow
import pl.norririo.library.audio_manager_library.model.CurrentPlace

interface CurrentPlacesRepository {
    suspend fun getCurrentPlace(tripId: Int): CurrentPlace?
    suspend fun removeCurrentPlaces(tripId: Int): Int
    suspend fun setCurrentPlace(place: CurrentPlace): Int
    fun observeCurrentPlace(tripId: Int): Flow<CurrentPlace?>
}
