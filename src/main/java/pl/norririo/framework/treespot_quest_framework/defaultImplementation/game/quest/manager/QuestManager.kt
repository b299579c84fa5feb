/*
 * Drives one play-through of a location-based quest: waiting at the start point, finding each
 * game, playing it, and finishing with a total score. The current step lives in a BehaviorSubject.
 * While the lifecycle is resumed, it is combined with device locations, so reaching a radius moves
 * the quest forward automatically. Callers use start, next, useHelp and passwordConfirmed to do
 * the same by hand. Progress is written on IO coroutines, and work then returns to the main
 * dispatcher through closure objects. gameIndex is the shared cursor behind game, map updates and
 * progress, so start must run before the other calls.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager

import android.location.Location

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject

import java.util.concurrent.TimeUnit

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.fastLocationRequest
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.HelpType
import pl.norririo.framework.treespot_quest_framework.entities.AreaType
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.PlayRepository
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.library.android_utils_library.location.toLocation
import pl.norririo.library.coroutineLocation.provider.observeLocation
import pl.norririo.library.coroutineLocation.state.LocationState
import pl.norririo.library.coroutinePermission.CoroutinePermissions

/**
 * Registers itself with the lifecycle in init, so ON_RESUME and ON_PAUSE start and stop location
 * tracking without the caller doing it.
 */
