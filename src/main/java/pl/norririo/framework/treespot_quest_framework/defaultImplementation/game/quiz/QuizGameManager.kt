/*
 * Runs the start and end of a quiz game on the IO dispatcher inside GlobalScope. Starting clears
 * stored progress, builds a fresh quiz play game, publishes the current task and then the game,
 * and records a start time on the quest's play. Finishing prepares and publishes the play game,
 * updates it in storage, then stamps an end time and score on the quest play. Both paths share
 * questGame and the two repositories, so a start must come before the finish it pairs with.
 */
package pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.quiz

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.time.Duration.Companion.milliseconds
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import pl.norririo.coroutinedispatchers.DispatcherProvider
import pl.norririo.framework.treespot_quest_database.sqlBuilder.QuestPlaySqlBuilder
import pl.norririo.framework.treespot_quest_framework.defaultImplementation.game.base.BaseGameManger
import pl.norririo.framework.treespot_quest_framework.entities.QuestGame
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame
import pl.norririo.framework.treespot_quest_framework.repository.PlayGameRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuestPlayRepository
import pl.norririo.framework.treespot_quest_framework.repository.QuizPlayGameRepository
import pl.norririo.library.sqlbuilder.filter.Options.FilterOption

class QuizGameManager(
    questGame: QuestGame,
    gameGameRepository: PlayGameRepository,
    val questRepository: QuestPlayRepository
) : BaseGameManger(questGame, gameGameRepository) {

    override fun onGameStarted() {
        GlobalScope.launch(DispatcherProvider.IO) {
            // Runs first so the old stored play game and the cached name for this game id are gone
            // before the new one is built.
            resetGame()
            questGame.questPlayGame = QuestPlayGame.createForQuiz(questGame)
            publishCurrentTask()
            // Subscribers get the game only after questPlayGame is set and the current task is
            // published.
            gameSubject.onNext(questGame)

            saveStartQuestPlay(questGame.questId)
        }
    }

    private fun saveStartQuestPlay(questId: Int) {
        val currentTimeInMilis = System.currentTimeMillis().milliseconds

        // The !! throws if the repository returns null, so some quest play must be returned for
        // this quest id.
        var questPlay: QuestPlay = questRepository.findQuestPlayByQuestId(questId)!!
        // A play with id 0 has not been stored yet, so a fresh one is created
        questPlay = if (questPlay.id != 0) {
            questPlay.timeStart = currentTimeInMilis
            questPlay
        } else
            QuestPlay(
                questId = questId,
                timeStart = currentTimeInMilis
            )

        questGame.questPlayGame?.let {
            // This save is asynchronous. The stored copy it returns replaces
            // questGame.questPlayGame on the main thread, and errors are only printed. The
            // saveOrUpdate below does not wait for it.
            gameGameRepository.saveQuestPlayGame(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ questPlayGame ->
                    questGame.questPlayGame = questPlayGame
                }, { it.printStackTrace() })
        }

        questRepository.saveOrUpdate(questPlay)
    }

    override fun finishGame(questPlayGame: QuestPlayGame) {
        GlobalScope.launch(DispatcherProvider.IO) {
            questPlayGame.prepareForSave(questGame)
            // Listeners on gameFinished see the finished play game before it is updated in
            // storage.
            gameFinished.onNext(questPlayGame)
            gameGameRepository.updateQuestPlayGame(questPlayGame)
            println("Saving quest play ${saveEndQuestPlay(questPlayGame)}")
        }
    }

    internal fun saveEndQuestPlay(questPlayGame: QuestPlayGame): QuestPlay {
        // Reloads the quest play by quest id and throws via !! if none is found. Its score becomes
        // tasksSolved, so with 3 tasks solved the score is 3.
        return QuestPlaySqlBuilder().withAll()
            .filterByQuestId { FilterOption.EQ(it, questGame.questId) }
            .buildSql()
            .let(questRepository::simpleGetAndConvertItem)!!.also { questPlay ->
                questPlay.prepareForSave(questPlayGame.tasksSolved)

                questRepository.updateQuestPlay(questPlay)
            }
    }

    /**
     * Member extension, so it can only be called inside this manager. The end time is the current
     * epoch milliseconds held as a Duration.
     */
    fun QuestPlay.prepareForSave(totalScore: Int) {
        timeEnd = System.currentTimeMillis().milliseconds
        score = totalScore
    }

    override fun resetGame() {
        // Removes the stored play game before the base reset runs, then clears the cached name for
        // the same game id.
        gameGameRepository.removeQuestPlayGameByQuestGameId(questGame.id)
        super.resetGame()
        QuizPlayGameRepository.Memory.clearName(questGame.id)
    }
}
