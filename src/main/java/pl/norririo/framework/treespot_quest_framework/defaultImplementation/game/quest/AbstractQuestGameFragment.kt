/*
 * Runs the quest game screen: it loads a quest by id, hosts four child fragments (map info,
 * progress, description, error) and drives the map, bottom panel and dialogs from QuestListener
 * callbacks. Data flows from questViewModel.questWithPlayCreationEmitter, which emits quest and
 * play pairs; an unsaved play is stored first, then onQuestLoaded centres the map, queries the
 * quest's play-game rows and places the start marker. Dialog buttons, the map port and the start
 * button all call back into questManager, mostly through dialogAction. Each of those calls uses a
 * null-safe access, so they do nothing until questManager is assigned. Subscriptions go into
 * compositeDisposable, and questManager is disposed in onDestroy.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest

import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.android.gms.maps.model.LatLng

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import org.koin.android.ext.android.inject

import pl.norririo.framework.core_treespot_framework.baseFragment.ArgumentProcessorFragment
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlayGameSqlBuilder
import pl.norririo.framework.treespot_quest_framework.R
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.description_panel.AbstractQuestDescriptionFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.AbstractGameDialog
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogInfo
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.dialog.DialogType
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.error.ErrorInfoFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestListener
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestManager
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.manager.QuestState
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map.QuestMapPort
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.map_info.QuestMapInfoFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quest.progress.QuestProgressFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.quest.AbstractQuestViewModel
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.extensions.getQuestId
import pl.norririo.framework.treespot_quest_framework.extensions.putGame
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.framework.treespot_quest_framework.settings.AbstractQuestSettings
import pl.norririo.framework.treespot_quest_framework.view.QuestCoreInflater

/**
 * Subclasses supply the view model, map port, game dialog and description fragment, and decide
 * what happens when the quest finishes.
 */
abstract class AbstractQuestGameFragment : ArgumentProcessorFragment(), QuestListener {

    internal val questSettings: AbstractQuestSettings by inject()

    /**
     * These tags are checked with findFragmentByTag, so each dialog is shown at most once while a
     * dialog with the same tag is still attached.
     */
    private val startDialog = "startDialog"
    private val passwordDialog = "passwordDialog"
    private val moveToGameDialog = "moveToGameDialog"
    private val gameDialogTag = "gameDialogTag"

    /**
     * These references are open vars because onViewCreated reassigns them after recreation to the
     * instances the FragmentManager restored, so later rebind calls reach the attached fragments.
     */
    open var mapInfoFragment: QuestMapInfoFragment = QuestMapInfoFragment()
    open var progressFragment: QuestProgressFragment = QuestProgressFragment()
    open var errorFragment: ErrorInfoFragment = ErrorInfoFragment()
    /**
     * Every access goes through ?., so callbacks that arrive before this is set are ignored.
     */
    internal var questManager: QuestManager? = null

    /**
     * The inflater is lazy because requireContext only works once the fragment is attached;
     * onQuestLoaded and rebindBottomPanel reuse its slidingPanelView.
     */
    protected open val coreInflater: QuestCoreInflater by lazy {
        QuestCoreInflater(requireContext())
            .withSlidingPanel(
                R.layout.quest_game_sliding_panel,
                R.layout.quest_game_sliding_panel_content
            )
    }

