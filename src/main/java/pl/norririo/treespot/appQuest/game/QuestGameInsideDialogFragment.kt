/*
 * Hosts one quest game inside a dialog, supplying its layout, a quiz binder built on its own view,
 * a QuestGameViewModel and a task fragment. initializeGame has the view model load tasks through a
 * repository over QuestDatabaseManager and a task converter. It passes the ready game manager to
 * onGameManagerReady on the main thread and keeps the subscription in compositeDisposable.
 * Finishing the game only invokes gameFinishedListener.
 */
package pl.norririo.treespot.appQuest.game

import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import io.reactivex.android.schedulers.AndroidSchedulers
import pl.norririo.framework.treespot_quest_database.QuestDatabaseManager
import pl.norririo.framework.treespot_quest_framework.binder.quiz.BaseQuizGameBinder
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.AbstractGameFragment
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.GameViewModel
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.screen.questTask.AbstractQuestTaskFragment
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayGameRepository
import pl.norririo.treespot.appQuest.R

class QuestGameInsideDialogFragment : AbstractGameFragment() {


    override val layoutId: Int
        get() = R.layout.fragment_quest_game

    override val gameBinder: BaseQuizGameBinder by lazy {
        // Lazy because the fragment's view exists only once it has been created; reading this
        // earlier would cast a null view and throw.
        BaseQuizGameBinder(view as ViewGroup,requireContext())
    }

    override fun runArTask(bundle:Bundle) {
        TODO("not implemented")
    }

    override fun runQrCodeTask() {

    }

    override fun runBeaconTask(bundle:Bundle) {


    }

    /**
     * One task fragment instance per game fragment, returned by every call to
     * getQuestTaskFragment.
     */
    private val questTaskFragment: AbstractQuestTaskFragment = QuestTaskFragment()
    override fun getQuestTaskFragment() = questTaskFragment

    override val gameViewModel: GameViewModel by lazy {
        ViewModelProviders.of(this).get(QuestGameViewModel::class.java)
    }


    override fun initializeGame(questGame: QuestGame) {
        // A new repository and converter are built for each call, and the observable's result is
        // moved to the main thread before the callbacks run.
        compositeDisposable.add(gameViewModel.loadTasksAndInitialize(
            questGame,
            QuestPlayGameRepository(QuestDatabaseManager),
            QuestTaskConverter()
        ).observeOn(AndroidSchedulers.mainThread()).subscribe(
            {
               // The manager is delivered on the main thread, so onGameManagerReady may touch
               // views.
               onGameManagerReady(it)
            }, {
                throw it
            }
        ))
    }

    override fun onGameFinished(questPlayGame: QuestPlayGame, questGame: QuestGame) {
        gameFinishedListener?.invoke()
    }
}
