/*
 * Contract for a trip's visited places: suspend calls add, read and clear them, while the two Flow
 * methods let callers follow the list and its size.
 */
package pl.norririo.library.audio_manager_library.database.visited_places

import kotlinx.coroutines.flow.Flow
import pl.norririo.library.audio_manager_library.model.VisitedPlace

interface VisitedPlacesRepository {
    suspend fun addVisitedPlace(place: VisitedPlace): Int
    suspend fun getVisitedPlaces(tripId: Int): List<VisitedPlace>
    fun observeVisitedPlaces(tripId: Int): Flow<List<VisitedPlace>>
    fun observeVisitedPlacesSize(tripId: Int): Flow<Int>
    suspend fun removeVisitedPlaces(tripId: Int): Int
}
