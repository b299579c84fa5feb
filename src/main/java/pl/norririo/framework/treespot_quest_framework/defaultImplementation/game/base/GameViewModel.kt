/*
 * Builds and holds the GameManager for a quest game. loadTasksAndInitialize queries the game's
 * tasks, stores them on the QuestGame, then creates the manager through the overridable
 * createGameManager, only when the task query's Single emits a list.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import io.reactivex.Single
import pl.norririo.framework.core_treespot_framework.viewModel.RxViewModel
import pl.norririo.framework.treespot_quest_framework.converter.QuestTaskConverter
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.questConnections.ConnectedQuest
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestTaskRepository

open class GameViewModel : RxViewModel() {

    /**
     * Null until initialize runs; each later call replaces the previous manager.
     */
    var gameManager: GameManager? = null

    /**
     * Subclasses override this to supply their own GameManager; the default builds a
     * BaseGameManger.
     */
    open fun createGameManager(questGame: QuestGame, gamePlayRepository: PlayGameRepository): GameManager {
        return BaseGameManger(questGame, gamePlayRepository)
    }


    fun initialize(questGame: QuestGame, gamePlayRepository: PlayGameRepository): GameManager {
        gameManager = createGameManager(questGame, gamePlayRepository)
        return gameManager!!
    }

    /**
     * load all quest task for [questGame]
     */
    fun loadTasksAndInitialize(questGame: QuestGame, gamePlayRepository: PlayGameRepository, questTaskConverter: QuestTaskConverter): Single<GameManager> {

        return loadTasks(questGame.id, questTaskConverter)
            .map {
                // Tasks are written onto questGame before initialize so the manager receives a
                // game whose task list is already filled in.
                questGame.tasks = it
                return@map initialize(questGame, gamePlayRepository)
            }

    }

    private fun loadTasks(questGameId: Int, questTaskConverter: QuestTaskConverter): Single<List<QuestTask>> {
        // Builds SQL for the tasks connected to this game id; the repository runs it and converts
        // the rows with questTaskConverter.
        val sql = ConnectedQuest.TasksInQuestGame().getSqlBuilder(questGameId).buildSql()

        return QuestTaskRepository(questTaskConverter).getAndConvertItems(sql)

    }

}
