/*
 * Implements the repository by forwarding each call to the DAO it is given and returning the DAO's
 * result. Flows pass through unchanged. Only the trip-with-places write is moved onto another
 * dispatcher, and its list of ids is reduced to a Boolean.
 */
package pl.norririo.library.audio_manager_library.database.audio_trip

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.audio_manager_library.model.AudioTrip
import pl.norririo.library.audio_manager_library.model.AudioTripWithPlaces

/**
 * Implementation of [AudioTripRepository] using Room.
 */
class RoomAudioTripRepository(private val audioTripDao: AudioTripDao) : AudioTripRepository {
    /**
     * Runs the blocking DAO call on Dispatchers.Default. The result is true only if at least one
     * place id came back. For example, a trip with 3 places yields three ids and true, while a
     * trip with null or empty places yields an empty list and false, even though the trip row was
     * saved.
     */
    override suspend fun addAudioTripWithPlaces(trip: AudioTripWithPlaces): Boolean =
        coroutineScope {
            withContext(Dispatchers.Default) {
                audioTripDao.addAudioTripWithPlaces(trip).isNotEmpty()
            }
        }

    /**
     * This member and the others below call the non-suspending DAO methods directly, on whatever
     * dispatcher the caller is using.
     */
    override suspend fun addAudioTrip(trip: AudioTrip): Long =
        audioTripDao.addAudioTrip(trip)

    override suspend fun getAudioTrips(): List<AudioTripWithPlaces> =
        audioTripDao.getAudioTrips()

    override fun observeAudioTrips(): Flow<List<AudioTripWithPlaces>> =
        audioTripDao.observeAudioTrips()

    override suspend fun getAudioTrip(tripId: Int): AudioTripWithPlaces? =
        audioTripDao.getAudioTrip(tripId)

    override fun observeAudioTrip(tripId: Int): Flow<AudioTripWithPlaces?> =
        audioTripDao.observeAudioTrip(tripId)

    override suspend fun addAudioPlace(place: AudioPlace): Long =
        audioTripDao.addAudioPlace(place)

    override suspend fun getAudioPlaces(): List<AudioPlace> =
        audioTripDao.getAudioPlaces()

    override suspend fun getAudioPlaces(tripId: Int): List<AudioPlace> =
        audioTripDao.getAudioPlaces(tripId)

    /**
     * Returns the DAO's non-null list Flow as the wider nullable type that the interface declares.
     */
    override fun observeAudioPlaces(tripId: Int): Flow<List<AudioPlace>?> =
        audioTripDao.observeAudioPlaces(tripId)

    override suspend fun getAudioPlacesSize(tripId: Int): Int =
        audioTripDao.getAudioPlacesSize(tripId)

    override fun observeCurrentAudioPlace(tripId: Int): Flow<AudioPlace?> =
        audioTripDao.observeCurrentAudioPlace(tripId)

    override suspend fun removeAudioTrip(tripId: Int): Int =
        audioTripDao.removeAudioTrip(tripId)
}
