/*
 * Runs the place, trip, event and article search sources against an in-memory SQLite database. The
 * database is built from the structure.json asset and seeded with two places, two trips, an event
 * and an article, all named in Polish and some tagged. Each source is made by its Factory from a
 * repository object defined here. That repository runs whatever SQL the source passes and offers
 * each row to the optional interferer with a fresh attribute map. It then builds the domain item
 * from the id, name and position columns, with fixed values for the rest. find runs a source's
 * suspend query with NoLimit, and the tests check the ids or query keys that come back.
 */
package pl.norririo.treespot.guideCommon.search.source

import android.app.Application
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import java.util.Date
import java.util.Locale
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.framework.core_database.DatabaseApplication
import pl.norririo.framework.core_database.DatabaseInitializator
import pl.norririo.framework.core_database.configuration.AbstractDatabaseSettings
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.read.TreespotParser
import pl.norririo.framework.core_database.updater.DatabaseFetchResult
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.photo_utils_library.Photo
import pl.norririo.library.searchLibrary.limit.NoLimit
import pl.norririo.library.searchLibrary.result.SearchResult
import pl.norririo.library.searchLibrary.source.SearchSource
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units.distance.meters
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.guideCommon.article.Article
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.event.Event
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.place.Place
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.search.result.SearchResultArticle
import pl.norririo.treespot.guideCommon.search.result.SearchResultEvent
import pl.norririo.treespot.guideCommon.search.result.SearchResultPlace
import pl.norririo.treespot.guideCommon.search.result.SearchResultTrip
import pl.norririo.treespot.guideCommon.trip.Trip
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.treespotCommon.attributes.interferer.CursorPrimitivesModifier
import pl.norririo.treespot.treespotCommon.attributes.interferer.PrimitivesModifier

