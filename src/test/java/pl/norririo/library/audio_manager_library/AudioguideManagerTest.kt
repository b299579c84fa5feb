/*
 * Exercises AudioguideManager over a fresh in-memory Room database for each test. The manager gets
 * three Room repositories, one per DAO. setUp stores trip 7 with stops 10, 11 and 12. Helpers read
 * the current stop from the current-place flow and the visited stops as a set, so their order
 * doesn't matter.
 */
package pl.norririo.library.audio_manager_library

import android.app.Application
import org.robolectric.annotation.Config
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.norririo.library.audio_manager_library.database.AudioguideDatabase
import pl.norririo.library.audio_manager_library.database.audio_trip.RoomAudioTripRepository
import pl.norririo.library.audio_manager_library.database.current_place.RoomCurrentPlacesRepository
import pl.norririo.library.audio_manager_library.database.visited_places.RoomVisitedPlacesRepository
import pl.norririo.library.audio_manager_library.manager.AudioguideManager
import pl.norririo.library.audio_manager_library.model.AudioType
import pl.norririo.library.audio_manager_library.model.AudioguidePlace

/**
 * The audio-guide store on Room (Robolectric's SQLite): a trip's stops, the current stop, visited stops.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioguideManagerTest {

    private lateinit var database: AudioguideDatabase
    private lateinit var manager: AudioguideManager
    private val tripId = 7

    @Before
    fun setUp() {
        // In memory, so nothing outlives the test once tearDown closes it; allowMainThreadQueries
        // keeps DAO calls made from the test thread from being rejected.
        database = Room.inMemoryDatabaseBuilder(ApplicationProvider.getApplicationContext(), AudioguideDatabase::class.java)
            .allowMainThreadQueries()
            .build()
        manager = AudioguideManager(
            RoomAudioTripRepository(database.audioTripDao),
            RoomVisitedPlacesRepository(database.visitedPlacesDao),
            RoomCurrentPlacesRepository(database.currentPlacesDao)
        )
        // position = itemId - 10 puts stop 10 at 0, 11 at 1 and 12 at 2; a new trip starts at
        // position 0, stop 10.
        val stops = listOf(10, 11, 12).map { itemId ->
            AudioguidePlace(AudioType.URL, "https://park.example/$itemId.mp3", "Stop $itemId", itemId, position = itemId - 10)
        }
        runBlocking { manager.Database().addAudioTrip(tripId, "Trip", stops) }
    }

    @After
    fun tearDown() {
        database.close()
    }

    /**
     * first() takes the flow's current value; a missing current place gives null rather than an
     * exception.
     */
    private fun currentItem() = runBlocking { manager.GeneralManager().observeCurrentPlace(tripId).first()?.itemId }

    private fun visitedItems() = runBlocking {
        manager.visitedPlacesRepository.getVisitedPlaces(tripId).map { it.itemId }.toSet()
    }

    @Test
    fun addedTripHasItsStopsAndStartsAtTheFirstPosition() {
        val trip = runBlocking { manager.audioTripRepository.getAudioTrip(tripId) }!!

        assertEquals("Trip", trip.audioTrip.name)
        assertEquals(setOf(10, 11, 12), trip.audioPlaces!!.map { it.itemId }.toSet())
        assertEquals("https://park.example/11.mp3", trip.audioPlaces!!.first { it.itemId == 11 }.uri)
        assertEquals(10, currentItem())
        assertEquals(emptySet<Int>(), visitedItems())
    }

    @Test
    fun settingTheCurrentStopMarksTheStopsBeforeItVisited() {
        // With previousVisited = true, the stops at lower positions (10 and 11) become visited,
        // but the new current stop 12 does not.
        runBlocking { manager.ActiveTripManager(tripId).setCurrentPlace(12, previousVisited = true) }

        assertEquals(12, currentItem())
        assertEquals(setOf(10, 11), visitedItems())
    }

    @Test
    fun movingToTheNextStopAndResettingTheHistory() {
        val activeTrip = manager.ActiveTripManager(tripId)
        // Setting 11 without previousVisited leaves no history, yet moving on from 11 makes 12
        // current and marks 10 and 11 visited.
        runBlocking { activeTrip.setCurrentPlace(11, previousVisited = false) }
        runBlocking { activeTrip.moveToTheNext(11) }

        assertEquals(12, currentItem())
        assertEquals(setOf(10, 11), visitedItems())

        // Removing the history clears the visited stops and puts the trip back at stop 10.
        runBlocking { manager.Database().removeAudioTripHistory(tripId) }

        assertEquals(emptySet<Int>(), visitedItems())
        assertEquals(10, currentItem())
    }

    @Test
    fun movingPastTheLastStopMarksTheWholeTripVisited() {
        val activeTrip = manager.ActiveTripManager(tripId)
        runBlocking { activeTrip.setCurrentPlace(12, previousVisited = false) }
        // At the last stop there is nowhere to move, so 12 stays current and all three stops
        // become visited.
        runBlocking { activeTrip.moveToTheNextTripPosition() }

        assertEquals(12, currentItem())
        assertEquals(setOf(10, 11, 12), visitedItems())
    }
}
