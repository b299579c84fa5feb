/*
 * Supplies every quest level through one suspend call.
 */
package pl.norririo.treespot.questCommon.questLevel.repository

import pl.norririo.treespot.questCommon.questLevel.QuestLevel

interface QuestLevelRepository {
    suspend fun getLevels(): List<QuestLevel>
}
