/*
 * Declares storage operations for the play state of a quest game, found by its quest game id.
 * Saving returns an RxJava Single, while updates and removals return nothing.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import androidx.lifecycle.LiveData
import io.reactivex.Single
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlayGame

interface PlayGameRepository {
    fun findQuestPlayGameByQuestGameId(id: Int): QuestPlayGame
    fun saveQuestPlayGame(questPlayGame: QuestPlayGame): Single<QuestPlayGame>
    fun updateQuestPlayGame(questPlayGame: QuestPlayGame)
    fun removeQuestPlayGame(id: Int)
    fun removeQuestPlayGame(questPlayGame: QuestPlayGame) {
        removeQuestPlayGame(questPlayGame.id)
    }

    fun removeQuestPlayGameByQuestGameId(id: Int)

    /**
     * Emits Unit only as a change signal and carries no data, so observers must query again.
     */
    fun observeQuestGameChanges(): LiveData<Unit>
}
