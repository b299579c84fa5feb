/*
 * Defines the Room data access for trips and their places. Inserts replace rows whose key
 * conflicts. One-shot reads sit beside Flow observers that emit again when the queried tables
 * change, along with a count and a delete by trip id. The one default method writes a trip and
 * then its places through the plain insert methods.
 */
package pl.norririo.library.audio_manager_library.database.audio_trip

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RewriteQueriesToDropUnusedColumns
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.audio_manager_library.model.AudioTrip
import pl.norririo.library.audio_manager_library.model.AudioTripWithPlaces

@Dao
interface AudioTripDao {
    /**
     * REPLACE deletes any row whose key conflicts and inserts the new one; the returned Long is
     * the new row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAudioTrip(trip: AudioTrip): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAudioTripSync(trip: AudioTrip): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAudioPlace(place: AudioPlace): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addAudioPlaceSync(place: AudioPlace): Long

    /**
     * Writes the trip row, then sets each place's tripId from the id held on the trip object
     * before inserting it, so places link through trip_id. The returned list holds only place row
     * ids, in list order. It is empty when audioPlaces is null or empty, even though the trip row
     * was still written.
     */
    fun addAudioTripWithPlaces(trip: AudioTripWithPlaces): List<Long> {
        val ids = mutableListOf<Long>()
        addAudioTripSync(trip.audioTrip)
        trip.audioPlaces?.forEach { place ->
            place.tripId = trip.audioTrip.id
            ids.add(addAudioPlaceSync(place))
        }
        return ids
    }

    @Transaction
    @Query("SELECT * FROM AudioTrip")
    fun getAudioTrips(): List<AudioTripWithPlaces>

    /**
     * Emits the whole list again each time Room sees a change to the tables involved.
     */
    @Transaction
    @Query("SELECT * FROM AudioTrip")
    fun observeAudioTrips(): Flow<List<AudioTripWithPlaces>>

    /**
     * Returns null when no trip has this id.
     */
    @Transaction
    @Query("SELECT * FROM AudioTrip WHERE id = :tripId LIMIT 1")
    fun getAudioTrip(tripId: Int): AudioTripWithPlaces?

    @Transaction
    @Query("SELECT * FROM AudioTrip WHERE id = :tripId LIMIT 1")
    fun observeAudioTrip(tripId: Int): Flow<AudioTripWithPlaces?>

    @Transaction
    @Query("SELECT * FROM AudioPlace ORDER BY place_id")
    fun getAudioPlaces(): List<AudioPlace>

    @Transaction
    @Query("SELECT * FROM AudioPlace WHERE trip_id = :tripId ORDER BY place_id")
    fun getAudioPlaces(tripId: Int): List<AudioPlace>

    @Transaction
    @Query("SELECT * FROM AudioPlace WHERE trip_id = :tripId ORDER BY place_id")
    @RewriteQueriesToDropUnusedColumns
    fun observeAudioPlaces(tripId: Int): Flow<List<AudioPlace>>

    /**
     * Returns 0 when the trip has no places.
     */
    @Query("SELECT COUNT() FROM AudioPlace WHERE trip_id = :tripId")
    fun getAudioPlacesSize(tripId: Int): Int

    /**
     * Matches this trip's places whose itemId appears in CurrentPlace rows for the same trip; the
     * Flow emits the first match, or null when there is none.
     */
    @Transaction
    @Query("SELECT * FROM AudioPlace WHERE trip_id = :tripId AND itemId IN (SELECT itemId FROM CurrentPlace WHERE tripId = :tripId)")
    fun observeCurrentAudioPlace(tripId: Int): Flow<AudioPlace?>

    /**
     * Returns the number of deleted rows, which is 0 when no trip had this id.
     */
    @Query("DELETE FROM AudioTrip WHERE id = :tripId")
    fun removeAudioTrip(tripId: Int): Int
}
