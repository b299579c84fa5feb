/*
 * Room access to the CurrentPlace table by tripId: reads, deletes and inserts run as blocking
 * calls, and observeCurrentPlace gives a Flow that re-emits when the table changes.
 */
package pl.norririo.library.audio_manager_library.database.current_place

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import pl.norririo.library.audio_manager_library.model.CurrentPlace

@Dao
interface CurrentPlacesDao {

    /**
     * Returns the new row id; a row with a clashing key is replaced rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun setCurrentPlace(place: CurrentPlace): Long

    @Query("SELECT * FROM CurrentPlace where tripId = :tripId")
    fun getCurrentPlace(tripId: Int): CurrentPlace?

    @Query("DELETE FROM CurrentPlace where tripId = :tripId")
    fun removeCurrentPlaces(tripId: Int): Int

    @Query("SELECT * FROM CurrentPlace where tripId = :tripId")
    fun observeCurrentPlace(tripId: Int): Flow<CurrentPlace?>
}
