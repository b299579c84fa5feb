/*
 * Room access to the VisitedPlace table filtered by tripId: a trip may hold many rows, read once
 * as a list or watched through Flows of the rows or their count.
 */
package pl.norririo.library.audio_manager_library.database.visited_places

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import pl.norririo.library.audio_manager_library.model.VisitedPlace

@Dao
interface VisitedPlacesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addVisitedPlace(place: VisitedPlace): Long

    @Query("SELECT * FROM VisitedPlace where tripId = :tripId")
    fun getVisitedPlaces(tripId: Int): List<VisitedPlace>

    @Query("SELECT * FROM VisitedPlace where tripId = :tripId")
    fun observeVisitedPlaces(tripId: Int): Flow<List<VisitedPlace>>

    /**
     * Room re-runs this count and emits again whenever the VisitedPlace table changes.
     */
    @Query("SELECT COUNT(*) FROM VisitedPlace where tripId = :tripId")
    fun observeVisitedPlacesSize(tripId: Int): Flow<Int>

    /**
     * Returns how many rows were deleted, 0 if the trip had none.
     */
    @Query("DELETE FROM VisitedPlace where tripId = :tripId")
    fun removeVisitedPlaces(tripId: Int): Int
}
