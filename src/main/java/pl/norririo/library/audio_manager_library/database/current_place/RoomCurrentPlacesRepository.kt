/*
 * Implements the current-place repository over CurrentPlacesDao, passing each call straight
 * through except setCurrentPlace, which deletes the trip's existing rows before inserting the new
 * one.
 */
package pl.norririo.library.audio_manager_library.database.current_place

import kotlinx.coroutines.flow.Flow
import pl.norririo.library.audio_manager_library.model.CurrentPlace

class RoomCurrentPlacesRepository(private val currentPlacesDao: CurrentPlacesDao): CurrentPlacesRepository{
    override suspend fun getCurrentPlace(tripId: Int): CurrentPlace? =
        currentPlacesDao.getCurrentPlace(tripId)

    override suspend fun removeCurrentPlaces(tripId: Int): Int =
        currentPlacesDao.removeCurrentPlaces(tripId)

    override fun observeCurrentPlace(tripId: Int): Flow<CurrentPlace?> =
        currentPlacesDao.observeCurrentPlace(tripId)

    override suspend fun setCurrentPlace(place: CurrentPlace): Int {
        // A trip keeps a single current place, so earlier ones are dropped first.
        removeCurrentPlaces(place.tripId)
        // The Long row id from Room is narrowed with toInt(), so only its low 32 bits are kept.
        return currentPlacesDao.setCurrentPlace(place).toInt()
    }

}
