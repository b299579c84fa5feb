/*
 * Declares suspending lookups for quest tasks: all tasks, or only those tied to one quest id or to
 * one quest game id.
 */
package pl.norririo.treespot.questCommon.questTask.repository

import pl.norririo.treespot.questCommon.quest.QuestId
import pl.norririo.treespot.questCommon.questGame.QuestGameId
import pl.norririo.treespot.questCommon.questTask.QuestTask

interface QuestTaskRepository {

    suspend fun getTasks(): List<QuestTask>

    suspend fun getTasks(questId: QuestId): List<QuestTask>

    suspend fun getTasks(questGameId: QuestGameId): List<QuestTask>
}