    override val layoutId: Int = R.layout.fragment_main_quest_game

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The quest is loaded only on a fresh creation. A missing argument falls back to 0, and an
        // id of 0 skips loadQuest entirely.
        if (savedInstanceState == null) {
            val questId = arguments?.getQuestId() ?: 0
            if (questId != 0) {
                questViewModel.loadQuest(questId)
            }
        }
    }

    /**
     * This runs for every child attach, including children restored after recreation. Lambda
     * listeners are not saved with fragment state, so they must be set again each time.
     */
    override fun onAttachFragment(childFragment: Fragment) {
        super.onAttachFragment(childFragment)
        when (childFragment) {
            is DialogManager -> {
                val type = childFragment.getType()?.dialogType
                // A dialog with no type gets no listeners. Its left button always goes to
                // dialogAction with helpUsed false. Only a MOVE_TO_GAME dialog also gets a right
                // button, which shows the game marker.
                if (type != null) {
                    childFragment.leftButtonListener = {
                        dialogAction(type, false)
                    }
                    if (type == DialogType.MOVE_TO_GAME) {
                        childFragment.rightButtonListener = {
                            questManager?.showGameMarker()
                        }
                    }
                }
            }
            is AbstractGameDialog -> {
                childFragment.gameFinishedListener = {
                    questManager?.gameFinished()
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return coreInflater.inflate(layoutId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On a fresh start the four children are added to their containers. On restore they are
        // looked up by container id instead, and each cast throws if a container is empty or holds
        // another fragment type.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction()
                .replace(R.id.info_fragment_container, mapInfoFragment)
                .commit()
            childFragmentManager.beginTransaction()
                .replace(R.id.progress_fragment_container, progressFragment)
                .commit()
            childFragmentManager.beginTransaction()
                .replace(R.id.description_fragment_container, descriptionFragment)
                .commit()
            childFragmentManager.beginTransaction()
                .replace(R.id.error_fragment_container, errorFragment)
                .commit()
        } else {
            mapInfoFragment = childFragmentManager.findFragmentById(R.id.info_fragment_container) as QuestMapInfoFragment
            progressFragment = childFragmentManager.findFragmentById(R.id.progress_fragment_container) as QuestProgressFragment
            descriptionFragment = childFragmentManager.findFragmentById(R.id.description_fragment_container) as AbstractQuestDescriptionFragment
            errorFragment = childFragmentManager.findFragmentById(R.id.error_fragment_container) as ErrorInfoFragment
        }

        // For each emitted pair, the quest first passes through the linkBeforeQuestLoaded hook,
        // and the stored play is paired with that result. The pair is delivered on the main
        // thread, because onQuestLoaded touches views and the map.
        questViewModel.questWithPlayCreationEmitter
            .flatMapSingle { (quest, questPlay) ->
                val properQuest = linkBeforeQuestLoaded(quest)
                // A play not yet stored in the database is saved first
                val properPlaySource = when {
                    questPlay == null -> null
                    !questPlay.savedInDatabase -> questViewModel.questPlayRepository
                        .saveQuestPlay(questPlay)
                        .map(AbstractQuestGameFragmentOnViewCreatedClosure1x1x1(properQuest))
                    else -> Single.just(properQuest to questPlay)
                }
                properPlaySource
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (quest, questPlay) ->
                    if (questPlay != null) onQuestLoaded(quest, questPlay)
                    else println(NullPointerException())
                },
                AbstractQuestGameFragmentOnViewCreatedClosure3
            )
            .also { compositeDisposable.add(it) }

        // The start button in the map info panel advances the quest by one step.
        mapInfoFragment.onStartGameListener = {
            questManager?.next()
        }
    }

    /**
     * This method does four things in order: it moves the camera to the quest position, loads the
     * quest's play-game rows asynchronously, lets the description fragment observe the sliding
     * panel and adds the start marker. Both map steps are skipped when the quest has no position.
     */
    open fun onQuestLoaded(quest: Quest, questPlay: QuestPlay) {
        quest.position?.let {
            questMapPort.moveCamera(it)
        }

        val questBuilder = QuestPlayGameSqlBuilder()
            .withAll()
            .filterByQuestId(AbstractQuestGameFragmentOnQuestLoadedSqlClosure(quest))
        // The same repository instance is passed to the success handler along with the quest, this
        // fragment and the play.
        val repository = QuestPlayGameRepository(QuestDatabaseManager)
        repository
            .getAndConvertItems(questBuilder.buildSql())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                AbstractQuestGameFragmentOnQuestLoadedClosure2(quest, this, questPlay, repository),
                AbstractQuestGameFragmentOnQuestLoadedClosure3
            )
            .also { compositeDisposable.add(it) }

        coreInflater.slidingPanelView?.let {
            descriptionFragment.observePanel(it)
        }

        quest.position?.let { position ->
            questMapPort.addStartMarker(position)
            // Actions started from the map pass helpUsed true, unlike dialog buttons. For example,
            // MARKER_SHOW from the map calls useHelp, while the same type from a dialog's left
            // button calls next.
            questMapPort.dialogAction = { dialogAction(it, true) }
        }
    }

    open fun linkBeforeQuestLoaded(quest: Quest): Quest = quest

    /**
     * This maps a dialog type to a manager call. MOVE_TO_START, MARKER_SHOW, MOVE_TO_GAME and
     * RUN_GAME call useHelp when help was used and next otherwise. ARRIVED_AT_START calls
     * arrivedAtStart, PASSWORD calls passwordConfirmed and RESET_GAME does nothing.
     */
    protected fun dialogAction(dialogType: DialogType, helpUsed: Boolean) {
        when (dialogType) {
            DialogType.MOVE_TO_START -> if (helpUsed) {
                questManager?.useHelp()
            } else questManager?.next()
            DialogType.MARKER_SHOW -> if (helpUsed) {
                questManager?.useHelp()
            } else questManager?.next()
            DialogType.ARRIVED_AT_START -> questManager?.arrivedAtStart()
            DialogType.MOVE_TO_GAME -> if (helpUsed) {
                questManager?.useHelp()
            } else questManager?.next()
            DialogType.RUN_GAME -> if (helpUsed) {
                questManager?.useHelp()
            } else questManager?.next()
            is DialogType.PASSWORD -> questManager?.passwordConfirmed()
            is DialogType.RESET_GAME -> {
            }
        }
    }

    /**
     * The sound plays only when the dialog is newly shown, so repeated callbacks neither stack
     * dialogs nor replay it.
     */
    override fun onQuestStarted() {
        if (childFragmentManager.findFragmentByTag(startDialog) == null) {
            DialogManager.init(questSettings.ARRIVED_AT_START)
                .show(childFragmentManager, startDialog)
            playArriveSound()
        }
    }

    private fun playArriveSound() {
        MediaPlayer.create(requireContext(), R.raw.arrive).start()
    }

    /**
     * The distance is passed to the map info panel unchanged.
     */
    override fun onDistanceChanged(distance: Int) {
        mapInfoFragment.rebindDistance(distance)
    }

    /**
     * The map is rebound first, and only when a manager exists; then the bottom panel is updated.
     * After that, each state gets its own handling.
     */
    override fun onQuestStateChanged(questState: QuestState) {
        questManager?.let {
            questMapPort.rebind(it.quest, questState)
        }
        rebindBottomPanel(questState)

        when (questState) {
            // Waiting for the start shows the quest's start position and resets progress to 0 of
            // 0.
            QuestState.WAITING_FOR_START -> {
                questManager?.quest?.position?.let {
                    mapInfoFragment.rebind(questState, it)
                }
                progressFragment.rebind(0, 0)
                questMapPort.translateMapButtons()
            }
            is QuestState.WAITING_FOR_GAME -> prepareGameDescription(questState, questState.gameDiscovered)
            is QuestState.READY_TO_PLAY -> {
                prepareGameDescription(questState, questState.gameActivated)
                // The move-to-game dialog appears only if help was not used and the state asks for
                // a dialog.
                if (!questState.helpUsed && questState.showDialog) {
                    startDialog(questSettings.MOVE_TO_GAME, moveToGameDialog)
                }
            }
            is QuestState.GAME_ACTIVATED -> {
                playArriveSound()
                // The one gameDialog instance gets fresh arguments holding the activated game
                // before it is shown, and it is shown only if none with that tag is attached. The
                // arrive sound still plays on every GAME_ACTIVATED.
                if (childFragmentManager.findFragmentByTag(gameDialogTag) == null) {
                    val args = Bundle().apply {
                        putGame(questState.game)
                    }
                    gameDialog.arguments = args
                    gameDialog.show(childFragmentManager, gameDialogTag)
                }
            }
            is QuestState.GAME_FINISHED -> {
                // The password dialog's content comes from the settings, based on the new and old
                // passwords.
                startDialog(
                    questSettings.getPasswordType(questState.newPassword, questState.oldPassword),
                    passwordDialog
                )
            }
            QuestState.FINISHED -> {
                questManager?.let {
                    onQuestFinished(it.quest)
                }
            }
            QuestState.ARRIVED_AT_START -> { }
            QuestState.UNKNOWN -> { }
        }
    }

    /**
     * The info panel is rebound with the game's position only if the game has one. The map buttons
     * are then repositioned, and the description shows the game against the manager's current
     * quest.
     */
    protected open fun prepareGameDescription(questState: QuestState, game: QuestGame) {
        game.position?.let {
            mapInfoFragment.rebind(questState, it)
        }

        questMapPort.translateMapButtons()
        questManager?.quest?.let {
            descriptionFragment.rebind(it, game)
        }
    }

    /**
     * This shows a DialogManager dialog under the given tag unless one with that tag is already
     * attached.
     */
    private fun startDialog(dialogInfo: DialogInfo, tag: String) {
        if (childFragmentManager.findFragmentByTag(tag) == null) {
            DialogManager.init(dialogInfo).show(childFragmentManager, tag)
        }
    }

    override fun onHelpTypeChanged(helpType: HelpType) {
        questMapPort.setHelpListener(helpType)
    }

    override fun onMapPlacesChanged(
        quest: Quest,
        visited: List<QuestGame>,
        currentGame: QuestGame,
        displayMarker: Boolean
    ) {
        questMapPort.rebindPois(quest, visited, currentGame, displayMarker)
    }

    override fun onAreaChanged(show: Boolean, center: LatLng?, radius: Int) {
        questMapPort.onAreaChanged(show, center, radius)
    }

    override fun onQuestProgressChanged(current: Int, total: Int) {
        progressFragment.rebind(current, total)
    }

    /**
     * The manager is disposed here, after the fragment itself is destroyed, not when the view goes
     * away.
     */
    override fun onDestroy() {
        super.onDestroy()
        questManager?.dispose()
    }

    abstract fun onQuestFinished(quest: Quest)

    /**
     * The panel is hidden while waiting for the start and expanded while waiting for a game. It is
     * collapsed when a game is ready or the quest has finished; any other state leaves it as it
     * is.
     */
    protected open fun rebindBottomPanel(state: QuestState) {
        when (state) {
            QuestState.WAITING_FOR_START -> {
                coreInflater.slidingPanelView?.hide()
            }
            is QuestState.WAITING_FOR_GAME -> coreInflater.slidingPanelView?.expand()
            is QuestState.READY_TO_PLAY -> coreInflater.slidingPanelView?.collapse()
            QuestState.FINISHED -> {
                coreInflater.slidingPanelView?.collapse()
            }
            else -> { }
        }
    }

    abstract val questViewModel: AbstractQuestViewModel

    abstract val questMapPort: QuestMapPort

    abstract val gameDialog: AbstractGameDialog

    /**
     * This is a var because onViewCreated replaces it with the restored child after recreation.
     */
    abstract var descriptionFragment: AbstractQuestDescriptionFragment
}
