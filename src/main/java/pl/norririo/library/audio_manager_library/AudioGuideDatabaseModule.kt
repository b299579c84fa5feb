/*
 * Koin module that provides one Room database and three repositories, each wrapping one DAO of
 * that database. The database is a single, built on first request. The repository singles resolve
 * it through get, so all three share that one database instance. Koin must be started with an
 * Android context, or androidApplication() fails when the database is first built.
 */
package pl.norririo.library.audio_manager_library

import androidx.room.Room
import org.koin.android.ext.koin.androidApplication
import org.koin.core.module.Module
import org.koin.dsl.module
import pl.norririo.library.audio_manager_library.database.AudioguideDatabase
import pl.norririo.library.audio_manager_library.database.audio_trip.AudioTripRepository
import pl.norririo.library.audio_manager_library.database.audio_trip.RoomAudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.CurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.current_place.RoomCurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.RoomVisitedPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.VisitedPlacesRepository

object AudioGuideDatabaseModule {

    // Built once; every invoke() returns the same module instance.
    private val module = module {
        // With fallbackToDestructiveMigration, a schema version change that has no migration drops
        // and recreates the tables, so stored trips and places are lost.
        single {
            Room.databaseBuilder(
                androidApplication(),
                AudioguideDatabase::class.java,
                "audioguide_database"
            )
                .fallbackToDestructiveMigration()
                .build()
        }

        // Each repository is also a single, so every caller of a given repository type gets the
        // same object.
        single<AudioTripRepository> { RoomAudioTripRepository(get<AudioguideDatabase>().audioTripDao) }
        single<CurrentPlacesRepository> { RoomCurrentPlacesRepository(get<AudioguideDatabase>().currentPlacesDao) }
        single<VisitedPlacesRepository> { RoomVisitedPlacesRepository(get<AudioguideDatabase>().visitedPlacesDao) }
    }

    operator fun invoke(): Module{
        return module
    }
}
