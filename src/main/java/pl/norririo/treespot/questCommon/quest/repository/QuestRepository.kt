/*
 * Declares suspendable quest storage: writing progress per quest, querying quests by raw SQL or by
 * distance from a position, looking one up by id, and a change signal.
 */
package pl.norririo.treespot.questCommon.quest.repository

import androidx.lifecycle.LiveData
import pl.norririo.library.latLngAlt.LatLngAlt
import pl.norririo.library.sqlbuilder.sqlBuilder.RawSql
import pl.norririo.library.units.distance.Distance
import pl.norririo.treespot.questCommon.quest.Quest
import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.quest.QuestProgress

interface QuestRepository {
    /**
     * Update and save take the same arguments, so callers choose by name alone.
     */
    suspend fun updateQuestProgress(questId: QuestId, progress: QuestProgress)

    suspend fun saveQuestProgress(questId: QuestId, progress: QuestProgress)

    /**
     * Filtering and ordering come entirely from the caller's RawSql.
     */
    suspend fun getQuests(sql: RawSql): List<Quest>
    /**
     * The Distance argument sets the search radius around position.
     */
    suspend fun getQuestsNearby(position: LatLngAlt, distance: Distance): List<Quest>

    /**
     * Returns a nullable Quest, so callers must handle an unknown id.
     */
    suspend fun findQuest(questId: QuestId): Quest?

    fun observeQuestChanges(): LiveData<Unit>
}
