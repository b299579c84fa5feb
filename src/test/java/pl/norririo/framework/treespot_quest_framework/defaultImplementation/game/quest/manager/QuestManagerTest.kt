/*
 * Plays a two-game quest through QuestManager and checks both the states its listener receives and
 * the rows the play repositories leave in the test database. Each step calls one manager method
 * and then polls with waitFor until the listener or a query shows the result. The games themselves
 * are played by separate game managers on the same play-game repository, and the quest manager is
 * told of each finish through gameFinished. A second test checks that a new play sent through a
 * Parcel still comes back unsaved.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

import android.app.Application
import android.os.Parcel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.android.gms.maps.model.LatLng
import kotlinx.coroutines.GlobalScope
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.QuestTestDatabase
import pl.norririo.framework.treespot_quest_framework.QuestTestDatabase.inBackground
import pl.norririo.framework.treespot_quest_framework.QuestTestDatabase.query
import pl.norririo.framework.treespot_quest_framework.QuestTestDatabase.waitFor
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.BaseGameManger
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings

/**
 * A quest of two games played through the quest manager, its games' task managers and the play repositories on the
 * quest database.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class QuestManagerTest {

    /**
     * Every state reported, in order; the checks read only the last one.
     */
    private val states = mutableListOf<QuestState>()
    private var started = false
    /**
     * The last (current, total) pair reported, checked as 1 to 2 once the second of the two games
     * is discovered.
     */
    private var progress = 0 to 0

    /**
     * Only the start, progress and state callbacks are recorded; the map, help, area and distance
     * callbacks are left empty because nothing here asserts on them.
     */
    private val listener = object : QuestListener {
        override fun onQuestStarted() { started = true }
        override fun onQuestProgressChanged(current: Int, total: Int) { progress = current to total }
        override fun onQuestStateChanged(questState: QuestState) { states.add(questState) }
        override fun onMapPlacesChanged(quest: Quest, visited: List<QuestGame>, currentGame: QuestGame, displayMarker: Boolean) {}
        override fun onHelpTypeChanged(helpType: HelpType) {}
        override fun onAreaChanged(show: Boolean, center: LatLng?, radius: Int) {}
        override fun onDistanceChanged(distance: Int) {}
    }

    /**
     * The only member the settings need here is startMarkerRes, given 0.
     */
    private val settings = object : AbstractQuestSettings() {
        override val startMarkerRes = 0
    }

    /**
     * Task scores set the expected rows: oak's two tasks give 5 + 3 = 8 task points beside the
     * game's own score of 10, and lake's give 4 + 2.
     */
    private val oak = QuestGame(10, questId = 7, position = LatLng(54.1, 21.1), score = 10, tasks = listOf(
        QuestTask(101, questGameId = 10, score = 5), QuestTask(102, questGameId = 10, score = 3)))
    private val lake = QuestGame(11, questId = 7, position = LatLng(54.2, 21.2), score = 6, tasks = listOf(
        QuestTask(111, questGameId = 11, score = 4), QuestTask(112, questGameId = 11, score = 2)))
    /**
     * Two password letters for two games; the first finished game uncovers one of them, either
     * one.
     */
    private val quest = Quest(7, password = "AB", position = LatLng(54.0, 21.0), games = listOf(oak, lake))

    /**
     * Both repositories sit on QuestDatabaseManager, which setUp opens, and are shared by the
     * quest manager and every game manager made in play.
     */
    private val playRepository = QuestPlayRepository(QuestDatabaseManager)
    private val playGameRepository = QuestPlayGameRepository(QuestDatabaseManager)
    private lateinit var manager: QuestManager

    @Before
    fun setUp() {
        // A fresh test database for each test, opened before any repository is used.
        QuestTestDatabase.open(RuntimeEnvironment.getApplication())
        // The play is saved before the manager is built, and the saved play is the one handed
        // over.
        val questPlay = inBackground { playRepository.saveQuestPlay(QuestPlay.create(quest)).blockingGet() }
        // lateinit breaks the cycle: the owner returns the registry, but the registry is built
        // from the owner.
        lateinit var lifecycle: LifecycleRegistry
        val owner = object : LifecycleOwner {
            override fun getLifecycle(): Lifecycle = lifecycle
        }
        lifecycle = LifecycleRegistry(owner)
        // With GlobalScope, nothing in the test can join the manager's work, so every check on it
        // polls.
        manager = QuestManager(quest, questPlay, listener, playRepository, playGameRepository, lifecycle, GlobalScope)
    }

    /**
     * Starts the game, answers its tasks in order with the given results, and returns only once
     * the finish event has fired and time_end is set. This way the caller's gameFinished sees a
     * complete row.
     */
    private fun play(game: QuestGame, vararg results: TaskResult) {
        // The game is played by its own BaseGameManger on the shared repository, not through the
        // quest manager.
        val gameManager = BaseGameManger(game, playGameRepository)
        var finished = false
        gameManager.observeOnGameFinished().subscribe { finished = true }
        gameManager.startGame()
        // the start is written on a worker: wait for its row, or its write may land after the finish's and undo it
        waitFor { query("SELECT time_start FROM quest_play_game WHERE quest_game_id = ${game.id}") != listOf("0") }
        // One result per task, in task order.
        results.forEach { gameManager.moveToNextTask(it) }
        waitFor { finished && query("SELECT time_end FROM quest_play_game WHERE quest_game_id = ${game.id}") != listOf("0") }
    }

    /**
     * Keeps waiting while the last state is another kind, or is WAITING_FOR_GAME for a different
     * game.
     */
    private fun waitForGame(game: QuestGame) =
        waitFor { (states.last() as? QuestState.WAITING_FOR_GAME)?.gameDiscovered == game }

    /**
     * The first next() must give READY_TO_PLAY at once, as it is asserted without waiting; the
     * activation after the second next() arrives later and is polled for.
     */
    private fun activateCurrentGame(game: QuestGame) {
        manager.next()
        assertTrue(states.last() is QuestState.READY_TO_PLAY)
        manager.next()
        waitFor { (states.last() as? QuestState.GAME_ACTIVATED)?.game == game }
    }

    @Test
    fun `a quest played from the start to the end`() {
        // A fresh play: the first state is WAITING_FOR_START, and onQuestStarted comes only with
        // the following next().
        manager.start(settings, RestoreState.BEGINNING)
        assertEquals(QuestState.WAITING_FOR_START, states.last())

        manager.next()
        assertEquals(QuestState.ARRIVED_AT_START, states.last())
        assertTrue(started)

        // the first game: every task answered, so half of the password appears
        manager.arrivedAtStart()
        waitForGame(oak)
        activateCurrentGame(oak)
        play(oak, TaskResult.SUCCESS, TaskResult.SUCCESS)
        manager.gameFinished()
        waitFor { states.last() is QuestState.GAME_FINISHED }
        val letters = states.last() as QuestState.GAME_FINISHED
        // Nothing is uncovered before the first game ends: one underscore for each letter of AB.
        assertEquals("__", letters.oldPassword)
        assertTrue(letters.newPassword in listOf("A_", "_B"))
        // Both tasks solved and none skipped: score_tasks 5 + 3 = 8, and the game keeps its full
        // 10.
        assertEquals(listOf("8 2 0 10"), query("SELECT score_tasks, tasks_solved, tasks_skipped, score_game FROM quest_play_game WHERE quest_game_id = 10"))

        // the next game unlocked; its marker shown as help, one wrong answer and one skipped task
        manager.passwordConfirmed()
        waitForGame(lake)
        // One of the two games is done when the second is discovered.
        assertEquals(1 to 2, progress)
        // The help's only checked effect is marker_shown set to 1 on lake's row, so its write is
        // awaited.
        manager.useHelp()
        waitFor { query("SELECT marker_shown FROM quest_play_game WHERE quest_game_id = 11") == listOf("1") }
        activateCurrentGame(lake)
        play(lake, TaskResult.FAIL, TaskResult.SKIPPED)
        manager.gameFinished()
        // Finishing the last game ends in FINISHED rather than GAME_FINISHED.
        waitFor { states.last() == QuestState.FINISHED }

        // FAIL then SKIPPED: nothing solved, one task skipped, the marker shown by the help, and
        // no points for the tasks or the game.
        assertEquals(listOf("0 0 1 1 0"), query("SELECT score_tasks, tasks_solved, tasks_skipped, marker_shown, score_game FROM quest_play_game WHERE quest_game_id = 11"))
        // The single quest_play row, with its columns split on the spaces query puts between them.
        val (score, timeEnd, password) = query("SELECT score, time_end, password FROM quest_play").single().split(" ")
        // Oak's game score of 10 plus 0 for lake.
        assertEquals("10", score)
        assertTrue(timeEnd.toDouble() > 0)
        // Lake uncovered no further letter, so the saved password is the one shown after oak.
        assertEquals(letters.newPassword, password)
    }

    @Test
    fun `a new play handed on in a parcel is still one to save`() {
        // setDataPosition(0) rewinds the parcel so the read starts at the play just written.
        val parcel = Parcel.obtain().apply { writeParcelable(QuestPlay.create(quest), 0); setDataPosition(0) }
        // A created but unsaved play must keep savedInDatabase false after the round trip.
        assertFalse(parcel.readParcelable<QuestPlay>(QuestPlay::class.java.classLoader)!!.savedInDatabase)
    }
}
