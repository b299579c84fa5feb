/*
 * Exercises the guide repositories as the app's Koin modules bind them. Every test relies on
 * GuideTestDatabase.start in setUp and on the Koin context it leaves, which stopKoin in tearDown
 * clears. koin resolves a binding from that context, optionally by qualifier. Each test reads one
 * kind of data: a place with its categories and multimedia, a trip with its places, planner
 * favourites, events, articles, a page by slug, and trail segments from the database or from a GPX
 * file that the test writes itself.
 */
package pl.norririo.treespot.guideRepository

import java.io.File
import java.text.SimpleDateFormat
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.Qualifier
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import pl.norririo.framework.core.init.Core
import pl.norririo.framework.core_treespot_framework.configuration.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.defaultScreenImplementation.webViewScreen.WebViewScreenViewModel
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
    fun setUp() = GuideTestDatabase.start()

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Delegates to GuideTestDatabase.koin. The reified type lets callers write
     * koin<PlaceRepository>(), and a qualifier selects a named binding such as either segment
     * repository.
     */
    private inline fun <reified T : Any> koin(qualifier: Qualifier? = null): T = GuideTestDatabase.koin(qualifier)

    /**
     * No locale or time zone is given, so both come from the JVM defaults.
     */
    private fun date(text: String) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text)

    @Test
    fun `a place is read with its translated name, categories and multimedia in sequence`() = runBlocking {
        val place = koin<PlaceRepository>().getPlace(ItemId(1))
        assertEquals("Zamek", place.name)
        assertEquals(53.7, place.position.latitude, 1e-9)

        // compared as a set: the query repeats a category once per item having it as main category (reported)
        assertEquals(setOf(6), koin<CategoryRepository>().getCategoriesOf(ItemId(1), true).map { it.id }.toSet())

        val multimedia = koin<ItemMultimediaRepository>().get(ItemId(1))
        // Multimedia comes back in id order 10, 11, and every item is a scaled image.
        assertEquals(listOf(10, 11), multimedia.map { it.id.rawValue })
        assertTrue(multimedia.all { it is ItemMultimedia.ScaledPhoto.Image })
    }

    @Test
    fun `a trip is read with its parameters and its places nearest first`() = runBlocking {
        val trip = koin<TripRepository>().getTrip(ItemId(4))
        assertEquals("Szlak", trip.name)
        // Distance is compared as a meters value, here 5500 m.
        assertEquals(5500L.meters, trip.distance)
        assertEquals(TripDifficulty.HARD, trip.difficulty)

        // Place 2 is expected before place 1, the nearest-first order that the test name
        // describes.
        assertEquals(listOf(2, 1), koin<PlaceRepository>().getPlacesRelatedToTrip(ItemId(4)).map { it.id.rawValue })
    }

    @Test
    fun `favourites are added, listed and removed in the planner`() = runBlocking {
        val favourites = koin<FavouritesRepository>()
        // The same id 2 goes through add, check, list and remove. first() takes only the flow's
        // current emission.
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
        // The SQL filters by the EVENT type and adds event attributes. single() fails unless
        // exactly one event comes back, so any event without an end date must be left out.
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

        // Item 8 is the article listed above. Its description is compared through asString.
        val detail = koin<ArticleDetailRepository>().getArticleDetail(ItemId(8))
        assertEquals("O parku", detail.article.name)
        assertEquals("<p>Park</p>", detail.description.asString())
    }

    @Test
    fun `a page is read by its slug in the current language`() {
        // blockingFirst waits on this thread for the stream's first page.
        val page = WebViewScreenViewModel().loadPageBySlug("app-info").blockingFirst()
        assertEquals("O aplikacji", page.name)
        assertEquals("<p>Wersja</p>", page.content)
    }

    @Test
    fun `database segments of a trail come in trail order, with direction and the trail's colour`() = runBlocking {
        GuideTestDatabase.useNavigationRouter()

        // With an empty list passed in, segments 22 then 21 come back, and only the second one is
        // reversed.
        val segments = koin<StyledSegmentsRepository>(named("DatabaseSegments")).getStyled(emptyList())
        assertEquals(listOf(22, 21), segments.map { it.mapSegment.id })
        assertEquals(listOf(false, true), segments.map { it.attribute.isReversed })
        assertEquals(ColorValue.fromIntArray(intArrayOf(25800), true), segments[0].styles.single().color)
    }

    @Test
    fun `GPX segments are read from the trail's GPX file`() = runBlocking {
        Core.appContext = TreespotApplication.application // no app code sets it (reported)
        // The file is named 4.gpx and holds two track points. The segment read back has id 4 and
        // keeps the points in file order.
        File(GpxFileManager("gpx").getGpxDirectory().apply { mkdirs() }, "4.gpx")
            .writeText("""<gpx><trk><trkseg><trkpt lat="53.5" lon="21.2"/><trkpt lat="53.6" lon="21.3"/></trkseg></trk></gpx>""")

        // single() requires exactly one GPX segment.
        val segment = koin<StyledSegmentsRepository>(named("GpxSegments")).getStyled(emptyList()).single()
        assertEquals(4, segment.mapSegment.id)
        assertEquals(listOf(53.5, 53.6), (segment.mapSegment as RouteSegment).rawPoints.map { it.latitude })
    }
}
