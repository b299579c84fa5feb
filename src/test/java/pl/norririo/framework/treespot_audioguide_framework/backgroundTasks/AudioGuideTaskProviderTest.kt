/*
 * Runs the load-from-trip task against an in-memory Room store, with fixed place and multimedia
 * repositories handed out by Koin. It then checks the stored stops and the stop the location
 * checker picks as the position moves. The manager built in setUp is shared: the task writes stops
 * through it, and the checker reads the same repositories. Koin and the global TreespotApplication
 * fields must be set before the task runs. After each test, Koin must be stopped and the database
 * closed.
 */
package pl.norririo.framework.treespot_audioguide_framework.backgroundTasks

import android.app.Application
import androidx.room.Room
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.library.audio_manager_library.database.AudioguideDatabase
import pl.norririo.library.audio_manager_library.database.audio_trip.RoomAudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.RoomCurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.RoomVisitedPlacesRepository
import pl.norririo.library.audio_manager_library.manager.AudioguideManager
import pl.norririo.library.audio_manager_library.service.AudioGuideLocationChecker
import pl.norririo.library.audio_manager_library.service.AudioGuidePreferences
import pl.norririo.library.audio_manager_library.service.AudioguideMode
import pl.norririo.library.latLngAlt.BaseLatLngAlt
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.multimedia.MultimediaId
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

/**
 * A trip's places turned into the audio-guide stops of the Room store, and the stop picked as the position moves.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioGuideTaskProviderTest {

    private lateinit var database: AudioguideDatabase
    private lateinit var manager: AudioguideManager

    /**
     * All places sit on longitude 21.0, spaced 0.001 degrees of latitude apart (about 111 m), so a
     * 50 m radius tells each one apart.
     */
    private fun place(id: Int, lat: Double) =
        Place(ItemId(id), BaseLatLngAlt(lat, 21.0), "Place $id", 1, 0, "", "", "", null)

    // the trip's places in the order the database gives them; the one without a titled sound is no stop
    private val places = listOf(place(30, 54.000), place(31, 54.001), place(32, 54.002))
    /**
     * Place 31 has no sound and becomes no stop. Place 32's first sound has an empty title, so its
     * stop takes sound 321, the first titled one.
     */
    private val sounds = mapOf(
        30 to listOf(ItemMultimedia.Sound(MultimediaId(300), "audio", "Welcome")),
        31 to emptyList(),
        32 to listOf(ItemMultimedia.Sound(MultimediaId(320), "audio", ""), ItemMultimedia.Sound(MultimediaId(321), "audio", "Lake"))
    )

    @Before
    fun setUp() {
        val app: Application = RuntimeEnvironment.getApplication()
        // Set before the task runs because the stop URIs are built from this base URL.
        TreespotApplication.application = app
        TreespotApplication.baseUrl = "https://park.example/"
        // Main-thread queries are allowed because the test reads the repositories through
        // runBlocking on the test thread.
        database = Room.inMemoryDatabaseBuilder(app, AudioguideDatabase::class.java).allowMainThreadQueries().build()
        manager = AudioguideManager(
            RoomAudioTripRepository(database.audioTripDao),
            RoomVisitedPlacesRepository(database.visitedPlacesDao),
            RoomCurrentPlacesRepository(database.currentPlacesDao)
        )
        startKoin {
            modules(module {
                single { manager }
                single<PlaceRepository> {
                    object : PlaceRepository {
                        override suspend fun getPlacesRelatedToTrip(id: ItemId, requestInterferer: ((PrimitivesModifier) -> Unit)?) = places
                        /**
                         * first throws for an unknown id, so only places 30 to 32 can be asked
                         * for.
                         */
                        override suspend fun getPlace(id: ItemId) = places.first { it.id == id }
                        override suspend fun getPlacesRelatedToEvent(eventId: ItemId) = emptyList<Place>()
                        override suspend fun getPlaces(sql: RawSql, requestInterferer: ((PrimitivesModifier) -> Unit)?) = places
                    }
                }
                single<ItemMultimediaRepository> {
                    object : ItemMultimediaRepository {
                        override suspend fun get(rawSql: RawSql) = emptyList<ItemMultimedia>()
                        /**
                         * getValue throws for a key missing from the map, so asking for any item
                         * other than places 30 to 32 fails the test.
                         */
                        override suspend fun get(itemId: ItemId): List<ItemMultimedia> = sounds.getValue(itemId.rawValue)
                    }
                }
            })
        }
    }

    @After
    fun tearDown() {
        // Koin is stopped before the database is closed, the reverse of the order in setUp.
        stopKoin()
        database.close()
    }

    @Test
    fun `a trip's places with sounds become the numbered stops of the active trip, picked near the position`() {
        // The progress callback is ignored; runBlocking waits for the whole task to finish before
        // the checks.
        runBlocking { AudioGuideTaskProvider().getLoadAudioFromTripTask(121).execute({}) }

        // Sorted by position because the repository's own order is not what is checked.
        val stops = runBlocking { manager.audioTripRepository.getAudioPlaces(121) }.sortedBy { it.position }
        assertEquals(listOf(30, 32), stops.map { it.itemId })
        // Positions count only the places that became stops, so place 32 is number 2, not 3.
        assertEquals(listOf(1, 2), stops.map { it.position })
        // Each URI is the base URL followed by media/get/ and the chosen sound's id.
        assertEquals(listOf("https://park.example/media/get/300", "https://park.example/media/get/321"), stops.map { it.uri })
        assertEquals(listOf(50.0, 50.0), stops.map { it.locationRadius })
        assertEquals(121, AudioGuidePreferences.activeTripId)

        val checker = AudioGuideLocationChecker(
            AudioguideMode.WITHOUT_ORDER, manager.audioTripRepository, manager.visitedPlacesRepository, manager.currentPlacesRepository
        )
        // Returns the item id of the stop picked at the given latitude on longitude 21.0, or null
        // when none is picked.
        fun stopAt(lat: Double) = runBlocking { checker.checkLocation(121, BaseLatLngAlt(lat, 21.0)) }?.itemId

        // 53.990 is about 1.1 km south of place 30, outside every radius.
        assertNull(stopAt(53.990))
        // A difference of 0.0002 degrees is about 22 m from place 30, inside its 50 m radius.
        assertEquals(30, stopAt(54.0002))
        // About 11 m from place 32; place 31 lies about 120 m away and is no stop anyway.
        assertEquals(32, stopAt(54.0021))
        // Once place 32 is recorded as visited on trip 121, standing inside its radius picks
        // nothing.
        runBlocking { manager.Database().addVisitedPlace(121, 32) }
        assertNull(stopAt(54.0021))
    }
}
