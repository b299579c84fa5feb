/*
 * Declares storage operations for the play state of a quest, found by its quest id. Saving is
 * asynchronous through an RxJava Single.
 */
package pl.norririo.framework.treespot_quest_framework.repository

import androidx.lifecycle.LiveData
import io.reactivex.Single
import pl.norririo.framework.treespot_quest_framework.entities.Quest
import pl.norririo.framework.treespot_quest_framework.entities.play.QuestPlay

interface PlayRepository {
    fun findQuestPlayByQuestId(id: Int): QuestPlay?
    fun findOrCreateQuestPlay(quest: Quest): QuestPlay
    fun saveQuestPlay(questPlay: QuestPlay): Single<QuestPlay>
    fun updateQuestPlay(questPlay: QuestPlay)
    fun removeQuestPlay(id: Int)
    fun removeQuestPlay(questPlay: QuestPlay) {
        removeQuestPlay(questPlay.id)
    }

    fun removeQuestPlayByQuestId(id: Int)

    fun observeQuestChanges(): LiveData<Unit>
}
