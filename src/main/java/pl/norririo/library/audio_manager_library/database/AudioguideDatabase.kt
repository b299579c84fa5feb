package pl.norririo.library.audio_manager_library.database

import androidx.room.RoomDatabase
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripDao
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesDao
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesDao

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
abstract class AudioguideDatabase : RoomDatabase() {
    abstract val audioTripDao: AudioTripDao
    abstract val currentPlacesDao: CurrentPlacesDao
    abstract val visitedPlacesDao: VisitedPlacesDao
}
