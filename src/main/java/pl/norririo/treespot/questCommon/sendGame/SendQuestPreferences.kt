/*
 * Contract for keeping a persisted list of quest IDs waiting to be sent.
 */
package pl.norririo.treespot.questCommon.sendGame

import pl.norririo.treespot.questCommon.quest.QuestId

interface SendQuestPreferences {
    fun loadQuestsToSend(): List<QuestId>
    fun addQuest(id: QuestId)
    fun removeQuest(id: QuestId)
}
