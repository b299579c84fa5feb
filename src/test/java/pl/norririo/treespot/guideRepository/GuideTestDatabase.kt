/*
 * Builds a small guide database and Koin setup for guide repository tests. start loads the app's
 * repository modules, any extra modules and an empty segment decorator, sets the Polish locale and
 * initialises the Treespot database manager. It then, on a worker thread, empties the listed
 * tables and inserts places, a trip, categories, multimedia, events, pages and a two-segment
 * route. useNavigationRouter replaces the application settings with copies whose router settings
 * carry colour parameters, and builds a navigation router from the repository's ingredients, so it
 * belongs after start. await and inBackground let a test drive the Robolectric main looper while
 * blocking work runs on another thread.
 */
package pl.norririo.treespot.guideRepository

import android.os.Looper
import java.time.Duration
import java.util.Locale
import java.util.concurrent.Executors
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier
import org.koin.dsl.module
import org.robolectric.Shadows.shadowOf
import pl.norririo.framework.core_database.configuration.AbstractRouterSettings
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_database.types.MultimediaType
import pl.norririo.framework.core_treespot_framework.configuration.AbstractApplicationSettings
import pl.norririo.framework.core_treespot_framework.configuration.CoreTreespotModule
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.guide.repository.RouterRepository
import pl.norririo.framework.guide.router.ControlledRouterImpl
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.framework.treespot_database.interferer.PlannerInterferer
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideRepository.segment.style.EmptyStyledSegmentDecorator

/**
 * Test helper shared by the guide tests: the app's repository modules (plus [modules]) on a small guide database
 * made from the shipped schema. Places 1 Zamek (53.7) and 2 Jezioro (53.8), trip 4 Szlak on both,
 * events 7 Festyn (with dates) and 9 Koncert (no end date), article 8; trail 4 runs north over
 * segment 22 (node 1 at 53.60 to node 2 at 53.61), then segment 21 backwards (node 3 at 53.62 to node 2), all at 21.4.
 */
internal object GuideTestDatabase {

    fun start(vararg modules: Module) {
        // The caller's modules are appended after the app's modules and the inline module that
        // binds StyledSegmentDecorator to EmptyStyledSegmentDecorator.
        loadKoinModules(listOf(AppNavRepositoryModule(), CoreTreespotModule(), module { single<StyledSegmentDecorator> { EmptyStyledSegmentDecorator() } }) + modules)
        LanguageManager.currentLocale = Locale("pl")
        // PlannerInterferer is the only database interferer configured, and the API base address
        // is a local one.
        TreespotDatabaseManager.initialize(
            DatabaseManagerInitializator(
                TreespotApplication.application,
                listOf(DatabaseConfiguration(apiBaseAddress = "http://127.0.0.1:9/", databaseInterferers = listOf(PlannerInterferer)))
            )
        )
        // inBackground waits on the future, so start returns only after every delete and insert
        // below has finished on the worker thread.
        inBackground {
            TreespotDatabaseManager.currentDatabase.useWritableDatabase { db ->
                // the database file outlives a test: start from empty tables
                listOf(
                    "item", "item_translation", "trip", "trip_has_object", "item_category", "item_category_translation",
                    "item_has_category", "multimedia", "item_has_multimedia", "planner", "event", "page",
                    "route_segment", "route_point", "route_node", "trip_has_route_segment", "item_has_item_param_int",
                ).forEach { db.execSQL("DELETE FROM $it") }
                // Every item gets category 6 and longitude 21.4, plus two translations: a "pl" row
                // with the name and an optional description, and an "en" row with "-en" appended,
                // e.g. Zamek becomes Zamek-en.
                fun item(id: Int, type: String, name: String, lat: Double, description: String? = null) {
                    db.insert("item", "id" to id, "type" to type, "category_id" to 6, "latitude" to lat, "longitude" to 21.4)
                    db.insert("item_translation", "item_id" to id, "lang" to "pl", "name" to name, "description" to description)
                    db.insert("item_translation", "item_id" to id, "lang" to "en", "name" to "$name-en")
                }
                item(1, "object", "Zamek", 53.7)
                item(2, "object", "Jezioro", 53.8)
                // The trip is also an item, at latitude 53.6, and the trip row below adds its
                // distance, duration and difficulty.
                item(4, "trip", "Szlak", 53.6)
                db.insert("trip", "item_id" to 4, "distance" to 5.5, "duration" to 90, "difficulty" to 3)
                // Trip 4 links both places, with object 1 at distance 3.0 and object 2 at distance
                // 1.0.
                db.insert("trip_has_object", "trip_id" to 4, "object_id" to 1, "distance" to 3.0)
                db.insert("trip_has_object", "trip_id" to 4, "object_id" to 2, "distance" to 1.0)
                db.insert("item_category", "id" to 5, "type" to "object", "public_app" to 1, "sequence" to 1)
                // Category 6 is a child of category 5, and both have a Polish name; only item 1 is
                // linked to category 6 through item_has_category.
                db.insert("item_category", "id" to 6, "parent_id" to 5, "type" to "object", "public_app" to 1, "sequence" to 2)
                db.insert("item_category_translation", "item_category_id" to 5, "lang" to "pl", "name" to "Zabytki")
                db.insert("item_category_translation", "item_category_id" to 6, "lang" to "pl", "name" to "Zamki")
                db.insert("item_has_category", "item_id" to 1, "category_id" to 6)
                db.insert("multimedia", "id" to 10, "type" to MultimediaType.IMAGE.value, "data" to "zamek.jpg", "author" to "Anna")
                db.insert("multimedia", "id" to 11, "type" to MultimediaType.IMAGE.value, "data" to "brama.jpg", "author" to "Jan")
                // The links are inserted out of order: 11 with sequence 2 comes before 10 with
                // sequence 1. A read that orders by sequence therefore returns 10 then 11, while
                // insertion order would give 11 then 10.
                db.insert("item_has_multimedia", "item_id" to 1, "multimedia_id" to 11, "sequence" to 2)
                db.insert("item_has_multimedia", "item_id" to 1, "multimedia_id" to 10, "sequence" to 1)
                item(7, "event", "Festyn", 53.7)
                db.insert("event", "item_id" to 7, "date_start" to "2024-06-01 10:00:00", "date_end" to "2024-06-02 18:00:00")
                item(9, "event", "Koncert", 53.7)
                db.insert("event", "item_id" to 9, "date_start" to "2024-07-01 20:00:00") // no end date: not listed
                item(8, "article", "O parku", 53.7, "<p>Park</p>")
                // The page slug app-info exists once per language, with id 1 for "pl" and id 2 for
                // "en".
                db.insert("page", "id" to 1, "slug" to "app-info", "lang" to "pl", "name" to "O aplikacji", "content" to "<p>Wersja</p>")
                db.insert("page", "id" to 2, "slug" to "app-info", "lang" to "en", "name" to "About", "content" to "<p>Version</p>")
                // trail 4 runs over segment 22, then segment 21 backwards, coloured by its colour parameter (1) value 7
                listOf(1, 2, 3).forEach { db.insert("route_node", "id" to it, "latitude" to 53.59 + it / 100.0, "longitude" to 21.4) }
                // Each triple is (segment, sequence, start node), and both segments end at node 2.
                // Node latitudes are 53.59 + id/100, so node 1 is at 53.60, node 2 at 53.61 and
                // node 3 at 53.62. Segment 21's box therefore spans 53.61 to 53.62.
                listOf(Triple(21, 2, 3), Triple(22, 1, 1)).forEach { (segment, sequence, startNode) ->
                    db.insert(
                        "route_segment", "id" to segment, "node_start_id" to startNode, "node_end_id" to 2, "distance" to 1112,
                        "min_latitude" to 53.59 + minOf(startNode, 2) / 100.0, "max_latitude" to 53.59 + maxOf(startNode, 2) / 100.0,
                        "min_longitude" to 21.4, "max_longitude" to 21.4
                    )
                    // reverse = sequence - 1 gives 0 for segment 22 (sequence 1) and 1 for segment
                    // 21 (sequence 2). The trail thus runs node 1 to 2, then 2 to 3.
                    db.insert("trip_has_route_segment", "trip_id" to 4, "route_segment_id" to segment, "sequence" to sequence, "reverse" to sequence - 1)
                    listOf(0, 1).forEach {
                        // Point 0 lies on the start node and point 1 on node 2. For segment 21,
                        // point 1 is 3 + 1·(2 − 3) = 2, so its latitude is 53.61. Point ids are
                        // segment·10 + index: 210, 211, 220, 221.
                        val latitude = 53.59 + (startNode + it * (2 - startNode)) / 100.0
                        db.insert("route_point", "id" to segment * 10 + it, "route_segment_id" to segment, "latitude" to latitude, "longitude" to 21.4)
                    }
                }
                db.insert("item_has_item_param_int", "item_id" to 4, "item_param_id" to 1, "value" to 7)
            }
        }
    }

