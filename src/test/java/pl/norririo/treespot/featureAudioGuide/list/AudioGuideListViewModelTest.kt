/*
 * Drives AudioGuideListViewModel through Koin on Robolectric. setUp loads the feature's modules
 * with the repository and core modules, refills the guide database's item tables with three stops
 * on a background thread, and then stores a trip of those stops through AudioguideManager. The
 * test gets view models from the global Koin context and observes them so they emit. After calling
 * load it pumps the main looper until the rows, as view type and item id pairs, reach the expected
 * shape. tearDown calls stopKoin, which clears the context that the next setUp fills again.
 */
package pl.norririo.treespot.featureAudioGuide.list

import android.os.Looper
import java.util.Locale
import java.util.concurrent.Executors
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core_database.databaseManager.DatabaseManagerInitializator
import pl.norririo.framework.core_database.databaseUtils.insert
import pl.norririo.framework.core_database.language.LanguageManager
import pl.norririo.framework.core_database.main.DatabaseConfiguration
import pl.norririo.framework.core_treespot_framework.configuration.CoreTreespotModule
import pl.norririo.framework.core_treespot_framework.configuration.TestTreespotApplication
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import pl.norririo.framework.treespot_database.TreespotDatabaseManager
import pl.norririo.library.audio_manager_library.manager.AudioguideManager
import pl.norririo.library.coroutinePermission.CoroutinePermissionsInitializer
import pl.norririo.library.audio_manager_library.model.AudioType
import pl.norririo.library.audio_manager_library.model.AudioguidePlace
import pl.norririo.treespot.featureAudioGuide.list.viewData.ViewType
import pl.norririo.treespot.featureAudioGuide.moduleConfiguration.AudioGuideComponent
import pl.norririo.treespot.guideCommon.segment.style.decorator.StyledSegmentDecorator
import pl.norririo.treespot.guideRepository.AppNavRepositoryModule
import pl.norririo.treespot.guideRepository.segment.style.EmptyStyledSegmentDecorator

/**
 * The audio-guide stop list as AudioGuideComponent's modules join it: the Room store of the trip's stops and
 * the guide database's places behind them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class AudioGuideListViewModelTest {

    /**
     * Shared by addAudioTrip in setUp and load in the test. The empty case loads 999, an id that
     * setUp never stores.
     */
    private val tripId = 121

    @Before
    fun setUp() {
        CoroutinePermissionsInitializer().create(TreespotApplication.application)
        // The list, the category lookup and the trip store must all resolve from this one graph.
        // The decorator binding is supplied here rather than by the loaded modules.
        loadKoinModules(
            AudioGuideComponent.getModules() + listOf(
                AppNavRepositoryModule(), CoreTreespotModule(),
                module { single<StyledSegmentDecorator> { EmptyStyledSegmentDecorator() } }
            )
        )
        // Matches the lang value of the translation rows inserted below, so the stop names are
        // read in that language.
        LanguageManager.currentLocale = Locale("pl")
        TreespotDatabaseManager.initialize(
            DatabaseManagerInitializator(TreespotApplication.application, listOf(DatabaseConfiguration(apiBaseAddress = "http://127.0.0.1:9/", databaseInterferers = emptyList())))
        )
        // get() blocks until the writes have finished, so the rows exist before the trip is stored
        // and before any view model reads them.
        Executors.newSingleThreadExecutor().submit {
            TreespotDatabaseManager.currentDatabase.useWritableDatabase { db ->
                listOf("item", "item_translation").forEach { db.execSQL("DELETE FROM $it") }
                // category_id is id - 4, so stops 10, 11 and 12 get categories 6, 7 and 8. The
                // test reads 6 back for stop 10.
                listOf(10, 11, 12).forEach { id ->
                    db.insert("item", "id" to id, "type" to "object", "category_id" to id - 4, "latitude" to 53.7, "longitude" to 21.4)
                    db.insert("item_translation", "item_id" to id, "lang" to "pl", "name" to "Stop $id")
                }
            }
        }.get()
        // Besides name and position, each place takes its id and id - 9, which gives 1, 2 and 3.
        // The rows are later checked by id.
        val stops = listOf(10, 11, 12).map { id ->
            AudioguidePlace(AudioType.URL, "https://park.example/$id.mp3", "Stop $id", id, id - 9, 53.7, 21.4)
        }
        // runBlocking waits for the suspend store call, so the trip is saved before the test calls
        // load.
        runBlocking { GlobalContext.get().get<AudioguideManager>().Database().addAudioTrip(tripId, "Trip", stops) }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * The empty forever-observer keeps viewStateData active, so awaitList can poll its value
     * directly. The observer is never removed.
     */
    private fun newViewModel() = GlobalContext.get().get<AudioGuideListViewModel>().apply { viewStateData.observeForever {} }

    /**
     * Makes up to 100 rounds, 50 ms apart, which is about 5 s in all. Each round idles the main
     * looper so that posted updates run. It returns as soon as a success state holds rows that
     * pass check. On timeout it returns the last success rows seen, or an empty list, and the
     * caller's assertion then shows the mismatch.
     */
    private fun AudioGuideListViewModel.awaitList(check: (List<Pair<ViewType, Int>>) -> Boolean): List<Pair<ViewType, Int>> {
        var rows = emptyList<Pair<ViewType, Int>>()
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = viewStateData.value
            if (state != null && state.showSuccess) {
                rows = state.audioItems.map { it.viewType to it.itemId.rawValue }
                if (check(rows)) return rows
            }
            Thread.sleep(50)
        }
        return rows
    }

    @Test
    fun `the first unvisited stop is current, skipping it moves it to the visited ones`() {
        val viewModel = newViewModel()
        viewModel.load(tripId)

        // Stop 10, the first unvisited one, sits under the current header, and 11 and 12 sit under
        // the other header. That makes five rows, and each header carries id 0.
        val rows = viewModel.awaitList { it.size == 5 }
        assertEquals(
            listOf(ViewType.CurrentHeader to 0, ViewType.Current to 10, ViewType.OtherHeader to 0, ViewType.Other to 11, ViewType.Other to 12),
            rows
        )
        // the stop's category comes from the guide database's place
        assertEquals(6, viewModel.viewStateData.value!!.audioItems[1].categoryId)

        // Skipping makes 11 current and adds a visited section that holds 10, so the list grows to
        // six rows.
        viewModel.moveToTheNextItem(tripId)
        assertEquals(
            listOf(
                ViewType.CurrentHeader to 0, ViewType.Current to 11, ViewType.OtherHeader to 0, ViewType.Other to 12,
                ViewType.VisitedHeader to 0, ViewType.Visited to 10
            ),
            viewModel.awaitList { it.size == 6 }
        )

        // a trip without stops is an empty list, not an error
        val empty = newViewModel().apply { load(999) }
        // A check that is always true returns at the first success state, whatever rows it holds.
        empty.awaitList { true }
        assertTrue(empty.viewStateData.value!!.showSuccess)
        assertEquals(emptyList<Any>(), empty.viewStateData.value!!.audioItems)
    }
}