class QuestManager(
    val quest: Quest,
    internal val questPlay: QuestPlay,
    private val questListener: QuestListener,
    private val questPlayRepository: PlayRepository,
    internal val questPlayGameRepository: PlayGameRepository,
    lifecycle: Lifecycle,
    private val coroutineScope: CoroutineScope
) : Disposable, LifecycleObserver {

    /**
     * Null until start is called; while null, the radius lookups fall back to 30 and
     * preparePassword only adds a password piece when every task was solved.
     */
    private var questSettings: AbstractQuestSettings? = null
    internal val passwordManager = QuestPasswordManager(quest.password, questPlay.password, questGames.size)
    /**
     * A BehaviorSubject keeps the latest state, so next and passwordConfirmed can read
     * state.value, and a location stream built on resume receives the current state straight away.
     */
    private val state = BehaviorSubject.create<QuestState>()
    internal var helpType: HelpType = HelpType.NONE
        set(value) {
            // The listener is notified on every assignment, even when the value does not change,
            // and before the field is stored.
            questListener.onHelpTypeChanged(value)
            field = value
        }

    /**
     * Cleared on pause and dispose rather than disposed, so the same container can take the new
     * subscription made on the next resume.
     */
    private val disposable = CompositeDisposable()

    /**
     * Index into questGames of the game being played; only start and nextGame change it.
     */
    private var gameIndex = 0

    /**
     * Falls back to an empty list, so size checks and filters work when the quest has no games.
     */
    private val questGames: List<QuestGame>
        get() = quest.games ?: emptyList()

    internal val game: QuestGame
        get() {
            // Throws when the quest has no games or gameIndex is past the end, so it must only be
            // read after a game exists.
            return quest.games?.getOrNull(gameIndex)!!
        }

    private var locationJob: Job? = null
        set(value) {
            // Cancels the previous job before replacing it, so at most one location coroutine is
            // stored here at a time; assigning null also cancels.
            field?.cancel()
            field = value
        }

    init {
        lifecycle.addObserver(this)
    }

    /**
     * BEGINNING either waits for the player at the quest's start point or goes straight to the
     * first game; GAME resumes at the saved index, with its saved record loaded on the calling
     * thread.
     */
    fun start(questSettings: AbstractQuestSettings, restoreState: RestoreState) {
        this.questSettings = questSettings
        if (restoreState == RestoreState.BEGINNING) {
            if (questSettings.checkUserLocationBeforeStart) {
                pushState(QuestState.WAITING_FOR_START)
                helpType = HelpType.MOVE_TO_START
            } else {
                waitForGame {
                    updateMap()
                }
            }
        } else if (restoreState is RestoreState.GAME) {
            gameIndex = restoreState.gameIndex
            pushProgress()

            val questPlayGame = questPlayGameRepository.findQuestPlayGameByQuestGameId(game.id)
            // The record must be attached before the playGame reads below.
            game.questPlayGame = questPlayGame

            helpType = if (game.playGame.wasHelpUsed()) HelpType.MOVE_TO_GAME else HelpType.SHOW_MARKER
            // For example, a game that is already discovered but where no help was used still
            // shows its marker.
            updateMap(displayMarker = game.playGame.wasHelpUsed() || game.playGame.gameDiscovered)
            if (game.playGame.gameDiscovered) {
                // A discovered game skips waiting and goes to ready-to-play without a dialog; the
                // hint flag is true only when MOVE_TO_GAME help was recorded.
                invokeReadyToPlay(game.playGame.helpUsed == QuestPlayGame.HelpUsed.MOVE_TO_GAME, false)
            } else {
                pushState(QuestState.WAITING_FOR_GAME(game))
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun resumeLocation(owner: LifecycleOwner) {
        // Builds a new location subscription on each resume, because pause clears the old one.
        prepareLocationStream()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun pauseLocation(owner: LifecycleOwner) {
        // Stops the location coroutine and drops the combined subscription until the next resume.
        locationJob?.cancel()
        locationJob = null
        disposable.clear()
    }

    fun useHelp() {
        // Help steps up each time: SHOW_MARKER reveals the marker and offers MOVE_TO_GAME next;
        // MOVE_TO_GAME activates the game and resets to SHOW_MARKER; MOVE_TO_START counts as
        // arrival; NONE does nothing.
        when (helpType) {
            HelpType.MOVE_TO_START -> invokeArrivedAtStart()
            HelpType.SHOW_MARKER -> {
                helpType = HelpType.MOVE_TO_GAME
                val questGames = questGames.filterIndexed { index, questGame -> index < gameIndex }
                questListener.onMapPlacesChanged(quest, questGames, game, true)
                game.playGame.helpUsed = QuestPlayGame.HelpUsed.SHOW_MARKER

                // Saved off the main thread without waiting; the in-memory flag is already set.
                GlobalScope.launch(DispatcherProvider.IO) {
                    questPlayGameRepository.updateQuestPlayGame(game.playGame)
                }
            }
            HelpType.MOVE_TO_GAME -> {
                game.playGame.helpUsed = QuestPlayGame.HelpUsed.MOVE_TO_GAME
                pushState(QuestState.GAME_ACTIVATED(game))
                helpType = HelpType.SHOW_MARKER
            }
            else -> {
            }
        }
    }

    fun showGameMarker() {
        updateMap(displayMarker = true)
        // Saving the discovery lets a later GAME restore go straight to ready-to-play.
        game.playGame.gameDiscovered = true

        GlobalScope.launch(DispatcherProvider.IO) {
            questPlayGameRepository.updateQuestPlayGame(game.playGame)
        }
    }

    fun arrivedAtStart() {
        invokeMoveToGame()
    }

    fun gameFinished() {
        invokeGameFinished()
    }

    fun passwordConfirmed() {
        // Both branches end in invokeNextGame, because next maps GAME_FINISHED to it.
        if (state.value is QuestState.GAME_FINISHED) {
            next()
        } else {
            invokeNextGame()
        }
    }

    /**
     * Moves one step forward from the current state; hintUsed matters only in WAITING_FOR_GAME,
     * and a null, FINISHED or UNKNOWN state is ignored.
     */
    fun next(hintUsed: Boolean = false) {
        when (val state = state.value) {
            QuestState.WAITING_FOR_START -> invokeArrivedAtStart()
            QuestState.ARRIVED_AT_START -> invokeMoveToGame()
            is QuestState.WAITING_FOR_GAME -> invokeReadyToPlay(hintUsed, true)
            is QuestState.READY_TO_PLAY -> {
                if (!state.helpUsed) {
                    // A player who reached the game without help is offered MOVE_TO_GAME as the
                    // next help.
                    helpType = HelpType.MOVE_TO_GAME
                }
                game.playGame.gameDiscovered = true
                // The discovery is saved first, and only then does control return to the main
                // dispatcher through the closure.
                GlobalScope.launch(DispatcherProvider.IO) {
                    questPlayGameRepository.updateQuestPlayGame(game.playGame)
                    withContext(DispatcherProvider.main) {
                        QuestManagerNextClosure1x1(this@QuestManager)(this)
                    }
                }
            }
            is QuestState.GAME_ACTIVATED -> invokeGameFinished()
            is QuestState.GAME_FINISHED -> invokeNextGame()
            is QuestState.FINISHED, QuestState.UNKNOWN, null -> {
            }
        }
    }

    private fun prepareLocationStream() {
        // Each LocationState from the coroutine is passed on through the emitter, and its job is
        // kept in locationJob so pause can cancel it.
        val observable = Observable.create<LocationState> { emitter ->
            locationJob = coroutineScope.observeLocation(
                locationRequest = fastLocationRequest,
                suspendPermissions = CoroutinePermissions.instance,
                onNewState = { emitter.onNext(it) }
            )
        }

        // combineLatest reacts to a new location or to a state change; distinctUntilChanged skips
        // repeated states, and debounce lets a location through only after 50 ms with no newer
        // one.
        disposable.add(
            Observables.combineLatest(
                observable.debounce(50, TimeUnit.MILLISECONDS),
                state.distinctUntilChanged()
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pairValue ->
                    val locationState = pairValue.first
                    val state = pairValue.second

                    // Locations that failed or are pending are ignored, whatever the state.
                    if (locationState is LocationState.Success) {
                        val location = locationState.location

                        when (state) {
                            QuestState.UNKNOWN -> {
                            }
                            QuestState.WAITING_FOR_START -> {
                                helpType = HelpType.MOVE_TO_START
                                // Distance is shown in whole metres; this throws if the quest has
                                // no position.
                                questListener.onDistanceChanged(location.distanceTo(quest.position!!.toLocation()).toInt())
                                if (checkLocation(
                                        userLocation = location,
                                        location = quest.position?.toLocation(),
                                        radius = questSettings?.defaultDistance ?: 30
                                    )
                                ) {
                                    // Arrival only sets ARRIVED_AT_START; moving on to the first
                                    // game still needs next or arrivedAtStart.
                                    invokeArrivedAtStart()
                                }
                            }
                            is QuestState.WAITING_FOR_GAME -> {
                                // The distance shown comes from the state's game, while the
                                // arrival check below uses the current game.
                                state.gameDiscovered.position?.let { position ->
                                    questListener.onDistanceChanged(location.distanceTo(position.toLocation()).toInt())
                                }
                                // The radius comes from the game unless it is 0. For example,
                                // radius 0 with defaultDistance 50 gives 50, radius 20 gives 20,
                                // and radius 0 with no settings gives 30.
                                if (checkLocation(
                                        userLocation = location,
                                        location = game.position?.toLocation(),
                                        radius = if (game.radius == 0) questSettings?.defaultDistance ?: 30 else game.radius
                                    )
                                ) {
                                    // next sees WAITING_FOR_GAME and moves to READY_TO_PLAY with a
                                    // dialog; the new state stops this branch from firing again.
                                    next()
                                }
                                prepareArea(state.gameDiscovered.area, location)
                            }
                            is QuestState.READY_TO_PLAY -> {
                                state.gameActivated.position?.let { position ->
                                    questListener.onDistanceChanged(location.distanceTo(position.toLocation()).toInt())
                                }
                                prepareArea(state.gameActivated.area, location)
                            }
                            QuestState.FINISHED, QuestState.ARRIVED_AT_START, is QuestState.GAME_ACTIVATED, is QuestState.GAME_FINISHED -> {
                            }
                        }
                    }
                }, {

                })
        )
    }

    /**
     * The current game's saved record is removed on IO, then the callback is handed to the closure
     * on the main dispatcher.
     */
    private fun saveQuestPlayGame(callback: () -> Unit) {
        GlobalScope.launch(DispatcherProvider.IO) {
            questPlayGameRepository.removeQuestPlayGameByQuestGameId(game.id)

            withContext(DispatcherProvider.main) {
                QuestManagerSaveQuestPlayGameClosure1x1(this@QuestManager, callback)(this)
            }
        }
    }

    private fun prepareArea(area: AreaType, location: Location) {
        when (area) {
            is AreaType.DONT_SHOW -> {
                questListener.onAreaChanged(false)
            }
            is AreaType.ALWAYS_SHOW -> {
                questListener.onAreaChanged(true, area.position, area.radius)
            }
            is AreaType.SHOW_IN_RANGE -> {
                // Shown only within range; for example, 40 m from a 50 m area gives true.
                questListener.onAreaChanged(location.distanceTo(area.position.toLocation()) <= area.radius, area.position, area.radius)
            }
        }
    }

    private fun checkLocation(userLocation: Location, location: Location?, radius: Int): Boolean {
        return if (location != null) {
            // Strictly inside: standing exactly on the radius does not count, and a missing target
            // never matches.
            userLocation.distanceTo(location) < radius
        } else {
            false
        }
    }

    /**
     * gameIndex must already point at the game, because the continuation pushes WAITING_FOR_GAME
     * for the current game before running callback.
     */
    private fun waitForGame(callback: () -> Unit) {
        saveQuestPlayGame {
            pushState(QuestState.WAITING_FOR_GAME(game))
            callback.invoke()
        }
    }

    /**
     * The score is the sum of every game's saved scoreGame, read one game at a time on IO, then
     * stored in questPlay before returning to the main dispatcher.
     */
    private fun onGameFinished() {
        GlobalScope.launch(DispatcherProvider.IO) {
            var score = 0

            questGames.forEach { questGame ->
                score += questPlayGameRepository.findQuestPlayGameByQuestGameId(questGame.id).scoreGame
            }

            questPlay.prepareForSave(score)
            questPlayRepository.updateQuestPlay(questPlay)

            withContext(DispatcherProvider.main) { QuestManagerOnGameFinishedClosure1x1(this@QuestManager)(this) }
        }
    }

    /**
     * By default the visited games are those before gameIndex; a non-zero displayMarker on the
     * game forces its marker and sets help to MOVE_TO_GAME.
     */
    internal fun updateMap(
        visited: List<QuestGame> = questGames.filterIndexed { index, _ -> index < gameIndex },
        displayMarker: Boolean = false
    ) {

        val mustShowMarker = game.displayMarker != 0

        questListener.onMapPlacesChanged(quest, visited, game, mustShowMarker || displayMarker)

        if (mustShowMarker) {
            helpType = HelpType.MOVE_TO_GAME
        }
    }

    /**
     * Without a quest password it moves straight to the next game. Otherwise the game's saved
     * record decides whether a password piece is added; only a changed password is saved before
     * going on through the closure with the old value.
     */
    private fun activateGame() {
        if (quest.password.isNotEmpty()) {
            val oldPassword = passwordManager.getPassword()

            val questPlayGame = questPlayGameRepository.findQuestPlayGameByQuestGameId(game.id)
            preparePassword(questPlayGame.tasksSolved, game.tasks?.size ?: 0)
            if (passwordManager.getPassword() != oldPassword) {
                questPlay.password = passwordManager.getPassword()
                GlobalScope.launch(DispatcherProvider.IO) {
                    questPlayRepository.updateQuestPlay(questPlay)
                    withContext(DispatcherProvider.main) {
                        QuestManagerActivateGameClosure1x1(this@QuestManager, oldPassword)(this)
                    }
                }
            } else {
                nextGame()
            }
        } else {
            nextGame()
        }
    }

    /**
     * For example, 3 of 3 tasks solved adds a piece, and 2 of 3 does not unless passwordMode is
     * ALWAYS_SHOW. A game without tasks compares 0 with 0.
     */
    private fun preparePassword(solvedTasks: Int, tasks: Int) {
        if (questSettings?.passwordMode == AbstractQuestSettings.PasswordMode.ALWAYS_SHOW) {
            passwordManager.addGame()
        } else if (solvedTasks == tasks) {
            passwordManager.addGame()
        }
    }

    internal fun nextGame() {
        // With 3 games, index 2 fails 2 < 2, so the quest finishes instead of moving on.
        if (gameIndex < questGames.size - 1) {
            gameIndex++
            waitForGame {
                updateMap()
            }
        } else {
            onGameFinished()
        }
        // Runs on both paths, so finishing the last game reports its index again.
        pushProgress()
    }

    private fun pushProgress() {
        questListener.onQuestProgressChanged(questGames.indexOfFirst { it.id == game.id }, questGames.size)
    }

    internal fun pushState(questState: QuestState) {
        // The subject is updated before the listener, so the location stream and state.value
        // already hold the new state when the listener runs.
        state.onNext(questState)
        questListener.onQuestStateChanged(questState)
    }

    private fun invokeNextGame() {
        // questPlay is saved first, so a saved password or score is written before the closure
        // continues on the main dispatcher.
        GlobalScope.launch(DispatcherProvider.IO) {
            questPlayRepository.updateQuestPlay(questPlay)
            withContext(DispatcherProvider.main) {
                QuestManagerInvokeNextGameClosure1x1(this@QuestManager)(this)
            }
        }
    }

    private fun invokeGameFinished() {
        // Uses <= so the game just finished counts as visited, unlike the default in updateMap.
        val questGames = questGames.filterIndexed { index, questGame -> index <= gameIndex }

        questListener.onMapPlacesChanged(quest, questGames, game, game.displayMarker != 0)

        activateGame()
    }

    private fun invokeReadyToPlay(hintUsed: Boolean, showDialog: Boolean) {
        // No help is offered while a game is being played.
        helpType = HelpType.NONE
        pushState(QuestState.READY_TO_PLAY(game, hintUsed, showDialog))
        updateMap(displayMarker = true)
    }

    private fun invokeMoveToGame() {
        // The start time is saved in the background and is not awaited before the first game
        // begins.
        saveGameStart()
        // A quest without games finishes straight away; otherwise play continues at the current
        // gameIndex, which is 0 on a fresh start.
        if (quest.games.isNullOrEmpty()) {
            onGameFinished()
        } else {
            helpType = HelpType.SHOW_MARKER
            waitForGame {
                updateMap()
            }
        }
    }

    private fun saveGameStart() {
        GlobalScope.launch {
            // The wall-clock time in milliseconds is stored as a Duration.
            questPlay.timeStart = System.currentTimeMillis().milliseconds
            questPlayRepository.updateQuestPlay(questPlay)
        }
    }

    private fun invokeArrivedAtStart() {
        pushState(QuestState.ARRIVED_AT_START)
        questListener.onQuestStarted()
    }

    override fun isDisposed(): Boolean {
        return disposable.isDisposed
    }

    override fun dispose() {
        // Removes and disposes the current subscriptions without cancelling locationJob.
        disposable.clear()
    }
}
