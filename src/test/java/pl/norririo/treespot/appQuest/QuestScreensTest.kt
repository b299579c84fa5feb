/*
 * Drives the quest screens' view models under Robolectric against a quest database filled in setUp
 * and a local park server, with the app's Koin modules loaded for each test. setUp starts the
 * server and points UrlProvider at it. It then initializes the permission and location libraries,
 * grants fine location with GPS on, loads the modules and opens and fills the database; tearDown
 * stops these again. Tests read LiveData through observed() and poll with waitFor until background
 * loads settle, and locate() feeds GPS fixes. The game test builds a QuestManager by hand with its
 * own lifecycle and a listener that records every QuestState, then plays each game through
 * QuestGameViewModel before reading the summary.
 */
package pl.norririo.treespot.appQuest

import android.Manifest
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.LiveData
import com.google.android.gms.maps.model.LatLng
import java.io.File
import java.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.norririo.framework.core_treespot_framework.configuration.TestTreespotApplication
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.QuestTestDatabase
import pl.norririo.framework.treespot_quest_framework.QuestTestDatabase.inBackground
import pl.norririo.framework.treespot_quest_framework.QuestTestDatabase.query
import pl.norririo.framework.treespot_quest_framework.QuestTestDatabase.waitFor
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestListener
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.RestoreState
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.coroutineLocation.initalizer.CoroutineLocationInitializer
import pl.norririo.library.coroutinePermission.CoroutinePermissionsInitializer
import pl.norririo.stub.server.ParkServer
import pl.norririo.treespot.appQuest.detail.QuestDetailViewModel
import pl.norririo.treespot.appQuest.diploma.view.QuestDiplomaViewModel
import pl.norririo.treespot.appQuest.game.QuestGameDetailViewModel
import pl.norririo.treespot.appQuest.game.QuestGameViewModel
import pl.norririo.treespot.appQuest.home.QuestHomeViewModel
import pl.norririo.treespot.appQuest.list.view.QuestListViewModel
import pl.norririo.treespot.appQuest.moduleConfiguration.QuestModule
import pl.norririo.treespot.appQuest.questSummary.view.QuestSummaryViewModel
import pl.norririo.treespot.coretreespotbridge.multimedia.UrlProvider
import pl.norririo.treespot.mazurski_park_krajobrazowy.AppModule
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress
import pl.norririo.treespot.questRepository.QuestRepositoryModule

