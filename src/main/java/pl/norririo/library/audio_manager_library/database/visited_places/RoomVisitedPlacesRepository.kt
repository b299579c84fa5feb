/*
 * Implements the visited-places repository by forwarding each call to VisitedPlacesDao, so a
 * trip's visited places can be added, read once, watched as a list or a count, and cleared.
 */
package pl.norririo.library.audio_manager_library.database.visited_places

import kotlinx.coroutines.flow.Flow
import pl.norririo.library.audio_manager_library.model.VisitedPlace

class RoomVisitedPlacesRepository(private val visitedPlacesDao: VisitedPlacesDao): VisitedPlacesRepository{
    /**
     * Room's Long row id is narrowed to Int by toInt(), keeping only its low 32 bits.
     */
    override suspend fun addVisitedPlace(place: VisitedPlace): Int =
        visitedPlacesDao.addVisitedPlace(place).toInt()

    override suspend fun getVisitedPlaces(tripId: Int): List<VisitedPlace> =
        visitedPlacesDao.getVisitedPlaces(tripId)

    override fun observeVisitedPlaces(tripId: Int): Flow<List<VisitedPlace>> =
        visitedPlacesDao.observeVisitedPlaces(tripId)

    override fun observeVisitedPlacesSize(tripId: Int): Flow<Int> =
        visitedPlacesDao.observeVisitedPlacesSize(tripId)

    override suspend fun removeVisitedPlaces(tripId: Int): Int =
        visitedPlacesDao.removeVisitedPlaces(tripId)

}