    /** The app's settings with a navigation router (trail colours from parameter 7) built from the database. */
    fun useNavigationRouter() {
        // The current settings are read before the assignment, because the replacement object
        // copies its other values from them.
        val settings = TreespotApplication.settings
        TreespotApplication.settings = object : AbstractApplicationSettings() {
            override val databaseSettings = settings.databaseSettings
            override val baseCameraUpdateIngredients = settings.baseCameraUpdateIngredients
            override val placeHolderDrawable = 0
            override val webViewSettings = settings.webViewSettings
            override val photoSize = settings.photoSize
            // Only defaultColorParamsJson is overridden, naming parameter 7 with a single value.
            override val routerSettings = object : AbstractRouterSettings() { // navigation router
                override val defaultColorParamsJson = """[{"param_id":7,"values":[25800]}]"""
            }
        }
        TreespotApplication.controlledRouter = ControlledRouterImpl().apply {
            // blockingGet waits for the repository's single result before the router is created.
            createNavigationRouter(RouterRepository().loadRouterIngredients().blockingGet())
        }
    }

    /** Runs the main looper (and its clock) until [condition] holds, while background work goes on. */
    fun await(condition: () -> Boolean) {
        // The loop runs at most 300 rounds of 50 ms looper time plus a 10 ms real sleep. That is
        // 15 s of looper clock and about 3 s of sleep before the AssertionError.
        repeat(300) {
            // idleFor advances the main looper's clock and runs the tasks that become due within
            // it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            // The real sleep gives background threads time to progress between looper rounds.
            Thread.sleep(10)
        }
        throw AssertionError("condition not met")
    }

    /**
     * A new single-thread executor runs the block, and get() blocks until it ends. An exception
     * thrown in the block comes back wrapped in an ExecutionException.
     */
    fun <T> inBackground(block: () -> T): T = Executors.newSingleThreadExecutor().submit(block).get()

    /**
     * The reified type resolves from the global Koin context, which must already be started, e.g.
     * by start.
     */
    inline fun <reified T : Any> koin(qualifier: Qualifier? = null): T = GlobalContext.get().get(qualifier)
}
