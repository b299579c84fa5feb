/*
 * Contract for keeping a persisted list of quest game IDs waiting to be sent.
 */
package pl.norririo.treespot.questCommon.sendGame

import pl.norririo.treespot.questCommon.questGame.QuestGameId

interface SendQuestGamePreferences {
    fun loadQuestGamesToSend(): List<QuestGameId>
    fun addQuestGame(id: QuestGameId)
    fun removeQuestGame(id: QuestGameId)
}
