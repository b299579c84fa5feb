/*
 * Shared contract for quest tasks: an identifiable entity that carries a QuestTaskId.
 */
package pl.norririo.treespot.questCommon.questTask

import pl.norririo.library.baseEntity.IdentifiableEntity

interface BaseQuestTask : IdentifiableEntity {
    val id: QuestTaskId
}
