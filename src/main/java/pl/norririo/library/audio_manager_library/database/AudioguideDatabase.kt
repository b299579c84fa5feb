package pl.norririo.library.audio_manager_library.database

import androidx.room.Database
import androidx.room.RoomDatabase
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripDao
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesDao
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesDao
import pl.norririo.library.audio_manager_library.model.AudioPlace
import pl.norririo.library.audio_manager_library.model.AudioTrip
import pl.norririo.library.audio_manager_library.model.CurrentPlace
import pl.norririo.library.audio_manager_library.model.VisitedPlace

/**
 * Abstract Room database class for the Audioguide library.
 *
 * This database provides access to three DAOs:
 * - [AudioTripDao] for managing audio tours and audio places.
 * - [CurrentPlacesDao] for tracking current places.
 * - [VisitedPlacesDao] for tracking visited places.
 *
 * This class serves as the main entrypoint for interacting with the local database.
 */
@Database(entities = [AudioTrip::class, AudioPlace::class, CurrentPlace::class, VisitedPlace::class], version = 1, exportSchema = false)
abstract class AudioguideDatabase : RoomDatabase() {
    /**
     * Bump the version with a migration whenever any listed entity changes. With exportSchema off,
     * no schema JSON is written for checking the change.
     */
    abstract val audioTripDao: AudioTripDao
    abstract val currentPlacesDao: CurrentPlacesDao
    abstract val visitedPlacesDao: VisitedPlacesDao
}
