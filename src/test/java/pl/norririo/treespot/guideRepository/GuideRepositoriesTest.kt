package pl.norririo.treespot.guideRepository

import java.io.File
import java.text.SimpleDateFormat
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
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_treespot_framework.configuration.CoreTreespotModule
import pl.norririo.framework.core_treespot_framework.configuration.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewScreenViewModel
import pl.norririo.framework.guide.repository.RouterRepository
import pl.norririo.framework.guide.router.ControlledRouterImpl
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.interferer.PlannerInterferer
import pl.norririo.framework.treespot_database.sqlBuilder.ItemSqlBuilder
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption
import pl.norririo.library.units.distance.meters
import pl.norririo.library.view_utils_library.color.ColorValue
import pl.norririo.treespot.coretreespotbridge.category.CategoryType
import pl.norririo.treespot.coretreespotbridge.gpx.GpxFileManager
import pl.norririo.treespot.coretreespotbridge.router.segment.RouteSegment
import pl.norririo.treespot.guideCommon.article.repository.ArticleDetailRepository
import pl.norririo.treespot.guideCommon.article.repository.ArticleRepository
import pl.norririo.treespot.guideCommon.category.repository.CategoryRepository
import pl.norririo.treespot.guideCommon.event.repository.EventRepository
import pl.norririo.treespot.guideCommon.item.ItemId
import pl.norririo.treespot.guideCommon.modifier.TripDifficulty
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimedia
import pl.norririo.treespot.guideCommon.multimedia.ItemMultimediaRepository
import pl.norririo.treespot.guideCommon.place.repository.PlaceRepository
import pl.norririo.treespot.guideCommon.segment.StyledSegmentsRepository
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideCommon.trip.repository.TripRepository
import pl.norririo.treespot.guideRepository.segment.style.EmptyStyledSegmentDecorator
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
        loadKoinModules(listOf(AppNavRepositoryModule(), CoreTreespotModule(), module { single<StyledSegmentDecorator> { EmptyStyledSegmentDecorator() } }))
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
                    "item_has_category", "multimedia", "item_has_multimedia", "planner", "event", "page",
                    "route_segment", "route_point", "trip_has_route_segment", "item_has_item_param_int",
                ).forEach { db.execSQL("DELETE FROM $it") }
                fun item(id: Int, type: String, name: String, lat: Double, description: String? = null) {
                    db.insert("item", "id" to id, "type" to type, "category_id" to 6, "latitude" to lat, "longitude" to 21.4)
                    db.insert("item_translation", "item_id" to id, "lang" to "pl", "name" to name, "description" to description)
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
                item(7, "event", "Festyn", 53.7)
                db.insert("event", "item_id" to 7, "date_start" to "2024-06-01 10:00:00", "date_end" to "2024-06-02 18:00:00")
                item(9, "event", "Koncert", 53.7)
                db.insert("event", "item_id" to 9, "date_start" to "2024-07-01 20:00:00") // no end date: not listed
                item(8, "article", "O parku", 53.7, "<p>Park</p>")
                db.insert("page", "id" to 1, "slug" to "app-info", "lang" to "pl", "name" to "O aplikacji", "content" to "<p>Wersja</p>")
                db.insert("page", "id" to 2, "slug" to "app-info", "lang" to "en", "name" to "About", "content" to "<p>Version</p>")
                // trail 4 runs over segment 22, then segment 21 backwards, coloured by its colour parameter (1) value 7
                listOf(21 to 2, 22 to 1).forEach { (segment, sequence) ->
                    db.insert("route_segment", "id" to segment, "node_start_id" to 1, "node_end_id" to 2, "distance" to 100)
                    db.insert("trip_has_route_segment", "trip_id" to 4, "route_segment_id" to segment, "sequence" to sequence, "reverse" to sequence - 1)
                    listOf(0, 1).forEach { db.insert("route_point", "id" to segment * 10 + it, "route_segment_id" to segment, "latitude" to 53.6 + it / 100.0, "longitude" to 21.4) }
                }
                db.insert("item_has_item_param_int", "item_id" to 4, "item_param_id" to 1, "value" to 7)
            }
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    private fun <T> inBackground(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    private inline fun <reified T : Any> koin(qualifier: Qualifier? = null): T = GlobalContext.get().get(qualifier)

    private fun date(text: String) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text)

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

    @Test
    fun `events are listed with their dates, those without an end date left out`() = runBlocking {
        val sql = ItemSqlBuilder().filterByType { FilterOption.EQ(it, CategoryType.EVENT) }.withSimple().withEventAttributes().buildSql()
        val event = koin<EventRepository>().getEvents(sql).single()
        assertEquals("Festyn", event.name)
        assertEquals(date("2024-06-01 10:00:00"), event.startDate)
        assertEquals(date("2024-06-02 18:00:00"), event.endDate)
    }

    @Test
    fun `articles are listed and read with their description`() = runBlocking {
        val sql = ItemSqlBuilder().filterByType { FilterOption.EQ(it, CategoryType.ARTICLE) }.withSimple().buildSql()
        assertEquals(listOf("O parku"), koin<ArticleRepository>().getArticles(sql).map { it.name })

        val detail = koin<ArticleDetailRepository>().getArticleDetail(ItemId(8))
        assertEquals("O parku", detail.article.name)
        assertEquals("<p>Park</p>", detail.description.asString())
    }

    @Test
    fun `a page is read by its slug in the current language`() {
        val page = WebViewScreenViewModel().loadPageBySlug("app-info").blockingFirst()
        assertEquals("O aplikacji", page.name)
        assertEquals("<p>Wersja</p>", page.content)
    }

    @Test
    fun `database segments of a trail come in trail order, with direction and the trail's colour`() = runBlocking {
        val settings = TreespotApplication.settings
        TreespotApplication.settings = object : AbstractApplicationSettings() {
            override val databaseSettings = settings.databaseSettings
            override val baseCameraUpdateIngredients = settings.baseCameraUpdateIngredients
            override val placeHolderDrawable = 0
            override val webViewSettings = settings.webViewSettings
            override val photoSize = settings.photoSize
            override val routerSettings = object : AbstractRouterSettings() { // navigation router
                override val defaultColorParamsJson = """[{"param_id":7,"values":[25800]}]"""
            }
        }
        TreespotApplication.controlledRouter = ControlledRouterImpl().apply {
            createNavigationRouter(RouterRepository().loadRouterIngredients().blockingGet())
        }

        val segments = koin<StyledSegmentsRepository>(named("DatabaseSegments")).getStyled(emptyList())
        assertEquals(listOf(22, 21), segments.map { it.mapSegment.id })
        assertEquals(listOf(false, true), segments.map { it.attribute.isReversed })
        assertEquals(ColorValue.fromIntArray(intArrayOf(25800), true), segments[0].styles.single().color)
    }

    @Test
    fun `GPX segments are read from the trail's GPX file`() = runBlocking {
        Core.appContext = TreespotApplication.application // no app code sets it (reported)
        File(GpxFileManager("gpx").getGpxDirectory().apply { mkdirs() }, "4.gpx")
            .writeText("""<gpx><trk><trkseg><trkpt lat="53.5" lon="21.2"/><trkpt lat="53.6" lon="21.3"/></trkseg></trk></gpx>""")

        val segment = koin<StyledSegmentsRepository>(named("GpxSegments")).getStyled(emptyList()).single()
        assertEquals(4, segment.mapSegment.id)
        assertEquals(listOf(53.5, 53.6), (segment.mapSegment as RouteSegment).rawPoints.map { it.latitude })
    }
}
