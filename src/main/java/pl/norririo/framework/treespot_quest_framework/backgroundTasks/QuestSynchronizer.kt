/*
 * Declares one operation that synchronizes a single quest chosen by its id.
 */
package pl.norririo.framework.treespot_quest_framework.backgroundTasks

interface QuestSynchronizer {

    fun synchronizeQuest(questId: Int)
}
