/*
 * Declares the contract for running one quest game: start it from its own tasks or a supplied
 * list, advance by passing the last task's result, set or reset results, and follow progress
 * through RxJava observables for the current task, its result, the game and the finished play
 * record.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import io.reactivex.Observable
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask

interface GameManager {
    val questGame: QuestGame
    fun startGame()
    fun startGame(list: List<QuestTask>)
    fun observeCurrentTask(): Observable<QuestTask>
    fun observeCurrentTaskResult(): Observable<TaskResult>
    fun observeGame(): Observable<QuestGame>
    fun moveToNextTask(lastTaskResult: TaskResult)
    fun setCurrentTaskResult(normal: TaskResult)
    fun resetGame()
    fun observeOnGameFinished(): Observable<QuestPlayGame>
}
