package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz.TaskResult
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.entities.task.QuestTask
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository

open class BaseGameManger(
    override val questGame: QuestGame,
    val gameGameRepository: PlayGameRepository
) : GameManager {

    /**
     * BehaviorSubject replays the latest value, so late subscribers still get the current game
     * state.
     */
    protected val gameSubject: Subject<QuestGame> = BehaviorSubject.create()
    val gameFinished = BehaviorSubject.create<QuestPlayGame>()

    protected val currentTaskSubject = BehaviorSubject.create<QuestTask>()
    protected val currentTaskResultSubject = BehaviorSubject.create<TaskResult>()

    protected val currentTask: QuestTask?
        get() = questGame.currentTask


    override fun startGame() {
        onGameStarted()
    }

    override fun startGame(list: List<QuestTask>) {
        questGame.tasks = list
        onGameStarted()
    }

    protected fun publishCurrentTaskResult() {
        if (currentTask != null) {
            val taskResult = currentTask?.taskResult
            // The current task must already hold a taskResult; the !! throws otherwise.
            currentTaskResultSubject.onNext(taskResult!!)
        }
    }

    protected fun publishCurrentTask() {
        if (currentTask != null) {
            currentTaskSubject.onNext(currentTask!!)
        }
        // Called regardless of the task check, because publishCurrentTaskResult does its own null
        // check.
        publishCurrentTaskResult()
    }


    protected fun onNext() {
        // The index advances only while the game is neither fully solved nor finished; otherwise
        // the game is finished instead.
        if (!questGame.fullySolved && !questGame.finished) {
            questGame.currentTaskIndex = questGame.currentTaskIndex + 1
            publishCurrentTask()
        } else {
            //all is done
            finishGame(questGame.playGame)
        }
        // Emitted on both branches, so observers also see the final state.
        gameSubject.onNext(questGame)
    }

    open fun onGameStarted() {
        val tasks = questGame.tasks
        if (tasks != null && !tasks.isEmpty()) {
            // Publishing runs on the IO dispatcher, so subscribers get these values on that thread
            // unless they switch.
            GlobalScope.launch(DispatcherProvider.IO) {
                publishCurrentTask()
                gameSubject.onNext(questGame)
                // Zero means the start time was never set; a resumed game keeps its first start
                // time. For example, 12_345 ms becomes 12 s.
                if (questGame.playGame.timeStartSec == 0L) {
                    questGame.playGame.timeStartSec = System.currentTimeMillis().milliseconds.inWholeSeconds
                    gameGameRepository.updateQuestPlayGame(questGame.playGame)
                }
            }
        } else {
            // A null or empty task list finishes the game at once.
            finishGame(questGame.playGame)
        }
    }

    open fun finishGame(questPlayGame: QuestPlayGame) {
        GlobalScope.launch(DispatcherProvider.IO) {
            // Prepared before emitting so observers get the save-ready object; the repository
            // update may finish after they are notified.
            questPlayGame.prepareForSave(questGame)
            gameFinished.onNext(questPlayGame)
            gameGameRepository.updateQuestPlayGame(questPlayGame)
        }
    }

    override fun observeOnGameFinished(): Observable<QuestPlayGame> {
        return gameFinished
    }

    override fun observeCurrentTask(): Observable<QuestTask> {
        return currentTaskSubject
    }

    override fun observeCurrentTaskResult(): Observable<TaskResult> {
        return currentTaskResultSubject
    }

    override fun observeGame(): Observable<QuestGame> {
        return gameSubject
    }

    override fun moveToNextTask(lastTaskResult: TaskResult) {
        if (currentTask != null) {
            when (lastTaskResult) {
                TaskResult.SUCCESS -> {
                    currentTask!!.solved = true
                    onNext()
                }
                TaskResult.FAIL -> {
                    currentTask!!.solved = false
                    onNext()

                }
                TaskResult.SKIPPED -> {
                    currentTask!!.solved = false
                    currentTask!!.skipped = true
                    onNext()

                }
                else -> {}
            }
        }
    }

    override fun setCurrentTaskResult(normal: TaskResult) {
        // With no current task, the result is dropped and nothing is published.
        currentTask?.taskResult = normal
        publishCurrentTaskResult()
    }

    override fun resetGame() {
        // Nothing is republished here; subscribers keep the old values until the next publish.
        questGame.currentTaskIndex = 0

        questGame.tasks?.forEach { it.reset() }
    }


}
