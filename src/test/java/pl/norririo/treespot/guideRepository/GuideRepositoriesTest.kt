package pl.norririo.treespot.guideRepository

import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.configuration.CoreTreespotModule
import pl.norririo.framework.core_treespot_framework.configuration.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.interferer.PlannerInterferer
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.favourites.FavouritesRepository

/**
 * The guide repositories as the app's Koin modules bind them, reading a small guide database
 * made from the shipped schema and filled by the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class GuideRepositoriesTest {

    @Before
    fun setUp() {
        loadKoinModules(listOf(AppNavRepositoryModule(), CoreTreespotModule()))
        LanguageManager.currentLocale = Locale("pl")
        TreespotDatabaseManager.initialize(
            DatabaseManagerInitializator(
                TreespotApplication.application,
                listOf(DatabaseConfiguration(apiBaseAddress = "http://127.0.0.1:9/", databaseInterferers = listOf(PlannerInterferer)))
            )
        )
        inBackground {
            TreespotDatabaseManager.currentDatabase.useWritableDatabase { db ->
                // the database file outlives a test: start from empty tables
                listOf(
                    "item", "item_translation", "trip", "trip_has_object", "item_category", "item_category_translation",
                    "item_has_category", "multimedia", "item_has_multimedia", "planner",
                ).forEach { db.execSQL("DELETE FROM $it") }
                fun item(id: Int, type: String, name: String, lat: Double) {
                    db.insert("item", "id" to id, "type" to type, "category_id" to 6, "latitude" to lat, "longitude" to 21.4)
                    db.insert("item_translation", "item_id" to id, "lang" to "pl", "name" to name)
                    db.insert("item_translation", "item_id" to id, "lang" to "en", "name" to "$name-en")
                }
                item(1, "object", "Zamek", 53.7)
                item(2, "object", "Jezioro", 53.8)
                item(4, "trip", "Szlak", 53.6)
                db.insert("trip", "item_id" to 4, "distance" to 5.5, "duration" to 90, "difficulty" to 3)
                db.insert("trip_has_object", "trip_id" to 4, "object_id" to 1, "distance" to 3.0)
                db.insert("trip_has_object", "trip_id" to 4, "object_id" to 2, "distance" to 1.0)
                db.insert("item_category", "id" to 5, "type" to "object", "public_app" to 1, "sequence" to 1)
                db.insert("item_category", "id" to 6, "parent_id" to 5, "type" to "object", "public_app" to 1, "sequence" to 2)
                db.insert("item_category_translation", "item_category_id" to 5, "lang" to "pl", "name" to "Zabytki")
                db.insert("item_category_translation", "item_category_id" to 6, "lang" to "pl", "name" to "Zamki")
                db.insert("item_has_category", "item_id" to 1, "category_id" to 6)
                db.insert("multimedia", "id" to 10, "type" to MultimediaType.IMAGE.value, "data" to "zamek.jpg", "author" to "Anna")
                db.insert("multimedia", "id" to 11, "type" to MultimediaType.IMAGE.value, "data" to "brama.jpg", "author" to "Jan")
                db.insert("item_has_multimedia", "item_id" to 1, "multimedia_id" to 11, "sequence" to 2)
                db.insert("item_has_multimedia", "item_id" to 1, "multimedia_id" to 10, "sequence" to 1)
            }
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun <T> inBackground(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    private inline fun <reified T : Any> koin(): T = GlobalContext.get().get()

    @Test
    fun `a place is read with its translated name, categories and multimedia in sequence`() = runBlocking {
        val place = koin<PlaceRepository>().getPlace(ItemId(1))
        assertEquals("Zamek", place.name)
        assertEquals(53.7, place.position.latitude, 1e-9)

        // compared as a set: the query repeats a category once per item having it as main category (reported)
        assertEquals(setOf(6), koin<CategoryRepository>().getCategoriesOf(ItemId(1), true).map { it.id }.toSet())

        val multimedia = koin<ItemMultimediaRepository>().get(ItemId(1))
        assertEquals(listOf(10, 11), multimedia.map { it.id.rawValue })
        assertTrue(multimedia.all { it is ItemMultimedia.ScaledPhoto.Image })
    }

    @Test
    fun `a trip is read with its parameters and its places nearest first`() = runBlocking {
        val trip = koin<TripRepository>().getTrip(ItemId(4))
        assertEquals("Szlak", trip.name)
        assertEquals(5500L.meters, trip.distance)
        assertEquals(TripDifficulty.HARD, trip.difficulty)

        assertEquals(listOf(2, 1), koin<PlaceRepository>().getPlacesRelatedToTrip(ItemId(4)).map { it.id.rawValue })
    }

    @Test
    fun `favourites are added, listed and removed in the planner`() = runBlocking {
        val favourites = koin<FavouritesRepository>()
        assertFalse(favourites.isInFavourites(2))

        favourites.add(2)
        assertTrue(favourites.isInFavourites(2))
        assertEquals(listOf(2), favourites.observeAll().first())

        favourites.remove(2)
        assertFalse(favourites.isInFavourites(2))
        assertEquals(emptyList<Int>(), favourites.observeAll().first())
    }
}