/**
 * The quest screens' view models on QuestComponent's Koin modules and the quest database: lists, detail, a game played
 * through the location and the game dialog's view model, its summary and the diploma.
 * Quests: 7 started, 8 finished (one game), 9 not started (two games, the second with an audio task).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestTreespotApplication::class)
class QuestScreensTest {

    /**
     * JUnit creates and deletes this folder around each test; its root is the server's folder, and
     * the detail test writes task media under it.
     */
    @get:Rule
    val folder = TemporaryFolder()
    /**
     * Getters rather than stored values, so each use reads the current application and the current
     * Koin context, which tearDown stops.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val koin get() = GlobalContext.get()
    /**
     * Passed to QuestManager for its coroutines and cancelled in tearDown, so none of its work
     * runs after the test.
     */
    private val scope = MainScope()
    private lateinit var server: ParkServer

    @Before
    fun setUp() {
        // The server must be running before its base URL can be handed to UrlProvider.
        server = ParkServer(folder.root).start()
        UrlProvider.baseUrl = server.baseUrl
        // Both libraries are set up on the application before any view model asks for a permission
        // or a location.
        CoroutinePermissionsInitializer().create(app)
        CoroutineLocationInitializer().create(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // With GPS enabled, fixes sent through simulateLocation in locate() reach the listeners of
        // the GPS provider.
        shadowOf(app.getSystemService(LocationManager::class.java)).apply {
            setLocationEnabled(true)
            setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        }
        // Adds the modules to the running Koin context; every view model below is taken from it.
        loadKoinModules(listOf(AppModule(), QuestModule(), QuestRepositoryModule()))
        QuestTestDatabase.open(app)
        // Quest 9 has games 10 and 11, with task scores 5 + 3 + 4 = 12 and game scores 2 + 1 = 3,
        // so 15 points in all. Quest 8 has one play from 100 to 700 and one game whose task is
        // worth 6, with a game score of 0. Quest 7 has a play with time_end 0 and quest 9 has no
        // play, which gives the started and not-started cases.
        QuestTestDatabase.execute(
            "INSERT INTO quest (id, latitude, longitude) VALUES (7, 54.3, 21.3), (8, 54.4, 21.4), (9, 54.0, 21.0)",
            "INSERT INTO quest_translation (quest_id, lang, name, password) VALUES (7, 'pl', 'Dęby', ''), (8, 'pl', 'Jezioro', ''), (9, 'pl', 'Wyspa', '')",
            "INSERT INTO quest_game (id, quest_id, sequence, latitude, longitude, radius, score, area) VALUES " +
                "(10, 9, 1, 54.1, 21.1, 30, 2, '{\"type\":1,\"lat\":54.1,\"lon\":21.1,\"radius\":40}'), " +
                "(11, 9, 2, 54.2, 21.2, 30, 1, '{\"type\":2,\"lat\":54.2,\"lon\":21.2,\"radius\":40}'), " +
                "(20, 8, 1, 54.4, 21.4, 30, 0, '{\"type\":2,\"lat\":54.4,\"lon\":21.4,\"radius\":40}')",
            "INSERT INTO quest_game_translation (quest_game_id, lang, name) VALUES (10, 'pl', 'Dąb'), (11, 'pl', 'Brzeg'), (20, 'pl', 'Pomost')",
            "INSERT INTO quest_task (id, quest_game_id, sequence, type, score) VALUES (101, 10, 1, 1, 5), (102, 10, 2, 2, 3), (111, 11, 1, 4, 4), (201, 20, 1, 2, 6)",
            "INSERT INTO quest_task_translation (quest_task_id, lang, text) VALUES (101, 'pl', 'Ile?'), (102, 'pl', 'Wybierz'), (111, 'pl', 'Posłuchaj'), (201, 'pl', 'Wybierz')",
            "INSERT INTO quest_play (id, quest_id, time_start, time_end, score) VALUES (1, 7, 100, 0, 0), (2, 8, 100, 700, 6)",
            "INSERT INTO quest_play_game (quest_play_id, quest_game_id, quest_id, score_tasks, tasks_solved, time_start, time_end, score_game, task_completion) VALUES (2, 20, 8, 6, 1, 100, 600, 0, '')"
        )
    }

    @After
    fun tearDown() {
        // The scope is cancelled first, so the manager's coroutines stop before the server and
        // Koin they may use are gone.
        scope.cancel()
        server.close()
        stopKoin()
        QuestTestDatabase.open(app) // leaves the shared quest database empty for the next test class
    }

    /**
     * Registers a forever observer that stays for the rest of the test and returns a reader of its
     * last value, which is null until the first emission.
     */
    private fun <T> LiveData<T>.observed(): () -> T? {
        var last: T? = null
        observeForever { last = it }
        return { last }
    }

    private fun locate(latitude: Double, longitude: Double) {
        // Advances the main looper by five seconds of simulated time and runs what falls due in
        // that span before the fix is delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            // The fix is stamped with the current wall clock and elapsed-realtime clock and given
            // an accuracy of 5 m.
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            accuracy = 5f
        })
    }

    @Test
    fun `home and lists show all quests and the started ones, finished ones carry their result`() {
        val home = koin.get<QuestHomeViewModel>()
        val homeState = home.viewStateLiveData.observed()
        home.start()
        // Home lists all three seeded quests once loaded; the started list is awaited separately
        // because it loads on its own.
        waitFor { homeState()?.quests?.size == 3 }
        val started = koin.get<QuestListViewModel>()
        val startedState = started.viewStateLiveData.observed()
        started.loadStarted()
        waitFor { startedState()?.let { it.showSuccess && it.quests.isNotEmpty() } == true }
        // Sorted, because the test makes no claim about the order of the home list.
        assertEquals(listOf("Dęby", "Jezioro", "Wyspa"), homeState()!!.quests.map { it.name }.sorted())
        assertEquals(listOf(7), homeState()!!.startedQuests.map { it.id.rawValue })
        assertEquals(listOf(7), startedState()!!.quests.map { it.id.rawValue })
        val finished = homeState()!!.quests.single { it.id.rawValue == 8 }.progress as QuestProgress.Finished
        // 600 s matches quest 8's play row, 700 − 100; the game row's 100 to 600 would give only
        // 500.
        assertEquals(600.seconds, finished.gameTime)
        assertEquals(QuestProgress.NotStarted, homeState()!!.quests.single { it.id.rawValue == 9 }.progress)
    }

    @Test
    fun `detail is ready to play only with the task media downloaded, and tells the distance`() {
        val detail = koin.get<QuestDetailViewModel>()
        val state = detail.viewStateLiveData.observed()
        val distance = detail.userDistance.observed()
        detail.loadQuest(QuestId(9))
        waitFor { state()?.showSuccess == true }
        // Not ready yet, because the audio task 111 of game 11 has no media file.
        assertFalse(state()!!.isQuestReadyToPlay)
        assertEquals(listOf(10, 11), state()!!.questDetail!!.games.map { it.id.rawValue })

        File(folder.root, "quest/media/task/id").mkdirs()
        // Sixteen zero bytes at the path for task 111; only the file's presence is checked, as the
        // detail then becomes ready after reloading.
        File(folder.root, "quest/media/task/id/111.mp3").writeBytes(ByteArray(16))
        detail.reloadQuest(QuestId(9))
        waitFor { state()?.isQuestReadyToPlay == true }

        locate(54.0, 21.01)
        waitFor { distance() != null }
        // Quest 9 lies at 54.0, 21.0; 0.01° of longitude at latitude 54 is about 111 320 m × cos
        // 54° × 0.01 ≈ 654 m, within 5 m.
        assertEquals(654.0, distance()!!.inMeters, 5.0)
    }

    @Test
    fun `a game played from the start area through both games to the summary`() {
        val states = mutableListOf<QuestState>()
        val listener = object : QuestListener {
            override fun onQuestStarted() {}
            override fun onQuestProgressChanged(current: Int, total: Int) {}
            // Only state changes are kept; the test waits on the last one recorded.
            override fun onQuestStateChanged(questState: QuestState) { states.add(questState) }
            override fun onMapPlacesChanged(quest: Quest, visited: List<QuestGame>, currentGame: QuestGame, displayMarker: Boolean) {}
            override fun onHelpTypeChanged(helpType: HelpType) {}
            override fun onAreaChanged(show: Boolean, center: LatLng?, radius: Int) {}
            override fun onDistanceChanged(distance: Int) {}
        }
        // an unfinished quest has no summary
        val early = koin.get<QuestSummaryViewModel>()
        val earlyState = early.viewStateLiveData.observed()
        early.load(QuestId(9))
        waitFor { earlyState()?.showError == true }

        // as QuestGameFragment loads the quest and its play
        val questViewModel = QuestGameDetailViewModel()
        // Blocking Rx calls run through inBackground rather than on the test's main thread; this
        // gives the quest and a play for it.
        val (quest, newPlay) = inBackground { questViewModel.loadQuest(9); questViewModel.questWithPlayCreationEmitter.blockingFirst() }
        // A play not yet stored is saved first, and the saved one is handed to the manager.
        val play = if (newPlay.savedInDatabase) newPlay else inBackground { questViewModel.questPlayRepository.saveQuestPlay(newPlay).blockingGet() }
        // lateinit, so the owner's getLifecycle can return the registry that is still being built.
        lateinit var lifecycle: LifecycleRegistry
        lifecycle = LifecycleRegistry(object : LifecycleOwner {
            override fun getLifecycle(): Lifecycle = lifecycle
        })
        val playGames = QuestPlayGameRepository(QuestDatabaseManager)
        val manager = QuestManager(quest, play, listener, questViewModel.questPlayRepository, playGames, lifecycle, scope)
        // The registry is moved to RESUMED before start, as a shown fragment's lifecycle would be.
        lifecycle.currentState = Lifecycle.State.RESUMED
        // Starting from BEGINNING puts the manager in WAITING_FOR_START at once, as the next line
        // checks.
        manager.start(koin.get<AbstractQuestSettings>(), RestoreState.BEGINNING)
        assertEquals(QuestState.WAITING_FOR_START, states.last())

        // The fix at quest 9's own position is what moves the state to ARRIVED_AT_START.
        locate(54.0, 21.0)
        waitFor { states.last() == QuestState.ARRIVED_AT_START }
        manager.arrivedAtStart()
        // Games are played in their sequence order, 10 and then 11. Each must be discovered,
        // reached at its position, confirmed with next() and activated before its dialog runs.
        quest.games!!.forEachIndexed { index, game ->
            waitFor { (states.last() as? QuestState.WAITING_FOR_GAME)?.gameDiscovered == game }
            locate(game.position!!.latitude, game.position!!.longitude)
            waitFor { states.last() is QuestState.READY_TO_PLAY }
            manager.next()
            waitFor { (states.last() as? QuestState.GAME_ACTIVATED)?.game == game }

            // the game dialog: the first game's tasks answered right, the second's wrong
            val gameManager = inBackground { QuestGameViewModel().loadTasksAndInitialize(game, playGames, QuestTaskConverter()).blockingGet() }
            var finished = false
            // The flag is set when the game manager reports the game finished.
            gameManager.observeOnGameFinished().subscribe { finished = true }
            gameManager.startGame()
            // the start is written on a worker: wait for its row, or its write may land after the finish's and undo it
            waitFor { query("SELECT time_start FROM quest_play_game WHERE quest_game_id = ${game.id}") != listOf("0") }
            // One result per task: game 10's two tasks succeed and game 11's single task fails.
            game.tasks!!.forEach { gameManager.moveToNextTask(if (index == 0) TaskResult.SUCCESS else TaskResult.FAIL) }
            // Both the finish event and a stored time_end are awaited before the manager is told
            // the game ended.
            waitFor { finished && query("SELECT time_end FROM quest_play_game WHERE quest_game_id = ${game.id}") != listOf("0") }
            manager.gameFinished()
        }
        waitFor { states.last() == QuestState.FINISHED }

        val summary = koin.get<QuestSummaryViewModel>()
        val summaryState = summary.viewStateLiveData.observed()
        summary.load(QuestId(9))
        waitFor { summaryState()?.showSuccess == true }
        val data = summaryState()!!.questSummaryData!!
        // Tasks 101 and 102 were solved and 111 failed, so 2 of 3.
        assertEquals(2 to 3, data.tasks.user to data.tasks.total)
        // 15 = 5 + 3 + 4 + 2 + 1; the user's 11 = 5 + 3 from game 10's tasks plus both game scores
        // 2 + 1, even though game 11's task failed.
        assertEquals(11 to 15, data.points.user to data.points.total)
        assertEquals(0, data.usedHints)
    }

    @Test
    fun `the diploma shows the quest result with the remembered user name`() {
        koin.get<QuestDiplomaViewModel>().saveUserName("Ala")
        // The save may finish later, so a view model's loadUserName is polled until it returns the
        // saved name.
        waitFor { koin.get<QuestDiplomaViewModel>().loadUserName() == "Ala" }

        val diploma = koin.get<QuestDiplomaViewModel>()
        val state = diploma.viewStateLiveData.observed()
        diploma.start(QuestId(8))
        waitFor { state()?.questData != null }
        val data = state()!!.questData!!
        assertEquals("Jezioro" to "Ala", data.questTitle to data.userName)
        // 6 of 6: task 201 is worth 6, quest 8's game adds 0, and the seeded play scored 6; 600 s
        // is that play's 700 − 100.
        assertEquals(6 to 6, data.questUserPoints to data.questTotalPoints)
        assertEquals(600.seconds, data.totalGameTime)
    }
}