/**
 * The guide's search sources run their queries on a small database made from the app's schema
 * (the repositories here only turn its rows into items) and match the query against names and tags.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GuideSearchSourcesTest {

    private lateinit var db: SQLiteDatabase

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        DatabaseApplication.initialize(DatabaseInitializator(app, object : AbstractDatabaseSettings() {}))
        LanguageManager.currentLocale = Locale("pl")
        UrlProvider.baseUrl = "https://park.example/"
        db = SQLiteDatabase.create(null)
        (TreespotParser.parseToStructure(app.assets.open("structure.json").reader().readText()) as DatabaseFetchResult.SctructureFetchSuccess)
            .structure.forEach(db::execSQL)
        // Names and tags carry Polish letters. Place 2's tag łabędzie is later found with the
        // plain-letter query labedzie.
        item(1, "object", "Zamek krzyżacki", tags = "ruiny wieża")
        item(2, "object", "Jezioro Łuknajno", tags = "łabędzie")
        item(3, "trip", "Szlak wokół jeziora")
        item(4, "trip", "Zamkowa pętla")
        item(5, "event", "Festyn na zamku")
        // Event 5 needs its event row beside the item rows; the other types get only item and
        // translation rows.
        db.insert("event", "item_id" to 5, "date_start" to "2024-07-10 12:00:00", "date_end" to "2024-07-10 18:00:00")
        item(6, "article", "Historia zamku")
    }

    @After
    fun tearDown() {
        db.close()
    }

    /**
     * All items share category 1 and one position, so searches can tell them apart only by type,
     * name and tags.
     */
    private fun item(id: Int, type: String, name: String, tags: String? = null) {
        db.insert("item", "id" to id, "type" to type, "category_id" to 1, "latitude" to 53.8, "longitude" to 21.6)
        db.insert("item_translation", "item_id" to id, "lang" to "pl", "name" to name, "tags" to tags)
    }

    /**
     * Runs the SQL on the test database and maps each row. Every row gets a new attributes map,
     * and when requestInterferer is set it reads the cursor into that map through
     * CursorPrimitivesModifier before map builds the item. The sequence ends when moveToNext
     * returns false, and use closes the cursor.
     */
    private fun <T> rows(sql: RawSql, requestInterferer: ((PrimitivesModifier) -> Unit)?, map: (Cursor, HashMap<String, Any>) -> T): List<T> =
        db.rawQuery(sql.sql, sql.array).use { cursor ->
            generateSequence {
                if (!cursor.moveToNext()) return@generateSequence null
                val attributes = HashMap<String, Any>()
                requestInterferer?.invoke(CursorPrimitivesModifier(cursor, attributes))
                map(cursor, attributes)
            }.toList()
        }

    /**
     * These helpers throw IllegalArgumentException if the source's SQL did not select the named
     * column.
     */
    private fun Cursor.id() = ItemId(getInt(getColumnIndexOrThrow("id")))
    private fun Cursor.name() = getString(getColumnIndexOrThrow("name"))
    private fun Cursor.position() = LatLngAlt.create(getDouble(getColumnIndexOrThrow("latitude")), getDouble(getColumnIndexOrThrow("longitude")))

    private val places = object : PlaceRepository {
        override suspend fun getPlaces(sql: RawSql, requestInterferer: ((PrimitivesModifier) -> Unit)?) =
            rows(sql, requestInterferer) { c, attributes -> Place(c.id(), c.position(), c.name(), 1, 0, "Kadzidłowo 1", "", "", attributes) }
        override suspend fun getPlacesRelatedToTrip(id: ItemId, requestInterferer: ((PrimitivesModifier) -> Unit)?) = TODO()
        override suspend fun getPlace(id: ItemId) = TODO()
        override suspend fun getPlacesRelatedToEvent(eventId: ItemId) = TODO()
    }

    /**
     * Trips are built with zero length and durations and UNDEFINED difficulty, since the test
     * compares only ids.
     */
    private val trips = object : TripRepository {
        override suspend fun getTrips(sql: RawSql, requestInterferer: ((PrimitivesModifier) -> Unit)?) = rows(sql, requestInterferer) { c, _ ->
            Trip(c.id(), c.position(), c.name(), 1, 0, 0.0.meters, 0.minutes, 0.minutes, TripDifficulty.UNDEFINED, null)
        }
        override suspend fun getTrip(id: ItemId) = TODO()
        override suspend fun getDataDescription() = TODO()
        override suspend fun getTripsRelatedTo(itemId: ItemId) = TODO()
    }

    /**
     * Date() gives both dates the time of mapping, and the row's date columns are not read.
     */
    private val events = object : EventRepository {
        override suspend fun getEvents(sql: RawSql, requestInterferer: ((PrimitivesModifier) -> Unit)?) = rows(sql, requestInterferer) { c, _ ->
            Event(c.id(), c.position(), c.name(), 1, 0, Date(), Date(), "", "", "", null)
        }
        override suspend fun getEventDetail(itemId: ItemId) = TODO()
    }

    /**
     * Articles are built without a position, so the position columns are not read for them.
     */
    private val articles = object : ArticleRepository {
        override suspend fun getArticles(sql: RawSql, requestInterferer: ((PrimitivesModifier) -> Unit)?) =
            rows(sql, requestInterferer) { c, _ -> Article(c.id(), c.name(), 1, 0, null, null) }
        override suspend fun getArticle(id: ItemId, requestInterferer: ((PrimitivesModifier) -> Unit)?) = TODO()
    }

    /**
     * runBlocking waits for the suspend query, and NoLimit is passed as its limit.
     */
    private fun SearchSource.find(clause: String): List<SearchResult> = runBlocking { query(clause, NoLimit) }

    @Test
    fun `places are found by a word of their name or of their tags`() {
        val source = PlaceSearchSource.Factory(places).create()

        // zamek finds only place 1. Trip 4 Zamkowa pętla and event 5 are of other types.
        assertEquals(listOf(ItemId(1)), source.find("zamek").map { (it as SearchResultPlace).id })
        // ruiny appears only in place 1's tags. The result's queryKey is the place name, not the
        // matched tag.
        assertEquals(listOf("Zamek krzyżacki"), source.find("ruiny").map { it.queryKey })
        assertEquals(listOf(ItemId(2)), source.find("labedzie").map { (it as SearchResultPlace).id })
        // This two-word query finds no place. It names the fixed address and a word that occurs
        // only in a trip name.
        assertEquals(emptyList<SearchResult>(), source.find("kadzidlowo szlak"))
        // An empty query yields no results rather than every place.
        assertEquals(emptyList<SearchResult>(), source.find(""))
    }

    @Test
    fun `trips, events and articles are found by name, each source only among its own type`() {
        assertEquals(listOf(ItemId(4)), TripSearchSource.Factory(trips).create().find("zamkowa").map { (it as SearchResultTrip).id })
        // jeziora finds trip 3 but not place 2 Jezioro Łuknajno, which belongs to the place type.
        assertEquals(listOf(ItemId(3)), TripSearchSource.Factory(trips).create().find("jeziora").map { (it as SearchResultTrip).id })
        // The prefix zam finds event 5 through zamku, which is not the first word of its name.
        assertEquals(listOf(ItemId(5)), EventSearchSource.Factory(events).create().find("zam").map { (it as SearchResultEvent).id })
        val noPhoto = Photo.Url("")
        // The article's queryKey is its full name.
        assertEquals(listOf("Historia zamku"), ArticleSearchSource.Factory(articles, noPhoto).create().find("zamku").map { it.queryKey })
        assertEquals(listOf(ItemId(6)), ArticleSearchSource.Factory(articles, noPhoto).create().find("historia").map { (it as SearchResultArticle).id })
    }
}
