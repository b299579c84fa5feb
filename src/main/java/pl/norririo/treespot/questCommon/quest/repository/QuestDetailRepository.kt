/*
 * Declares suspendable access to a quest's details by QuestId: looking them up, changing the
 * password, resetting the quest, and a LiveData change signal.
 */
package pl.norririo.treespot.questCommon.quest.repository

import androidx.lifecycle.LiveData
import pl.norririo.treespot.questCommon.quest.QuestDetail
import pl.norririo.treespot.questCommon.quest.QuestId

interface QuestDetailRepository {
    suspend fun updatePassword(questId: QuestId, password: String)

    /**
     * The result is nullable, so callers must handle a missing detail.
     */
    suspend fun findQuestDetail(questId: QuestId): QuestDetail?

    fun observeQuestChanges(): LiveData<Unit>

    suspend fun resetQuest(questId: QuestId)
}
